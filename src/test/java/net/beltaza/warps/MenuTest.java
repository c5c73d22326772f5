/*
 * Opens the /warp menu in console scripts and reads the listing printed after each "Alice opens",
 * one "slot: MATERIAL name" line per item. The cases cover paging, ordering by menu-warps.yml, and
 * how locked warps and custom icons are shown.
 */
package net.beltaza.warps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** /warp alone: the paged menu from menu-warps.yml. */
class MenuTest extends KonsolenTest {

    @Test
    void pagesTurnWithTheTitleAndButtonsThatLeadNowhereAreEmpty() throws Exception {
        List<Object> schritte = new ArrayList<>(List.of("join Alice op", "Alice /warp"));
        // The letters a to s make 19 warps. Page 1 shows 18 of them in slots 0 to 17, so ws is
        // left for page 2.
        for (char name = 'a'; name <= 's'; name++) {
            schritte.add("Alice /warp set w" + name);
        }
        // Slot 26 turns to page 2. The second click on 26 hits the emptied Next slot and opens
        // nothing, and 18 goes back to page 1.
        schritte.addAll(List.of("Alice /warp", "click Alice 26", "click Alice 26", "click Alice 18"));
        String aus = lauf(schritte.toArray());
        String[] seiten = aus.split("Alice opens ");

        folgt(aus, "Alice < [Warps] There are no warps yet.", "Alice hears block.chest.open", "Alice opens Warps (1/2)",
                "0: ENDER_PEARL wa", "17: ENDER_PEARL wr", "26: ARROW Next page", "Alice hears ui.button.click",
                "Alice opens Warps (2/2)", "0: ENDER_PEARL ws", "18: ARROW Previous page", "Alice opens Warps (1/2)");
        // The text before the first open plus three opens gives 4 parts: page 1, page 2, page 1.
        assertEquals(4, seiten.length, aus);
        assertFalse(seiten[1].contains("\n18: "), seiten[1]);
        assertFalse(seiten[2].contains("\n1: ") || seiten[2].contains("\n26: "), seiten[2]);
    }

    @Test
    void orderedWarpsComeFirstAndAClickClosesTheMenuAndTravels() throws Exception {
        // A run that only stops leaves the bundled menu-warps.yml in the folder, so aendere has a
        // file to edit.
        lauf("stop");
        aendere("menu-warps.yml", "order: []", "order: [zeta]").run();
        // zeta is set at 7.9 64 -0.5. The menu lists the block 7 64 -1, while the teleport lands
        // on the exact point.
        String aus = lauf("join Alice op", "Alice /warp set alpha", "move Alice 7.9 64 -0.5", "Alice /warp set zeta",
                "Alice /warp edit zeta warmup 0", "move Alice 50 64 50", "Alice /warp", "click Alice 0", "tick 3");

        folgt(aus, "Alice opens Warps (1/1)", "0: ENDER_PEARL zeta | world 7 64 -1 | Cost: Free | Warmup: instant",
                "1: ENDER_PEARL alpha | world 0 64 0 | Cost: Free | Warmup: 3 | Access: everyone",
                "Alice closes the inventory", "Alice teleported to world 7.9 64.0 -0.5");
    }

    @Test
    void lockedEntriesAndOwnIconsShowByWhatTheViewerMayUse() throws Exception {
        String aus = lauf("join Alice op", "join Bob", "Alice /warp set open", "Alice /warp set vip",
                "Alice /warp edit vip permission auto", "hold Alice DIAMOND &bShiny", "Alice /warp edit vip icon",
                "Alice /warp edit open icon", "Bob /warp", "click Bob 1", "Alice /warp");

        // Bob lacks skwarps.warp.vip, so vip shows as BARRIER and his click is refused, while
        // Alice sees its diamond icon.
        folgt(aus, "Bob opens Warps (1/1)", "0: DIAMOND Shiny | world 0 64 0", "1: BARRIER vip | Needs skwarps.warp.vip",
                "Bob < [Warps] You may not use vip.", "Alice opens Warps (1/1)", "0: DIAMOND Shiny", "1: DIAMOND Shiny");
        // The click closes the menu, yet no item may be taken out of it.
        assertTrue(aus.contains("Bob closes the inventory") && !aus.contains(" takes "), aus);
    }
}
