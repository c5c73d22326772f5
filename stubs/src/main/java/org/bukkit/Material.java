// Stand-in for Paper's org.bukkit.Material: a few materials for the menu and the console's hold.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, ARROW, BARRIER, COMPASS, DIAMOND, ENDER_PEARL;

    public boolean isAir() {
        return this == AIR;
    }

    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.trim().toUpperCase(Locale.ROOT).replace(' ', '_'));
        } catch (IllegalArgumentException unknown) {
            return null;
        }
    }
}
