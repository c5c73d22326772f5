/*
 * Passes the player events that end a warmup countdown on to the plugin: moving, taking damage and
 * leaving. The plugin decides whether a move went too far.
 */
package net.beltaza.warps;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/** Ends countdowns on movement, damage and quitting. */
final class WarpsListener implements Listener {

    private final WarpsPlugin plugin;

    WarpsListener(WarpsPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        plugin.handleMove(event.getPlayer(), event.getTo());
    }

    @EventHandler
    public void onDamage(EntityDamageEvent event) {
        if (event.getEntity() instanceof Player player && plugin.cancelOnDamage()) {
            plugin.cancelWarmup(player.getUniqueId(), true);
        }
    }

    /** Quietly, since the player is gone. */
    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        plugin.cancelWarmup(event.getPlayer().getUniqueId(), false);
    }
}
