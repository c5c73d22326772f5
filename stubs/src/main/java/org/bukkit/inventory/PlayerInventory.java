// Stand-in for Paper's org.bukkit.inventory.PlayerInventory: only the members called here.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {

    ItemStack getItemInMainHand();
}
