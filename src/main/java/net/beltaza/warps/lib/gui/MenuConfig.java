/*
 * A menu file: the title, a layout of one text line per row in which each character stands for a
 * slot, and items that name the character they fill. The content symbol marks the slots a menu
 * fills itself; previous and next are the paging buttons.
 */
package net.beltaza.warps.lib.gui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;

/** Title, layout and items of a menu. */
public final class MenuConfig {

    private final String title;
    private final Layout layout;
    private final Map<String, ItemSpec> items = new LinkedHashMap<>();
    private final Map<String, Character> symbole = new LinkedHashMap<>();

    private MenuConfig(String title, Layout layout) {
        this.title = title;
        this.layout = layout;
    }

    public static MenuConfig load(YamlConfiguration yaml, String layoutPath, Logger logger) {
        MenuConfig config = new MenuConfig(yaml.getString("menu.title", ""),
                new Layout(yaml.getStringList(layoutPath)));
        ConfigurationSection section = yaml.getConfigurationSection("items");
        if (section == null) return config;
        for (String id : section.getKeys(false)) {
            ConfigurationSection item = section.getConfigurationSection(id);
            if (item == null) continue;
            String symbol = item.getString("symbol", "");
            if (!symbol.isEmpty()) config.symbole.put(id, symbol.charAt(0));
            ItemSpec spec = ItemSpec.from(item, id, logger);
            if (spec != null) config.items.put(id, spec);
        }
        return config;
    }

    public String title() {
        return title;
    }

    public int rows() {
        return layout.zeilen.size();
    }

    public Layout layout() {
        return layout;
    }

    /** Null when the item is missing or its material unknown. */
    public ItemSpec item(String id) {
        return items.get(id);
    }

    /** Places every item that has a symbol in the layout; the content slots are the menu's own. */
    public void render(Inventory inventory, Map<String, String> werte, char content) {
        symbole.forEach((id, symbol) -> {
            ItemSpec spec = items.get(id);
            if (spec == null || symbol == content) return;
            for (int slot : layout.slotsOf(symbol)) {
                inventory.setItem(slot, spec.build(werte));
            }
        });
    }

    /** Hides the buttons that lead nowhere on this page. */
    public void paging(Inventory inventory, int page, int pages) {
        if (page <= 0) leere(inventory, "previous");
        if (page >= pages - 1) leere(inventory, "next");
    }

    private void leere(Inventory inventory, String id) {
        Character symbol = symbole.get(id);
        if (symbol == null) return;
        for (int slot : layout.slotsOf(symbol)) {
            inventory.setItem(slot, null);
        }
    }

    /** The id of the item whose symbol stands at the slot, else null. */
    public String actionAt(int slot) {
        Character symbol = layout.symbolAt(slot);
        for (Map.Entry<String, Character> eintrag : symbole.entrySet()) {
            if (eintrag.getValue().equals(symbol)) return eintrag.getKey();
        }
        return null;
    }

    /** The layout lines; row r, column c is slot r * 9 + c. */
    public static final class Layout {

        private final List<String> zeilen;

        private Layout(List<String> zeilen) {
            this.zeilen = zeilen;
        }

        public List<Integer> slotsOf(char symbol) {
            List<Integer> slots = new ArrayList<>();
            for (int zeile = 0; zeile < zeilen.size(); zeile++) {
                String text = zeilen.get(zeile);
                for (int spalte = 0; spalte < Math.min(9, text.length()); spalte++) {
                    if (text.charAt(spalte) == symbol) slots.add(zeile * 9 + spalte);
                }
            }
            return slots;
        }

        private Character symbolAt(int slot) {
            int zeile = slot / 9;
            int spalte = slot % 9;
            if (slot < 0 || zeile >= zeilen.size() || spalte >= zeilen.get(zeile).length()) return null;
            return zeilen.get(zeile).charAt(spalte);
        }
    }
}
