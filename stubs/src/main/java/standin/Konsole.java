/*
 * The stand-in server's console, and the way to start the plug-in here. The working directory is
 * the server folder; each line of standard input is a player's action or a server command, and
 * what the players would see is printed. The arguments name host plug-ins to leave out: Vault,
 * PlaceholderAPI. stop or the end of input disables the plug-ins and ends.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class Konsole {

    private final StandinServer server;

    private Konsole(StandinServer server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        lauf(new File("."), new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)),
                System.out, args);
    }

    public static void lauf(File ordner, BufferedReader ein, PrintStream aus, String... ohne) throws Exception {
        StandinServer server = new StandinServer(ordner, aus);
        server.starte(Set.of(ohne));
        Konsole konsole = new Konsole(server);
        for (String zeile = ein.readLine(); zeile != null && !zeile.strip().equals("stop"); zeile = ein.readLine()) {
            if (zeile.isBlank()) continue;
            try {
                konsole.fuehreAus(zeile.stripLeading());
            } catch (RuntimeException e) {
                aus.println("error: " + e);
            }
        }
        server.stoppe();
    }

    private void fuehreAus(String zeile) {
        String[] w = zeile.trim().split(" +");
        switch (w[0]) {
            case "join" -> server.join(w[1], w.length > 2 && w[2].equals("op"));
            case "tab" -> server.aus.println(server.tab(sender(w[1]), rest(zeile, 2)));
            case "move" -> {
                StandinPlayer player = server.spieler(w[1]);
                server.move(player, new Location(w.length > 5 ? server.welt(w[5]) : player.ort.getWorld(),
                        Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
            }
            // The event carries no cause or damage amount, unlike Paper's EntityDamageEvent.
            case "damage" -> server.callEvent(new EntityDamageEvent(server.spieler(w[1])));
            case "quit" -> server.quit(server.spieler(w[1]));
            case "perm" -> server.spieler(w[1]).rechte.put(w[2], w.length < 4 || Boolean.parseBoolean(w[3]));
            case "hold" -> halte(server.spieler(w[1]), w[2], w.length > 3 ? rest(zeile, 3) : null);
            case "money" -> {
                if (server.getPlugin("Vault") == null) throw new IllegalStateException("Vault is left out");
                if (w.length > 2) server.economy.setze(server.spieler(w[1]).getName(), Double.parseDouble(w[2]));
                server.aus.println(w[1] + " has " + server.economy.stand(server.spieler(w[1]).getName()));
            }
            case "click" -> server.click(server.spieler(w[1]), Integer.parseInt(w[2]));
            case "tick" -> server.tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
            case "papi" -> {
                if (server.getPlugin("PlaceholderAPI") == null) {
                    throw new IllegalStateException("PlaceholderAPI is left out");
                }
                server.aus.println(PlaceholderAPI.setPlaceholders(server.spieler(w[1]), rest(zeile, 2)));
            }
            default -> {
                if (w.length < 2 || !w[1].startsWith("/")) throw new IllegalArgumentException("unknown input");
                server.befehl(sender(w[0]), rest(zeile, 1).trim());
            }
        }
    }

    private CommandSender sender(String name) {
        return name.equals("console") ? server.konsole : server.spieler(name);
    }

    // Trailing spaces are kept: for tab they ask for the next word.
    private static String rest(String zeile, int n) {
        return zeile.split(" +", n + 1)[n];
    }

    private static void halte(StandinPlayer player, String material, String name) {
        Material typ = Material.matchMaterial(material);
        if (typ == null) throw new IllegalArgumentException("unknown material " + material);
        ItemStack item = new ItemStack(typ);
        if (name != null) {
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(name);
            item.setItemMeta(meta);
        }
        player.inventar.hand = item;
    }
}
