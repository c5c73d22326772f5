// Stand-in for Paper's org.bukkit.inventory.InventoryView: returned on opening, never read here.
package org.bukkit.inventory;

public interface InventoryView {
}
