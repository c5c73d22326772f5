/*
 * Base of every plugin built on this library. It only adds the way a plugin takes itself out of
 * service when its start fails.
 */
package net.beltaza.warps.lib;

import org.bukkit.plugin.java.JavaPlugin;

/** A plugin that can switch itself off. */
public abstract class SKModule extends JavaPlugin {

    /** Disables this plugin through the server, which then calls onDisable. */
    protected void disableSelf() {
        getServer().getPluginManager().disablePlugin(this);
    }
}
