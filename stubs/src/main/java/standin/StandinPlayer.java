// Stand-in for a player on the server: what the real player would see or hear is printed instead.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import io.papermc.paper.threadedregions.scheduler.EntityScheduler;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

final class StandinPlayer implements Player {

    final Map<String, Boolean> rechte = new HashMap<>();
    final StandinInventory inventar;
    Location ort;
    boolean online = true;
    StandinInventory offen;
    private final StandinServer server;
    private final String name;
    private final boolean op;

    StandinPlayer(StandinServer server, String name, boolean op, Location ort) {
        this.server = server;
        this.name = name;
        this.op = op;
        this.ort = ort;
        this.inventar = new StandinInventory(null, 36, name);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public Location getLocation() {
        return ort.clone();
    }

    @Override
    public void sendMessage(String message) {
        server.aus.println(name + " < " + StandinServer.farblos(message));
    }

    @Override
    public boolean hasPermission(String node) {
        Boolean eigen = rechte.get(node);
        return eigen != null ? eigen : server.standardRecht(node, op);
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    // Like an entity scheduler: once the player is gone, only the retired part runs.
    @Override
    public EntityScheduler getScheduler() {
        return (plugin, task, retired) -> !online ? null : server.plane(1, geplant -> {
            if (online) {
                task.accept(geplant);
            } else if (retired != null) {
                retired.run();
            }
        });
    }

    @Override
    public CompletableFuture<Boolean> teleportAsync(Location location) {
        // Moves at once and fires no PlayerTeleportEvent, so the future is always true, whereas
        // Paper fires that cancellable event first.
        ort = location.clone();
        server.aus.println(name + " teleported to " + ort.getWorld().getName() + " " + ort.getX()
                + " " + ort.getY() + " " + ort.getZ());
        return CompletableFuture.completedFuture(true);
    }

    @Override
    public void playSound(Location location, String sound, float volume, float pitch) {
        // Location, volume and pitch are ignored here.
        server.aus.println(name + " hears " + sound);
    }

    @Override
    public PlayerInventory getInventory() {
        return inventar;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        // No InventoryOpenEvent or InventoryCloseEvent is fired and a menu already open is simply
        // replaced, unlike Paper.
        offen = (StandinInventory) inventory;
        server.aus.println(name + " opens " + StandinServer.farblos(offen.titel));
        for (int slot = 0; slot < offen.getSize(); slot++) {
            ItemStack item = offen.getItem(slot);
            if (item == null) continue;
            StringBuilder zeile = new StringBuilder(slot + ": " + item.getType());
            ItemMeta meta = item.getItemMeta();
            if (meta.hasDisplayName()) zeile.append(' ').append(meta.getDisplayName());
            if (meta.hasLore()) meta.getLore().forEach(lore -> zeile.append(" | ").append(lore));
            server.aus.println(StandinServer.farblos(zeile.toString()));
        }
        return new InventoryView() { };
    }

    @Override
    public void closeInventory() {
        // Closing fires no InventoryCloseEvent here, unlike Paper.
        if (offen == null) return;
        offen = null;
        server.aus.println(name + " closes the inventory");
    }
}
