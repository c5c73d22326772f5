/*
 * Teleports through teleportAsync, the only teleport Folia allows, which Paper has too.
 */
package net.beltaza.warps.lib.platform;

import java.util.function.Consumer;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/** Asynchronous teleports. */
public final class Teleports {

    private Teleports() {
    }

    /** Hands the result to danach: true on arrival, false when refused, null when it failed. */
    public static void nach(Plugin plugin, Player player, Location ziel, Consumer<Boolean> danach) {
        player.teleportAsync(ziel).whenComplete((ok, fehler) -> danach.accept(ok));
    }
}
