/*
 * Answers PlaceholderAPI requests under the identifier skwarps by counting or listing warps from
 * the plugin's store. total and open need no player. available, locked and list check each warp
 * with plugin.mayUse against the online player. Requests are matched without regard to case, and
 * unknown ones return null.
 */
package net.beltaza.warps;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import net.beltaza.warps.lib.text.Text;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * PlaceholderAPI hook - warp counts and lists:
 *
 * <ul>
 *   <li>{@code %skwarps_total%} - all warps on the server</li>
 *   <li>{@code %skwarps_available%} - warps the player may travel to</li>
 *   <li>{@code %skwarps_locked%} - warps the player may not travel to</li>
 *   <li>{@code %skwarps_open%} - warps without a permission</li>
 *   <li>{@code %skwarps_list%} - the names of the available warps, joined by the configured separator</li>
 * </ul>
 */
final class WarpsPlaceholders extends PlaceholderExpansion {

    private final WarpsPlugin plugin;

    private WarpsPlaceholders(WarpsPlugin plugin) {
        this.plugin = plugin;
    }

    static boolean register(WarpsPlugin plugin) {
        // Returns the result of PlaceholderAPI's register, which is false when the expansion was
        // not registered.
        return new WarpsPlaceholders(plugin).register();
    }

    @Override public String getIdentifier() { return "skwarps"; }
    @Override public String getAuthor() { return "Example Author"; }
    @Override public String getVersion() { return plugin.getDescription().getVersion(); }

    /** Keeps the expansion registered across a PlaceholderAPI reload. */
    @Override public boolean persist() { return true; }

    @Override
    public String onRequest(OfflinePlayer spieler, String request) {
        // Lowercased with Locale.ROOT, so "TOTAL" and "total" resolve alike.
        return switch (request.toLowerCase(Locale.ROOT)) {
            case "total" -> String.valueOf(plugin.warps().size());
            case "open" -> String.valueOf(offene());
            // the rest depends on the viewer's own permissions - not queryable without a player
            case "available", "locked", "list" -> {
                // With no player or an offline one, available and locked return "0" and list
                // returns an empty string.
                Player online = spieler == null || !spieler.isOnline() ? null : spieler.getPlayer();
                if (online == null) {
                    yield "list".equals(request.toLowerCase(Locale.ROOT)) ? "" : "0";
                }
                yield switch (request.toLowerCase(Locale.ROOT)) {
                    case "available" -> String.valueOf(erlaubte(online).size());
                    // locked is the total minus the available count; for example, 12 warps with 9
                    // available gives "3".
                    case "locked" -> String.valueOf(plugin.warps().size() - erlaubte(online).size());
                    default -> String.join(trenner(), erlaubte(online));
                };
            }
            default -> null;
        };
    }

    /** Names of the warps the viewer may travel to, in the store's order. */
    private List<String> erlaubte(Player viewer) {
        List<String> namen = new ArrayList<>();
        for (Warp warp : plugin.warps().all()) {
            if (plugin.mayUse(viewer, warp)) {
                // Names pass through Text.chat, so colour codes in display names are applied in
                // the list.
                namen.add(Text.chat(warp.name()));
            }
        }
        return namen;
    }

    /**
     * Counts warps whose permission is empty or null, without regard to any player.
     */
    private int offene() {
        int zaehler = 0;
        for (Warp warp : plugin.warps().all()) {
            if (warp.open()) zaehler++;
        }
        return zaehler;
    }

    private String trenner() {
        String trenner = plugin.config().yaml().getString("placeholders.list-separator", ", ");
        // A null from the config also falls back to ", "; an explicitly empty separator is kept as
        // set.
        return trenner == null ? ", " : trenner;
    }
}
