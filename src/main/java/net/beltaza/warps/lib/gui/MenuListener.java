/*
 * Routes clicks in menu inventories to their Menu. Every such click is cancelled first, so no item
 * can be taken out of a menu, whatever the menu does with the click.
 */
package net.beltaza.warps.lib.gui;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.beltaza.warps.lib.sound.Sounds;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.plugin.Plugin;

/** Cancels menu clicks, plays the click sound and passes the click on. */
public final class MenuListener implements Listener {

    /** Per plugin, so a reload can swap the sounds without registering the listener again. */
    private static final Map<Plugin, Sounds> KLANG = new ConcurrentHashMap<>();

    private final Plugin plugin;

    public MenuListener(Plugin plugin) {
        this.plugin = plugin;
    }

    public static void useSounds(Plugin plugin, Sounds sounds) {
        KLANG.put(plugin, sounds);
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!(event.getInventory().getHolder() instanceof Menu menu)) return;
        event.setCancelled(true);
        Sounds sounds = KLANG.get(plugin);
        if (sounds != null && event.getWhoClicked() instanceof Player player) {
            sounds.play(player, "menu-click");
        }
        menu.onClick(event);
    }
}
