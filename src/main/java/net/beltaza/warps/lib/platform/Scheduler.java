/*
 * Runs tasks through the region-aware schedulers. Paper has them as well as Folia, so one code path
 * serves both; folia() tells the two apart for the few things Folia does not allow.
 */
package net.beltaza.warps.lib.platform;

import io.papermc.paper.threadedregions.scheduler.ScheduledTask;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.plugin.Plugin;

/** Scheduling for Paper and Folia. */
public final class Scheduler {

    private Scheduler() {
    }

    /** A scheduled task that can still be called off. */
    public interface Task {
        void cancel();
    }

    /** Only Folia ships the regionised server class. */
    public static boolean folia() {
        try {
            Class.forName("io.papermc.paper.threadedregions.RegionizedServer");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Runs on the thread that owns the entity; nothing runs once the entity is gone. */
    public static void atEntity(Plugin plugin, Entity entity, Runnable run) {
        atEntity(plugin, entity, run, null);
    }

    /** As above, but retired runs instead when the entity is gone before run could. */
    public static void atEntity(Plugin plugin, Entity entity, Runnable run, Runnable retired) {
        entity.getScheduler().run(plugin, task -> run.run(), retired);
    }

    /** Runs on the thread that owns the location's region. */
    public static void atLocation(Plugin plugin, Location location, Runnable run) {
        plugin.getServer().getRegionScheduler().execute(plugin, location, run);
    }

    /** Runs after the given ticks on the global region. */
    public static Task later(Plugin plugin, Runnable run, long ticks) {
        ScheduledTask task = plugin.getServer().getGlobalRegionScheduler()
                .runDelayed(plugin, geplant -> run.run(), ticks);
        return task::cancel;
    }
}
