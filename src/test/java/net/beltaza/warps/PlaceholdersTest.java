/*
 * Checks the placeholder values one player sees, and that the plugin still starts and sets warps
 * when PlaceholderAPI is left out.
 */
package net.beltaza.warps;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/** PlaceholderAPI's %skwarps_...% placeholders, and a start without PlaceholderAPI. */
class PlaceholdersTest extends KonsolenTest {

    @Test
    void placeholdersCountAndListTheWarpsThePlayerMayUse() throws Exception {
        String aus = lauf("join Alice op", "join Bob", "Alice /warp set a", "Alice /warp set b", "Alice /warp set c",
                "Alice /warp edit c permission auto",
                "papi Bob %skwarps_total% %skwarps_open% %skwarps_available% %skwarps_LOCKED% [%skwarps_list%] %skwarps_x%");

        // Only c is locked, so Bob sees total 3, open 2, available 2 and LOCKED 1 in upper case,
        // while the unknown x stays as typed.
        folgt(aus, "[SKWarps] PlaceholderAPI hooked", "\n3 2 2 1 [a, b] %skwarps_x%\n");
    }

    @Test
    void withoutPlaceholderApiThePluginStartsAllTheSame() throws Exception {
        String aus = laufOhne(new String[] {"PlaceholderAPI"}, "join Alice op", "Alice /warp set a");

        folgt(aus, "SKWarps ready - 0 warp(s).", "Alice < [Warps] Warp a set.");
        assertFalse(aus.contains("PlaceholderAPI hooked"), aus);
    }
}
