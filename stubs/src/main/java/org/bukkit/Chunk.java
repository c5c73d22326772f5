// Stand-in for Paper's org.bukkit.Chunk: the stand-in has no terrain, so it has no members.
package org.bukkit;

public interface Chunk {
}
