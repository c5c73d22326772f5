/*
 * The line every plugin of this library logs once its start went through.
 */
package net.beltaza.warps.lib.platform;

import org.bukkit.plugin.Plugin;

/** Reports a finished start. */
public final class Startup {

    private Startup() {
    }

    public static void melde(Plugin plugin) {
        plugin.getLogger().info(plugin.getName() + " " + plugin.getDescription().getVersion()
                + " started.");
    }
}
