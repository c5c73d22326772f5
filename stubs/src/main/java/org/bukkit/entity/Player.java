// Stand-in for Paper's org.bukkit.entity.Player: only the members called here.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;

public interface Player extends HumanEntity, OfflinePlayer {

    void playSound(Location location, String sound, float volume, float pitch);
}
