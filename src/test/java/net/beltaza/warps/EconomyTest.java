/*
 * Runs priced warps through console scripts via KonsolenTest.lauf and checks with folgt that the
 * output lines come in order. The cases cover paying on arrival, the skwarps.free permission,
 * refusal for a short balance both before the countdown and on arrival, the refund when a teleport
 * never starts, and a start with no Vault installed.
 */
package net.beltaza.warps;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Priced warps through the stand-in's Vault economy. */
class EconomyTest extends KonsolenTest {

    @Test
    void priceIsTakenOnArrivalAndSkwarpsFreePaysNothing() throws Exception {
        // The warp costs 10 and Bob has 15, so the balance should read 15 after one tick, since
        // nothing is taken during the countdown, and 5 after arrival.
        String aus = lauf("join Alice op", "join Bob", "Alice /warp set shop", "Alice /warp edit shop cost 10",
                "money Bob 15", "Bob /warp shop", "tick 1", "money Bob", "tick 80", "money Bob",
                "perm Bob skwarps.free", "Bob /warp shop", "tick 80", "money Bob", "Alice /warp edit shop cost 0");

        folgt(aus, "Bob < [Teleport] Teleporting to shop in 3...", "Bob has 15.0", "Bob teleported",
                "Bob < [Warps] You paid 10.00 for shop.", "Bob has 5.0", "Bob teleported", "Bob has 5.0",
                "Warp shop now costs Free.");
        // After the first "Bob has 5.0" no "You paid" may follow, which shows that the trip taken
        // with skwarps.free cost nothing.
        assertFalse(aus.substring(aus.indexOf("Bob has 5.0")).contains("You paid"), aus);
    }

    @Test
    void shortBalanceIsRefusedBeforeTheCountdownAndOnArrival() throws Exception {
        // With 5 against a price of 10, Bob is refused up front. With 10 the countdown starts, and
        // dropping to 9 during it must refuse him on arrival.
        String aus = lauf("join Alice op", "join Bob", "Alice /warp set shop", "Alice /warp edit shop cost 10",
                "money Bob 5", "Bob /warp shop", "tick 80", "money Bob 10", "Bob /warp shop", "tick 1",
                "money Bob 9", "tick 80");

        folgt(aus, "Bob < [Warps] You need 10.00 to travel to shop.", "Bob has 10.0", "Teleporting to shop in 3...",
                "Bob has 9.0", "Bob < [Warps] You need 10.00 to travel to shop.");
        // The countdown only begins once the balance has been raised to 10.
        assertTrue(aus.indexOf("Teleporting") > aus.indexOf("Bob has 10.0"), aus);
        assertFalse(aus.contains("Bob teleported"), aus);
    }

    @Test
    void aTeleportThatNeverStartsPaysThePriceBack() throws Exception {
        // With warmup 0 and Bob quitting at once, the teleport cannot complete. The five ticks let
        // it fail, and the rejoin reads the balance back.
        String aus = lauf("join Alice op", "join Bob", "Alice /warp set shop", "Alice /warp edit shop cost 10",
                "Alice /warp edit shop warmup 0", "money Bob 15", "Bob /warp shop", "quit Bob", "tick 5", "join Bob",
                "money Bob");

        folgt(aus, "Bob < [Warps] The teleport to shop failed; your 10.00 was paid back.", "Bob has 15.0");
        assertFalse(aus.contains("Bob teleported"), aus);
    }

    @Test
    void withoutAnEconomyPricedWarpsRefuseAndTheStartWarns() throws Exception {
        // Ends with stop, so the priced warp stays in the folder that the second run loads without
        // Vault.
        lauf("join Alice op", "Alice /warp set shop", "Alice /warp edit shop cost 10", "stop");
        String aus = laufOhne(new String[] {"Vault"}, "join Bob", "Bob /warp shop");

        folgt(aus, "[SKWarps] WARNING: At least one warp has a price, but no Vault economy is installed",
                "SKWarps ready - 1 warp(s).", "Bob < [Warps] shop has a price, but there is no economy on this server.",
                "Bob hears entity.villager.no");
    }
}
