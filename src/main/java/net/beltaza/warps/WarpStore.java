/*
 * Keeps all warps in an in-memory map keyed by lowercase name and mirrors each change into the
 * storage under the "warps" namespace. load fills the map from the storage. put and remove build a
 * new sorted map, publish it through the volatile field, then queue the matching storage write or
 * delete on one background thread. Readers on any thread therefore see either the old or the new
 * complete map. shutdown must come last, because it stops the writer and closes the storage.
 */
package net.beltaza.warps;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import net.beltaza.warps.lib.storage.Storage;

import org.bukkit.plugin.Plugin;

/**
 * The warp list, in memory and in the storage. Every change replaces the in-memory map with a
 * new sorted copy, so reads never touch the disk. Each change writes its own record, but not
 * synchronously: the writes run through a single background thread, which processes them in the
 * order they were submitted. Shutdown lets the thread drain so no change is lost on a normal
 * shutdown.
 */
final class WarpStore {

    private static final String NS = "warps";

    private final Plugin plugin;
    private final Storage storage;
    /**
     * A map is never changed after it is assigned; every change builds and assigns a fresh one,
     * which is why reads need no lock.
     */
    private volatile Map<String, Warp> warps = Map.of();

    /** A single background thread so the writes can never get in each other's way. */
    private final ExecutorService writer = Executors.newSingleThreadExecutor(
            r -> new Thread(r, "SKWarps-Save"));

    WarpStore(Plugin plugin, Storage storage) {
        this.plugin = plugin;
        this.storage = storage;
    }

    /** Reads all records; records without a world are skipped and counted in the log. */
    void load() {
        Map<String, Warp> geladen = new TreeMap<>();
        int ungueltig = 0;

        for (Map.Entry<String, Map<String, String>> record : storage.readAll(NS).entrySet()) {
            // Keys are lowercased before parsing, so a record stored as "Spawn" loads under
            // "spawn" and get finds it whatever the case of the request.
            Warp warp = Warp.lies(record.getKey().toLowerCase(Locale.ROOT), record.getValue());
            if (warp == null) {
                ungueltig++;
                continue;
            }
            geladen.put(warp.key(), warp);
        }

        // The TreeMap sorts by key, and copying it into a LinkedHashMap keeps that alphabetical
        // order for all and names.
        warps = new LinkedHashMap<>(geladen);
        plugin.getLogger().info("Loaded " + warps.size() + " warp(s)"
                + (ungueltig > 0 ? " (" + ungueltig + " record(s) without a world were skipped)" : "")
                + ".");
    }

    Collection<Warp> all() {
        return warps.values();
    }

    int size() {
        return warps.size();
    }

    Warp get(String name) {
        if (name == null) return null;
        return warps.get(name.toLowerCase(Locale.ROOT));
    }

    List<String> names() {
        return new ArrayList<>(warps.keySet());
    }

    /** Stores or replaces a warp and writes it to disk in the background. */
    void put(Warp warp) {
        // Follows the same copy, sort and publish steps as load. A warp whose key already exists
        // replaces the old entry.
        Map<String, Warp> neu = new TreeMap<>(warps);
        neu.put(warp.key(), warp);
        warps = new LinkedHashMap<>(neu);

        // Warp is immutable, so the fields computed later on the writer thread are still exactly
        // those of this version.
        schreibe(() -> storage.write(NS, warp.key(), warp.felder()));
    }

    /** Removes a warp. Returns whether a warp with that name existed at all. */
    boolean remove(String name) {
        // A null name is looked up as "".
        String key = name == null ? "" : name.toLowerCase(Locale.ROOT);
        if (!warps.containsKey(key)) return false;

        Map<String, Warp> neu = new TreeMap<>(warps);
        neu.remove(key);
        warps = new LinkedHashMap<>(neu);

        schreibe(() -> storage.delete(NS, key));
        return true;
    }

    private void schreibe(Runnable schreiben) {
        writer.execute(() -> {
            try {
                // flush runs after every single write or delete, so each change is persisted on
                // its own. A RuntimeException is logged, and the thread moves on to the next
                // queued task.
                schreiben.run();
                storage.flush();
            } catch (RuntimeException fehler) {
                plugin.getLogger().log(Level.SEVERE, "Could not write the warp list", fehler);
            }
        });
    }

    /** Waits for pending writes, then closes the storage. */
    void shutdown() {
        writer.shutdown();
        try {
            // Waits at most 10 seconds for queued writes. After a timeout only a warning is
            // logged, and the storage is closed anyway.
            if (!writer.awaitTermination(10, TimeUnit.SECONDS)) {
                plugin.getLogger().warning("Saving the warps did not finish within 10s.");
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it; the storage is closed
            // afterwards all the same.
            Thread.currentThread().interrupt();
        }
        storage.close();
    }

}
