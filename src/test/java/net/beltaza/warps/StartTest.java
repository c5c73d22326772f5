/*
 * Runs console scripts over a data folder that is kept between runs. The tests cover the files
 * written on first start, user edits kept with missing keys restored, /skwarps rereading messages
 * for permitted senders, and a broken warps.yml that stops the start and is left untouched.
 */
package net.beltaza.warps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** Start, stop, restart with the user's files, /skwarps and a start that fails. */
class StartTest extends KonsolenTest {

    @Test
    void firstStartWritesFilesAndRestartKeepsValuesAndAddsMissingKeys() throws Exception {
        folgt(lauf("join Alice op", "stop"), "[SKWarps] SKWarps ready - 0 warp(s).", "[SKWarps] Disabling SKWarps");
        assertTrue(Files.exists(datei("settings.yml")) && Files.exists(datei("menu-warps.yml")));

        // Edits the files between runs: the changed set message must stay, and the deleted moved
        // message must come back with its default.
        aendere("settings.yml", "Warp &f%warp%&7 set.", "Placed %warp%.").run();
        aendere("settings.yml", "  moved: \"Warp &f%warp%&7 moved here.\"\n", "").run();
        aendere("menu-warps.yml", "  next:\n    symbol: \">\"\n", "  next:\n").run();
        String aus = lauf("join Alice op", "Alice /warp set a", "Alice /warp set a");

        folgt(aus, "Alice < [Warps] Placed a.", "Alice < [Warps] Warp a moved here.");
        assertFalse(Files.readString(datei("menu-warps.yml")).contains("symbol: '>'"));
    }

    @Test
    void reloadRereadsMessagesForAdminsAndTheConsoleOnly() throws Exception {
        // The first edit comes before a is set, yet a keeps the old text until Alice's /skwarps;
        // Bob's /skwarps is refused.
        String aus = lauf("join Alice op", "join Bob",
                aendere("settings.yml", "Warp &f%warp%&7 set.", "Placed %warp%."),
                "Alice /warp set a", "Bob /skwarps", "Alice /warp set b",
                "Alice /skwarps", "Alice /warp set c",
                aendere("settings.yml", "Placed %warp%.", ""),
                "console /skwarps", "Alice /warp set d", "console /warp");

        folgt(aus, "Alice < [Warps] Warp a set.", "Bob < [Warps] You may not do that.",
                "Alice < [Warps] Warp b set.", "Alice < [Warps] Settings, menu and warps reloaded.",
                "Alice < [Warps] Placed c.", "console < [Warps] Settings, menu and warps reloaded.",
                "console < [Warps] Only players can use this.");
        // The message was emptied, so setting d sends Alice nothing.
        assertFalse(aus.contains("Alice < [Warps] Warp d"), aus);
    }

    @Test
    void startWithBrokenStorageFailsAndLeavesTheFile() throws Exception {
        lauf("stop");
        // SnakeYAML cannot parse the unclosed list, so the start fails and /warp stays unknown.
        Files.writeString(datei("warps.yml"), "warps: [unclosed");
        String aus = lauf("join Alice op", "Alice /warp");

        assertTrue(aus.contains("[SKWarps] SEVERE: Startup failed - check plugins/SKWarps/settings.yml"), aus);
        assertTrue(aus.contains("Alice < Unknown command."), aus);
        assertFalse(aus.contains("ready"), aus);
        // The unreadable file must be left exactly as written, not replaced by defaults.
        assertEquals("warps: [unclosed", Files.readString(datei("warps.yml")));
    }
}
