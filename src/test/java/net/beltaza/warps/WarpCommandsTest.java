/*
 * Checks the admin sub-commands of /warp through console scripts. The tests cover set, move and
 * delete across a restart, refusals of bad input and non-admins, each edit field as stored in
 * warps.yml, and tab completion.
 */
package net.beltaza.warps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** /warp set, delete and edit, their refusals, persistence across a restart, tab completion. */
class WarpCommandsTest extends KonsolenTest {

    @Test
    void setMoveAndDeleteSurviveARestart() throws Exception {
        // Setting B moves the existing b, so names match in any case, and a second delete of a
        // finds nothing.
        folgt(lauf("join Alice op", "Alice /warp set a", "Alice /warp set b", "move Alice 5 70 -3",
                        "Alice /warp set B", "Alice /warp delete a", "Alice /warp delete a", "stop"),
                "Warp a set.", "Warp b set.", "Warp b moved here.", "Warp a deleted.", "There is no warp called a.");

        // After the restart only b is left, at its moved spot; skwarps.instant skips the
        // countdown.
        String aus = lauf("join Alice op", "perm Alice skwarps.instant", "Alice /warp b", "Alice /warp a", "tick 3");
        folgt(aus, "SKWarps ready - 1 warp(s).", "There is no warp called a.", "Alice teleported to world 5.0 70.0 -3.0");
    }

    @Test
    void setAndDeleteRefuseBadInput() throws Exception {
        // Delete is refused though it differs from delete only in case; a dotted name would be a
        // nested path.
        String aus = lauf("join Alice op", "join Bob", "Alice /warp set", "Alice /warp set Delete",
                "Alice /warp set bad.name", "Alice /warp delete", "Bob /warp set x", "Bob /warp delete x");

        folgt(aus, "Usage: /warp set <name>", "Delete is not a valid warp name", "bad.name is not a valid warp name",
                "Usage: /warp delete <name>", "Bob < [Warps] You may not do that.", "Bob < [Warps] You may not do that.");
    }

    @Test
    void editChangesEachFieldAndRefusesBadValues() throws Exception {
        // cost 12.5 comes back as 12.50, while warmup -2, warmup soon, an empty display and the
        // unknown field colour each give the usage.
        String aus = lauf("join Alice op", "Alice /warp set spawn",
                "Alice /warp edit spawn cost 12.5", "Alice /warp edit spawn warmup 5",
                "Alice /warp edit spawn warmup -2", "Alice /warp edit spawn warmup soon",
                "Alice /warp edit spawn permission auto", "Alice /warp edit spawn permission none",
                "Alice /warp edit spawn permission vip.node", "Alice /warp edit spawn display",
                "Alice /warp edit spawn display Main Spawn", "Alice /warp edit spawn icon",
                "hold Alice COMPASS Home", "Alice /warp edit spawn icon", "Alice /warp edit spawn colour red",
                "Alice /warp edit nowhere cost 1", "stop");
        String usage = "Usage: /warp edit <warp>";

        // The first icon edit, with nothing held, asks for an item; the second takes the held
        // COMPASS.
        folgt(aus, "Warp spawn now costs 12.50.", "Warp spawn now has warmup 5.", usage, usage,
                "Warp spawn now needs skwarps.warp.spawn.", "Warp spawn is now open to everyone.",
                "Warp spawn now needs vip.node.", usage, "Warp spawn is now shown as Main Spawn.",
                "Hold the item that Main Spawn should show.", "Warp Main Spawn now shows COMPASS in the menu.",
                usage, "There is no warp called nowhere.");
        String gespeichert = java.nio.file.Files.readString(datei("warps.yml"));
        // warmup and cost are saved as quoted text, '5' and '12.5', while the display name and
        // permission are plain.
        for (String feld : new String[] {"display-name: Main Spawn", "permission: vip.node", "warmup: '5'",
                "cost: '12.5'", "icon-material: COMPASS", "icon-name: Home"}) {
            assertTrue(gespeichert.contains(feld), feld + "\n" + gespeichert);
        }
    }

    @Test
    void tabCompletionOffersAdminsMoreThanPlayers() throws Exception {
        String aus = lauf("join Alice op", "join Bob", "Alice /warp set open", "Alice /warp set vip",
                "Alice /warp edit vip permission auto",
                "tab Alice /warp ", "tab Bob /warp ", "tab Alice /warp d", "tab Alice /warp edit ",
                "tab Alice /warp edit vip ", "tab Alice /warp edit vip permission ", "tab Bob /warp edit ",
                "tab Alice /skwarps ");
        // Keeps only the completion lists: log lines like [SKWarps] ready match the pattern and
        // are dropped, while [reload] has no space after ] and [] has no word.
        String[] zeilen = aus.lines().filter(z -> z.startsWith("[") && !z.matches("\\[\\w+] .*")).toArray(String[]::new);

        // Bob sees only open, because vip is locked, and gets an empty list under edit; /warp d
        // offers delete because no warp starts with d.
        assertEquals(String.join("\n", "[open, vip, set, delete, edit]", "[open]", "[delete]", "[open, vip]",
                "[cost, warmup, permission, display, icon]", "[auto, none]", "[]", "[reload]"),
                String.join("\n", zeilen));
        assertFalse(aus.contains("error"), aus);
    }
}
