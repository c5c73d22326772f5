// Stand-in for Paper's org.bukkit.inventory.Inventory: only the members called here.
package org.bukkit.inventory;

public interface Inventory {

    int getSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack item);

    InventoryHolder getHolder();
}
