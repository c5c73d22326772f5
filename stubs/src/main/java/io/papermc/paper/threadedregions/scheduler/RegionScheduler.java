// Stand-in for Paper's RegionScheduler: only the members called here.
package io.papermc.paper.threadedregions.scheduler;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

public interface RegionScheduler {

    void execute(Plugin plugin, Location location, Runnable run);
}
