/*
 * Plays the sounds named in a config section, one key per occasion. Sounds are played by their
 * name, so any sound a resource pack adds works as well.
 */
package net.beltaza.warps.lib.sound;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

/** Sounds by key, for example teleported: entity.enderman.teleport. */
public final class Sounds {

    private final ConfigurationSection section;

    public Sounds(ConfigurationSection section) {
        this.section = section;
    }

    /** A missing or empty key plays nothing, so a sound can be switched off with "". */
    public void play(Player player, String key) {
        String name = section == null ? null : section.getString(key);
        if (name == null || name.isEmpty()) return;
        player.playSound(player.getLocation(), name, 1f, 1f);
    }
}
