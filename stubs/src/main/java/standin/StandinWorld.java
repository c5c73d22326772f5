// Stand-in for a server's world: a name and nothing else, since the stand-in has no terrain.
package standin;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;

final class StandinWorld implements World {

    private final String name;

    StandinWorld(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Chunk getChunkAt(Location location) {
        return new Chunk() { };
    }
}
