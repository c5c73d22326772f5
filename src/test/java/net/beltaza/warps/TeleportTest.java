/*
 * Drives /warp countdowns through console scripts, moving the clock on with tick, and checks the
 * messages and sounds for announcing, replacing, cancelling and refusing a teleport.
 */
package net.beltaza.warps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/** /warp <name>: countdowns, what ends them, and the refusals before any countdown. */
class TeleportTest extends KonsolenTest {

    @Test
    void countdownAnnouncesEachSecondAndANewWarpReplacesIt() throws Exception {
        // papi with plain text marks a point in the output, because text with no placeholder comes
        // back unchanged.
        String aus = lauf("join Alice op", "Alice /warp set a", "move Alice 30 64 30", "Alice /warp set b",
                "Alice /warp edit b warmup 2", "Alice /warp a", "tick 5", "Alice /warp b", "tick 10",
                "papi Alice --", "tick 60");

        folgt(aus, "Teleporting to a in 3...", "Alice hears block.note_block.hat", "Teleporting to b in 2...",
                "--", "Teleporting to b in 1...", "Alice teleported to world 30.0 64.0 30.0",
                "Alice < [Teleport] Welcome to b.", "Alice hears entity.enderman.teleport");
        // Starting b ends a's countdown, so a never reaches 2 and Alice teleports only once, to b
        // at 30 64 30.
        assertFalse(aus.contains("Teleporting to a in 2"), aus);
        // Splitting on a phrase gives one more part than it has matches: one teleport gives two
        // parts, so 1.
        assertEquals(1, aus.split("teleported to", -1).length - 1, aus);
    }

    @Test
    void movingTooFarTakingDamageOrQuittingEndsTheCountdown() throws Exception {
        // A half-block move keeps the countdown going and a two-block move ends it; damage ends
        // the second countdown and quitting ends the third.
        String aus = lauf("join Alice op", "Alice /warp set spawn", "move Alice 30 64 30",
                "Alice /warp spawn", "tick 1", "move Alice 30.5 64 30", "tick 25", "move Alice 32 64 30", "tick 80",
                "papi Alice --", "Alice /warp spawn", "tick 1", "damage Alice", "tick 80",
                "papi Alice --", "Alice /warp spawn", "tick 1", "quit Alice", "tick 80");

        folgt(aus, "in 3...", "in 2...", "Alice < [Teleport] Teleport cancelled.", "Alice hears entity.villager.no",
                "--", "in 3...", "Alice < [Teleport] Teleport cancelled.", "--", "in 3...");
        // Only the move and the damage send a cancel message; the quit sends none, and no teleport
        // happens.
        assertEquals(2, aus.split("Teleport cancelled", -1).length - 1, aus);
        assertFalse(aus.contains("teleported to"), aus);
    }

    @Test
    void refusesLockedWarpsUnloadedWorldsAndUnknownNames() throws Exception {
        lauf("join Alice op", "move Alice 0 64 0 nether", "Alice /warp set deep", "move Alice 0 64 0 world",
                "Alice /warp set vip", "Alice /warp edit vip permission auto", "stop");
        // With the warp node and skwarps.instant, Bob reaches vip with no countdown, within three
        // ticks.
        String aus = lauf("join Bob", "Bob /warp vip", "perm Bob skwarps.warp.vip", "perm Bob skwarps.instant",
                "Bob /warp vip", "tick 3", "Bob /warp deep", "Bob /warp nowhere");

        folgt(aus, "Bob < [Warps] You may not use vip.", "Bob hears entity.villager.no", "Bob teleported to world",
                "The world nether of deep is not loaded.", "Bob hears entity.villager.no",
                "There is no warp called nowhere.", "Bob hears entity.villager.no");
    }
}
