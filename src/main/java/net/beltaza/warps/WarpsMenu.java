/*
 * Shows the warps one page at a time in the slots the layout marks with the content symbol, with
 * paging buttons and a title that carries page numbers. draw rebuilds the inventory from the
 * plugin's ordered list and records which warp key sits in which slot. onClick resolves clicks
 * through that record, so a click always refers to what was last drawn. The current page is kept
 * in this instance and is pulled back whenever the warp list shrinks.
 */
package net.beltaza.warps;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.beltaza.warps.lib.gui.ItemSpec;
import net.beltaza.warps.lib.gui.Menu;
import net.beltaza.warps.lib.gui.MenuConfig;
import net.beltaza.warps.lib.text.Text;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

/** The paged menu listing the warps. Clicking an entry closes the menu and teleports. */
final class WarpsMenu extends Menu {

    private final WarpsPlugin plugin;
    private final MenuConfig config;

    /** Slots marked with the content symbol in the layout, in their order - each gets one warp. */
    private final List<Integer> entrySlots;

    /** Which warp is drawn in which slot on the current page. Rebuilt with every draw. */
    private final Map<Integer, String> gezeichnet = new HashMap<>();

    /**
     * Zero-based; shown to players as page + 1.
     */
    private int page;

    WarpsMenu(Player viewer, WarpsPlugin plugin) {
        super(viewer);
        this.plugin = plugin;
        this.config = plugin.menu();
        this.entrySlots = config.layout().slotsOf(plugin.contentSymbol());
    }

    @Override
    protected String title() {
        // seiten() returns 0 when there are no warps, so the title is given max_page 1 instead of
        // 0.
        return Text.apply(config.title(), rahmenwerte(Math.max(1, seiten())));
    }

    @Override
    protected int rows() {
        return config.rows();
    }

    private int seiten() {
        // Guards against a layout with no content slots, which would otherwise divide by zero;
        // each page is then counted as holding one warp.
        int proSeite = Math.max(1, entrySlots.size());
        // Rounds up: 10 warps over 4 slots gives ceil(2.5) = 3 pages, and 0 warps gives 0.
        return (int) Math.ceil((double) plugin.warps().size() / proSeite);
    }

    private Map<String, String> rahmenwerte(int seiten) {
        Map<String, String> werte = new HashMap<>();
        werte.put("page", String.valueOf(page + 1));
        werte.put("max_page", String.valueOf(seiten));
        werte.put("count", String.valueOf(plugin.warps().size()));
        return werte;
    }

    @Override
    protected void draw() {
        List<Warp> geordnet = plugin.ordered();
        int proSeite = Math.max(1, entrySlots.size());
        // Unlike seiten(), this is at least 1, so an empty list still draws one empty page.
        int seiten = Math.max(1, (int) Math.ceil((double) geordnet.size() / proSeite));

        // the list may have shrunk since the page was chosen - clamp
        // instead of drawing a phantom page
        if (page >= seiten) page = seiten - 1;

        Map<String, String> werte = rahmenwerte(seiten);
        config.render(getInventory(), werte, plugin.contentSymbol());
        config.paging(getInventory(), page, seiten);

        ItemSpec eintrag = config.item("entry");
        ItemSpec gesperrt = config.item("entry-locked");
        // Cleared on every draw so that slots from the previous page no longer map to warps.
        gezeichnet.clear();

        // The first list index on this page. With 4 slots, page 2 starts at index 8, so 10 warps
        // fill two slots and the other two are emptied.
        int ersterIndex = page * proSeite;
        for (int position = 0; position < entrySlots.size(); position++) {
            int slot = entrySlots.get(position);
            int index = ersterIndex + position;
            if (index >= geordnet.size()) {
                // slots past the end of the list stay empty
                getInventory().setItem(slot, null);
                continue;
            }
            Warp ziel = geordnet.get(index);

            // warps the viewer may not use get the locked item if it's configured,
            // otherwise the plain entry item; usable warps prefer their own symbol
            ItemSpec spec;
            // Locked warps never use their own symbol, so a custom icon is shown only to viewers
            // who may use the warp. Locked entries are still recorded in gezeichnet, so a click on
            // them is still handed to plugin.teleport.
            if (!plugin.mayUse(viewer, ziel)) {
                spec = gesperrt != null ? gesperrt : eintrag;
            } else {
                spec = plugin.symbol(ziel.key());
                if (spec == null) spec = eintrag;
            }
            if (spec == null) continue;

            getInventory().setItem(slot, spec.build(werte(ziel, werte)));
            gezeichnet.put(slot, ziel.key());
        }
    }

    private Map<String, String> werte(Warp ziel, Map<String, String> rahmen) {
        Map<String, String> werte = new HashMap<>(rahmen);
        werte.put("name", ziel.name());
        werte.put("world", ziel.world());
        // Coordinates are floored, not truncated, so -0.5 shows as -1 and 12.9 shows as 12.
        werte.put("x", String.valueOf((int) Math.floor(ziel.x())));
        werte.put("y", String.valueOf((int) Math.floor(ziel.y())));
        werte.put("z", String.valueOf((int) Math.floor(ziel.z())));
        werte.put("cost", plugin.priceText(ziel));
        werte.put("warmup", plugin.warmupText(ziel));
        // Open warps show formats.permission-open (default "everyone"); other warps show the raw
        // permission.
        werte.put("permission", ziel.open()
                ? plugin.config().yaml().getString("formats.permission-open", "everyone")
                : ziel.permission());
        return werte;
    }

    @Override
    protected void onClick(InventoryClickEvent event) {
        // Clicks for which clickedTopInventory is false are ignored.
        if (!clickedTopInventory(event)) return;
        int slot = event.getSlot();

        String key = gezeichnet.get(slot);
        if (key != null) {
            // The key is looked up again in the store, because the warp may have been removed
            // after the page was drawn.
            Warp ziel = plugin.warps().get(key);
            if (ziel == null) {
                // deleted in the meantime
                refresh();
                return;
            }
            // The menu is closed before the teleport starts.
            viewer.closeInventory();
            plugin.teleport(viewer, ziel);
            return;
        }

        String action = config.actionAt(slot);
        if (action == null) return;
        switch (action) {
            case "next" -> {
                // Uses the current store size, so "next" stops at the last page even if warps were
                // added or removed since the last draw.
                if (page + 1 < seiten()) {
                    page++;
                    refresh();
                }
            }
            case "previous" -> {
                if (page > 0) {
                    page--;
                    refresh();
                }
            }
            default -> {
            }
        }
    }
}
