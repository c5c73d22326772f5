// Stand-in for Paper's org.bukkit.OfflinePlayer: only the members called here.
package org.bukkit;

import org.bukkit.entity.Player;

public interface OfflinePlayer {

    String getName();

    boolean isOnline();

    Player getPlayer();
}
