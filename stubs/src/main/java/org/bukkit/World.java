// Stand-in for Paper's org.bukkit.World: only the members called here.
package org.bukkit;

public interface World {

    String getName();

    Chunk getChunkAt(Location location);
}
