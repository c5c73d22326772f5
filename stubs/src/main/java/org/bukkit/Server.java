// Stand-in for Paper's org.bukkit.Server: only the members called here; standin.StandinServer runs it.
package org.bukkit;

import java.util.UUID;

import io.papermc.paper.threadedregions.scheduler.GlobalRegionScheduler;
import io.papermc.paper.threadedregions.scheduler.RegionScheduler;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public interface Server {

    World getWorld(String name);

    Player getPlayer(UUID id);

    PluginManager getPluginManager();

    ServicesManager getServicesManager();

    PluginCommand getPluginCommand(String name);

    Inventory createInventory(InventoryHolder owner, int size, String title);

    RegionScheduler getRegionScheduler();

    GlobalRegionScheduler getGlobalRegionScheduler();
}
