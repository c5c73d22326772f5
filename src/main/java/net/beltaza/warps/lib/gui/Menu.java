/*
 * A chest menu for one viewer. The menu is the inventory's holder, so MenuListener recognises its
 * inventories and hands their clicks to onClick.
 */
package net.beltaza.warps.lib.gui;

import net.beltaza.warps.lib.text.Text;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/** Base of all menus: subclasses give title, size and content and handle clicks. */
public abstract class Menu implements InventoryHolder {

    protected final Player viewer;
    private Inventory inventory;

    protected Menu(Player viewer) {
        this.viewer = viewer;
    }

    protected abstract String title();

    protected abstract int rows();

    protected abstract void draw();

    protected abstract void onClick(InventoryClickEvent event);

    public void open() {
        inventory = Bukkit.createInventory(this, rows() * 9, Text.chat(title()));
        draw();
        viewer.openInventory(inventory);
    }

    /** Opens a new inventory rather than redrawing, because a title can't change once shown. */
    public void refresh() {
        open();
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    /** Whether the click hit the menu and not the viewer's own inventory below it. */
    protected boolean clickedTopInventory(InventoryClickEvent event) {
        return inventory.equals(event.getClickedInventory());
    }
}
