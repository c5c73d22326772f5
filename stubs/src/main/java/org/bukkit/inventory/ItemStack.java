// Stand-in for Paper's org.bukkit.inventory.ItemStack: a material with a display name and lore.
package org.bukkit.inventory;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private Meta meta = new Meta();

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    // A copy, as on a real server: changes count once they are set back.
    public ItemMeta getItemMeta() {
        // Even AIR gives a meta here, where Paper gives null.
        return meta.copy();
    }

    public boolean setItemMeta(ItemMeta meta) {
        // A null meta throws here instead of clearing it as in Paper.
        this.meta = ((Meta) meta).copy();
        return true;
    }

    private static final class Meta implements ItemMeta {

        private String name;
        private List<String> lore;

        Meta copy() {
            Meta copy = new Meta();
            copy.name = name;
            copy.lore = lore == null ? null : List.copyOf(lore);
            return copy;
        }

        @Override
        public boolean hasDisplayName() {
            return name != null;
        }

        @Override
        public String getDisplayName() {
            return name;
        }

        @Override
        public void setDisplayName(String name) {
            this.name = name;
        }

        @Override
        public boolean hasLore() {
            return lore != null;
        }

        @Override
        public List<String> getLore() {
            return lore;
        }

        @Override
        public void setLore(List<String> lore) {
            this.lore = lore;
        }
    }
}
