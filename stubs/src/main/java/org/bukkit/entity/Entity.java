// Stand-in for Paper's org.bukkit.entity.Entity: only the members called here.
package org.bukkit.entity;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import io.papermc.paper.threadedregions.scheduler.EntityScheduler;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {

    UUID getUniqueId();

    Location getLocation();

    EntityScheduler getScheduler();

    CompletableFuture<Boolean> teleportAsync(Location location);
}
