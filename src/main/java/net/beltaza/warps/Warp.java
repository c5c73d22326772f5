/*
 * Holds one warp's key, display name, position, access permission, warmup, price and menu icon as
 * an immutable record. lies turns a stored string field map back into a warp and felder produces
 * that map again, so the two must agree on field names and formats. of builds a fresh warp from a
 * live location. The copy methods such as an, mitNamen and mitPreis each return a new warp with
 * one aspect changed, and every one of them keeps the key chosen when the warp was created.
 */
package net.beltaza.warps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;

/**
 * One warp destination. Immutable: changes like renaming, moving or price updates create a new
 * instance that replaces the old one in the store.
 */
record Warp(
        String key,
        String name,
        String world,
        double x, double y, double z,
        float yaw, float pitch,

        /** Required permission to use the warp. Empty means everyone may travel. */
        String permission,

        /** Warmup of this warp; -1 when none was set. */
        int warmup,

        /** Fee for travelling to this warp. 0 is free. */
        double cost,

        /** Symbol overrides for the menu. Only stored when a material is set. */
        String iconMaterial,
        String iconName,
        List<String> iconLore
) {

    /**
     * Lore lines are stored in a single field separated by this newline, so that even an empty
     * lore line survives the round trip without collapsing into a shorter list.
     */
    private static final String LORE_TRENNER = "\n";

    /** Newly set warps have no permission, no price and warmup -1. */
    static Warp of(String name, Location location) {
        // The key is the name lowercased under Locale.ROOT, so "Spawn" and "SPAWN" share the key
        // "spawn" whatever the server locale, while name keeps the original casing for display.
        return new Warp(name.toLowerCase(Locale.ROOT), name,
                location.getWorld().getName(),
                location.getX(), location.getY(), location.getZ(),
                location.getYaw(), location.getPitch(),
                "", -1, 0, "", "", List.of());
    }

    /** Reads from the stored field map. Returns null for records without a world. */
    static Warp lies(String key, Map<String, String> felder) {
        // The world is the only field without a fallback; every other missing or empty field gets
        // a default below.
        String world = felder.get("world");
        if (world == null || world.isEmpty()) return null;

        // An absent lore field and an empty one both give an empty list. Otherwise the limit -1
        // makes split keep empty lines, so "a\n\nb" gives ["a", "", "b"] and "a\n" gives ["a",
        // ""].
        String lore = felder.getOrDefault("icon-lore", "");
        // Numbers that are missing or unparseable become 0, except warmup, which becomes -1. A
        // negative stored cost is raised to 0, so "-5" loads as 0.0.
        return new Warp(
                key,
                text(felder, "display-name", key),
                world,
                zahl(felder.get("x")), zahl(felder.get("y")), zahl(felder.get("z")),
                (float) zahl(felder.get("yaw")), (float) zahl(felder.get("pitch")),
                text(felder, "permission", ""),
                (int) zahl(felder.get("warmup"), -1),
                Math.max(0, zahl(felder.get("cost"))),
                text(felder, "icon-material", ""),
                text(felder, "icon-name", ""),
                lore.isEmpty() ? List.of() : List.of(lore.split(LORE_TRENNER, -1)));
    }

    /** The fields to store for this warp; icon name and lore only when a material is set. */
    Map<String, String> felder() {
        // LinkedHashMap keeps the insertion order below, so callers always see the fields in this
        // fixed order.
        Map<String, String> felder = new LinkedHashMap<>();
        felder.put("display-name", name);
        felder.put("world", world);
        felder.put("x", String.valueOf(x));
        felder.put("y", String.valueOf(y));
        felder.put("z", String.valueOf(z));
        felder.put("yaw", String.valueOf(yaw));
        felder.put("pitch", String.valueOf(pitch));
        felder.put("permission", permission);
        felder.put("warmup", String.valueOf(warmup));
        felder.put("cost", String.valueOf(cost));
        // Without a material the icon name and lore are not written, so lies reads them back as
        // empty even if this instance had them set.
        if (!iconMaterial.isEmpty()) {
            felder.put("icon-material", iconMaterial);
            if (!iconName.isEmpty()) felder.put("icon-name", iconName);
            if (!iconLore.isEmpty()) felder.put("icon-lore", String.join(LORE_TRENNER, iconLore));
        }
        return felder;
    }

    /** Same warp, new location - keeps name, permission, price and symbol. */
    Warp an(Location ziel) {
        // Only the world, coordinates and rotation change. The world name is read from the
        // location's world, so a location without a world throws here.
        return new Warp(key, name, ziel.getWorld().getName(),
                ziel.getX(), ziel.getY(), ziel.getZ(), ziel.getYaw(), ziel.getPitch(),
                permission, warmup, cost, iconMaterial, iconName, iconLore);
    }

    /** Only the display name changes - the stored key stays the same. */
    Warp mitNamen(String neuerName) {
        return new Warp(key, neuerName, world, x, y, z, yaw, pitch,
                permission, warmup, cost, iconMaterial, iconName, iconLore);
    }

    /** Null is stored as an empty permission, meaning everyone may use the warp. */
    Warp mitRecht(String neueRecht) {
        return new Warp(key, name, world, x, y, z, yaw, pitch,
                neueRecht == null ? "" : neueRecht, warmup, cost, iconMaterial, iconName, iconLore);
    }

    /**
     * Stores the ticks exactly as given, with no lower bound, unlike the clamp in mitPreis.
     */
    Warp mitWartezeit(int ticks) {
        return new Warp(key, name, world, x, y, z, yaw, pitch,
                permission, ticks, cost, iconMaterial, iconName, iconLore);
    }

    /**
     * Negative prices are clamped, so mitPreis(-3) gives a cost of 0.0, matching the clamp in
     * lies.
     */
    Warp mitPreis(double neuerPreis) {
        return new Warp(key, name, world, x, y, z, yaw, pitch,
                permission, warmup, Math.max(0, neuerPreis), iconMaterial, iconName, iconLore);
    }

    /** Sets material, name and lore of the menu symbol at once; nulls become empty values. */
    Warp mitSymbol(String material, String name, List<String> lore) {
        // The parameter name shadows the record component. That is why this.name keeps the display
        // name while name fills the icon name. The lore is copied into a new ArrayList, so later
        // changes to the caller's list do not reach this warp.
        return new Warp(key, this.name, world, x, y, z, yaw, pitch,
                permission, warmup, cost,
                material == null ? "" : material,
                name == null ? "" : name,
                lore == null ? List.of() : new ArrayList<>(lore));
    }

    /** Null when the warp's world is not loaded. */
    Location toLocation(Server server) {
        // The world is looked up by its stored name, so a world that is not loaded yields null
        // instead of a location.
        World welt = server.getWorld(world);
        return welt == null ? null : new Location(welt, x, y, z, yaw, pitch);
    }

    boolean open() {
        // A null permission also counts as open, although the factory methods always store ""
        // rather than null.
        return permission == null || permission.isEmpty();
    }

    boolean hasIcon() {
        return !iconMaterial.isEmpty();
    }

    private static String text(Map<String, String> felder, String feld, String fallback) {
        String wert = felder.get(feld);
        return wert == null || wert.isEmpty() ? fallback : wert;
    }

    private static double zahl(String wert) {
        return zahl(wert, 0);
    }

    private static double zahl(String wert, double fallback) {
        // A parse failure falls back silently, so a corrupt field never stops a load; for example
        // zahl("abc", -1) returns -1.
        if (wert == null || wert.isEmpty()) return fallback;
        try {
            return Double.parseDouble(wert);
        } catch (NumberFormatException ungueltig) {
            return fallback;
        }
    }
}
