// Stand-in for a server's inventories: a chest menu or a player's own, slots in an array.
package standin;

import org.bukkit.Material;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

final class StandinInventory implements PlayerInventory {

    final String titel;
    /**
     * The main hand is kept apart from the slots, whereas Paper's is a hotbar slot.
     */
    ItemStack hand = new ItemStack(Material.AIR);
    private final InventoryHolder holder;
    private final ItemStack[] slots;

    StandinInventory(InventoryHolder holder, int size, String titel) {
        this.holder = holder;
        this.slots = new ItemStack[size];
        this.titel = titel;
    }

    @Override
    public int getSize() {
        return slots.length;
    }

    @Override
    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    @Override
    public void setItem(int slot, ItemStack item) {
        slots[slot] = item;
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }

    @Override
    public ItemStack getItemInMainHand() {
        return hand;
    }
}
