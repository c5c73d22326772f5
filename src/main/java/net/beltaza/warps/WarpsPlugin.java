/*
 * Runs a warp plugin: it loads the warp store, the menu layout and the teleport settings, then
 * serves the /warp and /skwarps commands and their tab completion. A teleport first checks
 * permission, the target world and the balance. It then either jumps at once or starts a Warmup
 * countdown, tracked per player in warmups, which ticks on the player's scheduler until it reaches
 * zero and calls arrive. arrive withdraws the cost before the jump. Admin subcommands change a
 * warp through warps.put and rebuild the icon map in symbole so the menu picks up the change.
 * reload rereads both config files and the store, then runs applySettings again.
 */
package net.beltaza.warps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import net.beltaza.warps.lib.config.ConfigFile;
import net.beltaza.warps.lib.economy.EconomyHook;
import net.beltaza.warps.lib.gui.ItemSpec;
import net.beltaza.warps.lib.gui.MenuConfig;
import net.beltaza.warps.lib.gui.MenuListener;
import net.beltaza.warps.lib.platform.Scheduler;
import net.beltaza.warps.lib.platform.Teleports;
import net.beltaza.warps.lib.sound.Sounds;
import net.beltaza.warps.lib.storage.StorageFactory;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.MemoryConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class WarpsPlugin extends WarpsBase implements CommandExecutor, TabCompleter {

    /**
     * Warp names are 1 to 32 letters, digits, underscores or hyphens; setWarp checks this together
     * with RESERVIERT.
     */
    private static final Pattern NAME = Pattern.compile("[A-Za-z0-9_-]{1,32}");
    /** Words that must never become warp names. */
    private static final List<String> RESERVIERT = List.of("set", "delete", "edit");

    private WarpStore warps;
    private Sounds sounds;
    private ConfigFile menuFile;
    private MenuConfig menu;
    /**
     * Replaced in applySettings by the first character of menu.content-symbol, falling back to '#'
     * when that is missing or empty.
     */
    private char contentSymbol = '#';
    /**
     * Warp keys from menu.order; ordered() places these first.
     */
    private List<String> reihenfolge = List.of();

    private int defaultWarmup;
    private double cancelDistance;
    private boolean cancelOnDamage;
    private boolean preloadDestination;
    private String permissionPrefix;

    /** Eigene Klicksymbole je Warp, key -> Icon. */
    private final Map<String, ItemSpec> symbole = new HashMap<>();

    /** Aktive Countdowns; spieler -> Ankuendigung. */
    private final Map<UUID, Warmup> warmups = new ConcurrentHashMap<>();

    @Override
    protected void start() {
        // menuFile has to be loaded before applySettings, which reads the layout, order and item
        // defaults from it.
        menuFile = new ConfigFile(this, "menu-warps.yml").load(true, "items");
        warps = new WarpStore(this, StorageFactory.baue(this, config().yaml().getConfigurationSection("storage")));
        // The store has to be loaded before applySettings, because baueSymbole iterates
        // warps.all().
        warps.load();
        applySettings();

        // Listeners and commands are registered only after applySettings, so sounds and menu are
        // already set when the first event or command arrives.
        getServer().getPluginManager().registerEvents(new MenuListener(this), this);
        getServer().getPluginManager().registerEvents(new WarpsListener(this), this);

        for (String name : new String[] {"warp", "skwarps"}) {
            PluginCommand command = getCommand(name);
            if (command == null) {
                getLogger().warning("Command /" + name + " is missing from plugin.yml.");
                continue;
            }
            command.setExecutor(this);
            command.setTabCompleter(this);
        }

        // PlaceholderAPI is optional.
        if (getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
            if (WarpsPlaceholders.register(this)) {
                getLogger().info("PlaceholderAPI hooked: %skwarps_...% is available.");
            } else {
                getLogger().warning("PlaceholderAPI is installed but refused the expansion.");
            }
        }
        // Only nag when a price is actually in use.
        if (kostetEtwas() && !economy().available()) {
            getLogger().warning("At least one warp has a price, but no Vault economy is installed - those warps will refuse to teleport.");
        }
        getLogger().info("SKWarps ready - " + warps.size() + " warp(s)"
                + (Scheduler.folia() ? ", running on Folia." : "."));
    }

    @Override
    protected void stop() {
        // Stopping each countdown cancels its pending tick before the map is cleared, so no step
        // runs after shutdown.
        for (Warmup warmup : warmups.values()) {
            warmup.stoppe();
        }
        warmups.clear();
        // warps can still be null if start failed before the store was created.
        if (warps != null) {
            warps.shutdown();
        }
    }

    private void applySettings() {
        YamlConfiguration yaml = config().yaml();
        // Negative values are clamped, so defaultWarmup is at least 0; warmupFor relies on it as
        // the fallback for warps with a negative warmup.
        defaultWarmup = Math.max(0, yaml.getInt("teleport.warmup-seconds", 3));
        // Clamped to at least 0.1 blocks, so even a zero setting never cancels a countdown for a
        // player standing still.
        cancelDistance = Math.max(0.1D, yaml.getDouble("teleport.cancel-distance", 0.7D));
        cancelOnDamage = yaml.getBoolean("teleport.cancel-on-damage", true);
        preloadDestination = yaml.getBoolean("teleport.preload-destination", true);
        permissionPrefix = yaml.getString("permission-prefix", "skwarps.warp.");
        sounds = new Sounds(yaml.getConfigurationSection("sounds"));
        // The menu listener receives the new Sounds on every apply, so after a reload it plays the
        // reloaded sounds.
        MenuListener.useSounds(this, sounds);

        menu = MenuConfig.load(menuFile.yaml(), "menu.layout", getLogger());
        String symbol = menuFile.yaml().getString("menu.content-symbol", "#");
        contentSymbol = symbol == null || symbol.isEmpty() ? '#' : symbol.charAt(0);
        // Copied into a new list before being stored in reihenfolge.
        reihenfolge = new ArrayList<>(menuFile.yaml().getStringList("menu.order"));
        baueSymbole();
    }

    /** Liest die Icons neu ein. */
    private void baueSymbole() {
        // Clearing first means a deleted warp, or a warp whose icon was removed, leaves no stale
        // entry behind.
        symbole.clear();
        String standardName = menuFile.yaml().getString("items.entry.name", "&f%name%");
        List<String> standardLore = menuFile.yaml().getStringList("items.entry.lore");
        for (Warp warp : warps.all()) {
            if (!warp.hasIcon()) {
                continue;
            }
            // ItemSpec mit den Warp-Feldern in einer virtuellen Section fuettern.
            ConfigurationSection icon =
                    new MemoryConfiguration().createSection("icon");
            icon.set("material", warp.iconMaterial());
            // An empty icon name or lore falls back to items.entry.name and items.entry.lore from
            // the menu file.
            icon.set("name", warp.iconName().isEmpty() ? standardName : warp.iconName());
            icon.set("lore", warp.iconLore().isEmpty() ? standardLore : warp.iconLore());
            symbole.put(warp.key(), ItemSpec.from(icon, warp.key(), getLogger()));
        }
    }

    /** Wahr, sobald ein Warp etwas kostet. */
    private boolean kostetEtwas() {
        for (Warp warp : warps.all()) {
            if (warp.cost() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same order as start: both files first, then the store, then applySettings, which rebuilds
     * the icons from the freshly loaded warps.
     */
    private void reload() {
        config().load(true);
        menuFile.load(true, "items");
        warps.load();
        applySettings();
    }

    // --- Schnittstelle ----------------------------------------------------

    WarpStore warps() {
        return warps;
    }

    MenuConfig menu() {
        return menu;
    }

    char contentSymbol() {
        return contentSymbol;
    }

    /**
     * Returns null when the warp has no custom icon.
     */
    ItemSpec symbol(String key) {
        return symbole.get(key);
    }

    Sounds sounds() {
        return sounds;
    }

    boolean cancelOnDamage() {
        return cancelOnDamage;
    }

    /**
     * Warps in menu order: explicitly ordered ones first, then all remaining
     * ones.
     */
    List<Warp> ordered() {
        // Example: with menu.order [b, x, b] and warps a, b, c, the result is b followed by a and
        // c in warps.all() order; the unknown key x and the second b are skipped.
        List<Warp> result = new ArrayList<>();
        for (String key : reihenfolge) {
            Warp warp = warps.get(key);
            if (warp != null && !result.contains(warp)) {
                result.add(warp);
            }
        }
        for (Warp warp : warps.all()) {
            if (!result.contains(warp)) {
                result.add(warp);
            }
        }
        return result;
    }

    boolean mayUse(Player player, Warp warp) {
        // Any one of three is enough: an open warp, the skwarps.admin permission, or the warp's
        // own permission.
        return warp.open() || player.hasPermission("skwarps.admin") || player.hasPermission(warp.permission());
    }

    double priceFor(Player player, Warp warp) {
        // A holder of skwarps.free pays 0, and cost() <= 0 also counts as free; callers treat 0 as
        // meaning no economy check and no withdrawal.
        if (warp.cost() <= 0 || player.hasPermission("skwarps.free")) {
            return 0;
        }
        return warp.cost();
    }

    int warmupFor(Player player, Warp warp) {
        if (player.hasPermission("skwarps.instant")) {
            return 0;
        }
        // A negative per-warp warmup means the warp uses the default. Example: warmup -1 with a
        // default of 3 gives 3, while warmup 0 gives an instant jump.
        return warp.warmup() >= 0 ? warp.warmup() : defaultWarmup;
    }

    String priceText(Warp warp) {
        if (warp.cost() <= 0) {
            return config().yaml().getString("formats.cost-free", "Free");
        }
        return EconomyHook.format(warp.cost());
    }

    String warmupText(Warp warp) {
        // Uses the same fallback as warmupFor but ignores skwarps.instant, so it shows the warp's
        // configured delay and not what a given player will wait.
        int seconds = warp.warmup() >= 0 ? warp.warmup() : defaultWarmup;
        return seconds <= 0
                ? config().yaml().getString("formats.warmup-none", "instant")
                : String.valueOf(seconds);
    }

    // --- Teleport ---------------------------------------------------------

    /** Prueft Rechte, Zielwelt und Geld und startet dann den Countdown oder springt sofort. */
    void teleport(Player player, Warp warp) {
        // The checks run in order: permission, then the world, then money. The first failure sends
        // its message plus the deny sound and stops.
        if (!mayUse(player, warp)) {
            deny(player, "warp-locked", Map.of("warp", warp.name()));
            return;
        }
        Location destination = warp.toLocation(getServer());
        if (destination == null) {
            deny(player, "world-missing", Map.of("warp", warp.name(), "world", warp.world()));
            return;
        }
        double cost = priceFor(player, warp);
        if (cost > 0) {
            if (!economy().available()) {
                deny(player, "economy-missing", Map.of("warp", warp.name()));
                return;
            }
            // This only checks the balance up front; the actual withdrawal happens later in
            // arrive, after any countdown.
            if (economy().balance(player) < cost) {
                deny(player, "not-enough-money",
                        Map.of("warp", warp.name(), "cost", EconomyHook.format(cost)));
                return;
            }
        }
        // Ein neuer Warp bricht einen laufenden Countdown ab.
        Warmup alt = warmups.remove(player.getUniqueId());
        if (alt != null) {
            alt.stoppe();
        }

        int warmup = warmupFor(player, warp);
        if (warmup <= 0) {
            arrive(player, warp, destination, cost);
            return;
        }
        // The chunk preload runs only when there is a countdown; an instant jump skips it.
        if (preloadDestination) {
            // Best effort: holt den Ziel-Chunk schon waehrend des Countdowns.
            heizeVor(destination);
        }
        Warmup running = new Warmup(player, warp, destination, cost, warmup);
        // The entry goes into the map before starte, because each step exits unless warmups maps
        // the player to this very instance.
        warmups.put(player.getUniqueId(), running);
        running.starte();
    }

    /** Kassiert im allerletzten Augenblick noch einmal; Geld kann weg sein. */
    private void arrive(Player player, Warp warp, Location destination, double cost) {
        // Money is withdrawn before the jump. If withdraw fails, for example because the player
        // spent the money during the countdown, the warp is denied.
        if (cost > 0 && !economy().withdraw(player, cost)) {
            deny(player, "not-enough-money",
                    Map.of("warp", warp.name(), "cost", EconomyHook.format(cost)));
            return;
        }
        // The arrival messages and sounds run only from the success callback of springe; a jump
        // that fails or never happens gives the money back.
        springe(player, destination, () -> {
            teleportMessage(player, "teleported", Map.of("warp", warp.name()));
            sounds.play(player, "teleported");
            if (cost > 0) {
                message(player, "paid", Map.of("warp", warp.name(), "cost", EconomyHook.format(cost)));
            }
        }, () -> {
            if (cost > 0 && economy().deposit(player, cost)) {
                deny(player, "refunded", Map.of("warp", warp.name(), "cost", EconomyHook.format(cost)));
            }
        });
    }

    /** Teleportiert im Kontext des Spielers und fuehrt danach, wenn es geklappt hat, afterwards dort aus. */
    private void springe(Player player, Location destination, Runnable afterwards, Runnable failed) {
        // The teleport starts on the player's entity scheduler. Its result callback then schedules
        // afterwards back onto that scheduler, but only when ok is exactly Boolean.TRUE; null or
        // false, or a player who left before the teleport could start, runs failed instead.
        Scheduler.atEntity(this, player, () -> Teleports.nach(this, player, destination, ok -> {
            if (!Boolean.TRUE.equals(ok)) {
                failed.run();
                return;
            }
            Scheduler.atEntity(this, player, afterwards);
        }), failed);
    }

    /** Laedt den Ziel-Chunk vor; nicht auf Folia. */
    private void heizeVor(Location destination) {
        // Skipped on Folia and when the destination has no world; getChunkAt then loads the chunk
        // on the destination's region scheduler.
        if (Scheduler.folia() || destination.getWorld() == null) {
            return;
        }
        Scheduler.atLocation(this, destination, () -> {
            try {
                destination.getWorld().getChunkAt(destination);
            } catch (RuntimeException ignored) {
                // Das Vorladen ist nur best effort.
            }
        });
    }

    /** Bricht den Countdown ab, wenn sich der Spieler zu weit entfernt hat. */
    void handleMove(Player player, Location now) {
        // Only an existing countdown can be cancelled here; zuWeit returns false until the first
        // step has recorded the start position.
        Warmup warmup = warmups.get(player.getUniqueId());
        if (warmup != null && warmup.zuWeit(now)) {
            cancelWarmup(player.getUniqueId(), true);
        }
    }

    /** Beendet den Countdown des Spielers; mit announce erfaehrt er davon. */
    void cancelWarmup(UUID id, boolean announce) {
        // Removing first makes any step that is already scheduled see that warmups no longer maps
        // to its Warmup, so it returns without acting.
        Warmup warmup = warmups.remove(id);
        if (warmup == null) {
            return;
        }
        warmup.stoppe();
        if (!announce) {
            return;
        }
        // The message is skipped when the player is offline, which also covers the step that
        // cancels with announce false for that reason.
        Player player = getServer().getPlayer(id);
        if (player != null) {
            teleportMessage(player, "teleport-cancelled", Map.of());
            sounds.play(player, "deny");
        }
    }

    /**
     * Ein laufender Countdown, Sekunde fuer Sekunde getaktet im Thread des
     * Spielers. Laeuft er ab, springt es; bricht er ab, springt nichts.
     */
    private final class Warmup {

        private final Player player;
        private final Warp warp;
        private final Location ziel;
        private final double kosten;

        /**
         * Seconds still to announce; only the scheduled step changes it.
         */
        private int rest;
        /**
         * Set at the first step and not when the command ran, so distance is measured from where
         * the player stood at the first tick.
         */
        private volatile Location start;
        private volatile boolean beendet;
        /**
         * Handle of the next scheduled step, kept so that stoppe can cancel it.
         */
        private volatile Scheduler.Task naechster;

        Warmup(Player player, Warp warp, Location ziel, double kosten, int rest) {
            this.player = player;
            this.warp = warp;
            this.ziel = ziel;
            this.kosten = kosten;
            this.rest = rest;
        }

        void starte() {
            schritt();
        }

        boolean zuWeit(Location now) {
            Location origin = start;
            if (origin == null || now == null) {
                return false;
            }
            // Worlds are compared by reference, and a change of world always counts as too far.
            // Otherwise the straight-line distance must exceed cancelDistance.
            return origin.getWorld() != now.getWorld()
                    || origin.distance(now) > cancelDistance;
        }

        private void schritt() {
            Scheduler.atEntity(WarpsPlugin.this, player, () -> {
                // Exits if this countdown was stopped or replaced, which guards against a step
                // that was already scheduled when cancelWarmup or a new teleport ran.
                if (beendet || warmups.get(player.getUniqueId()) != this) {
                    return;
                }
                if (!player.isOnline()) {
                    cancelWarmup(player.getUniqueId(), false);
                    return;
                }
                Location now = player.getLocation();
                if (start == null) {
                    start = now.clone();
                } else if (zuWeit(now)) {
                    cancelWarmup(player.getUniqueId(), true);
                    return;
                }
                // Example with rest 3: the steps announce 3, 2 and 1, each 20 ticks apart, and the
                // fourth step, with rest at 0, calls arrive.
                if (rest <= 0) {
                    stoppe();
                    // The two-argument remove removes the entry only while it still maps to this
                    // countdown, so a newer countdown for the same player is left untouched.
                    warmups.remove(player.getUniqueId(), this);
                    arrive(player, warp, ziel, kosten);
                    return;
                }
                teleportMessage(player, "teleport-countdown",
                        Map.of("seconds", String.valueOf(rest), "warp", warp.name()));
                sounds.play(player, "countdown");
                rest--;
                // 20 ticks between steps is one announced second per step.
                naechster = Scheduler.later(WarpsPlugin.this, this::schritt, 20L);
            });
        }

        void stoppe() {
            // Setting beendet stops a step that is already running or queued. Reading naechster
            // into a local and nulling it first means each task is cancelled at most once.
            beendet = true;
            Scheduler.Task task = naechster;
            naechster = null;
            if (task != null) {
                task.cancel();
            }
        }
    }

    // --- Befehle ----------------------------------------------------------

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // /skwarps ignores its arguments: any use by an admin reloads.
        if (command.getName().equalsIgnoreCase("skwarps")) {
            if (!sender.hasPermission("skwarps.admin")) {
                message(sender, "no-permission");
                return true;
            }
            reload();
            message(sender, "reloaded");
            return true;
        }
        if (!(sender instanceof Player player)) {
            message(sender, "players-only");
            return true;
        }
        if (!player.hasPermission("skwarps.use")) {
            message(player, "no-permission");
            return true;
        }
        if (args.length == 0) {
            // With no warps at all the menu is not opened and the "none" message is sent instead.
            if (warps.size() == 0) {
                message(player, "none");
                return true;
            }
            sounds.play(player, "menu-open");
            new WarpsMenu(player, this).open();
            return true;
        }

        String sub = args[0].toLowerCase(Locale.ROOT);
        // Reserved words are intercepted before any warp lookup, so a non-admin typing /warp set
        // gets no-permission and not not-found.
        if (RESERVIERT.contains(sub)) {
            if (!player.hasPermission("skwarps.admin")) {
                message(player, "no-permission");
                return true;
            }
            switch (sub) {
                case "set" -> setWarp(player, args);
                case "delete" -> deleteWarp(player, args);
                // default can only be "edit", since RESERVIERT holds exactly three words.
                default -> editWarp(player, args);
            }
            return true;
        }
        Warp warp = warps.get(args[0]);
        if (warp == null) {
            deny(player, "not-found", Map.of("warp", args[0]));
            return true;
        }
        teleport(player, warp);
        return true;
    }

    private void setWarp(Player player, String[] args) {
        if (args.length < 2) {
            message(player, "usage-set");
            return;
        }
        String name = args[1];
        // The name is matched against NAME and must not equal a reserved word in any case; without
        // this check /warp edit could never reach a warp named "edit".
        if (!NAME.matcher(name).matches() || RESERVIERT.contains(name.toLowerCase(Locale.ROOT))) {
            deny(player, "name-invalid", Map.of("name", name));
            return;
        }
        Warp existing = warps.get(name);
        // An existing warp is rebuilt through existing.an with the player's location and answers
        // with "moved"; a new one is made by Warp.of and answers with "set".
        Warp updated = existing == null
                ? Warp.of(name, player.getLocation())
                : existing.an(player.getLocation());
        warps.put(updated);
        // The icons are rebuilt so that symbole stays in step with the store.
        baueSymbole();
        message(player, existing == null ? "set" : "moved", Map.of("warp", updated.name()));
        sounds.play(player, "warp-set");
    }

    private void deleteWarp(Player player, String[] args) {
        if (args.length < 2) {
            message(player, "usage-delete");
            return;
        }
        // remove returns false when no such warp exists, which gives not-found.
        if (!warps.remove(args[1])) {
            deny(player, "not-found", Map.of("warp", args[1]));
            return;
        }
        baueSymbole();
        message(player, "deleted", Map.of("warp", args[1]));
        sounds.play(player, "warp-deleted");
    }

    private void editWarp(Player player, String[] args) {
        // /warp edit <warp> <cost|warmup|permission|display|icon> <wert>
        if (args.length < 3) {
            message(player, "usage-edit");
            return;
        }
        Warp warp = warps.get(args[1]);
        if (warp == null) {
            deny(player, "not-found", Map.of("warp", args[1]));
            return;
        }
        // Every word from index 3 on is joined by single spaces. Example: /warp edit spawn display
        // Main Spawn gives value "Main Spawn"; with only three arguments value is "".
        String value = args.length > 3
                ? String.join(" ", Arrays.copyOfRange(args, 3, args.length)).trim() : "";
        switch (args[2].toLowerCase(Locale.ROOT)) {
            case "cost" -> {
                // A parsed cost of 0 or less is reported with the free text, matching priceFor and
                // priceText.
                double cost = EconomyHook.parseAmount(value);
                warps.put(warp.mitPreis(cost));
                message(player, "edited-cost", Map.of("warp", warp.name(),
                        "cost", cost <= 0 ? config().yaml().getString("formats.cost-free", "Free")
                                : EconomyHook.format(cost)));
            }
            case "warmup" -> {
                Integer seconds = zahl(value);
                // -1 is accepted because warmupFor treats negative values as using the default;
                // anything below -1, or text that is not a number, shows the usage message.
                if (seconds == null || seconds < -1) {
                    message(player, "usage-edit");
                    return;
                }
                warps.put(warp.mitWartezeit(seconds));
                // The reported text is computed from a Warp built with the new seconds, so it
                // matches what was stored.
                message(player, "edited-warmup",
                        Map.of("warp", warp.name(), "warmup", warmupText(warp.mitWartezeit(seconds))));
            }
            case "permission" -> {
                // "none"/"open" oeffnet den Warp, "auto" nimmt <praefix><name>.
                String permission;
                // An empty value, "none" or "open" all store an empty permission; "auto" stores
                // permissionPrefix plus the warp key.
                if (value.isEmpty() || value.equalsIgnoreCase("none") || value.equalsIgnoreCase("open")) {
                    permission = "";
                } else if (value.equalsIgnoreCase("auto")) {
                    permission = permissionPrefix + warp.key();
                } else {
                    permission = value;
                }
                warps.put(warp.mitRecht(permission));
                if (permission.isEmpty()) {
                    message(player, "edited-permission-open", Map.of("warp", warp.name()));
                } else {
                    message(player, "edited-permission",
                            Map.of("warp", warp.name(), "permission", permission));
                }
            }
            case "display" -> {
                if (value.isEmpty()) {
                    message(player, "usage-edit");
                    return;
                }
                Warp renamed = warp.mitNamen(value);
                warps.put(renamed);
                baueSymbole();
                // The message pairs the unchanged key with the new display name.
                message(player, "edited-display", Map.of("warp", warp.key(), "name", renamed.name()));
            }
            case "icon" -> {
                // setzeSymbol sends its own denial and returns false, which skips the success
                // sound below.
                if (!setzeSymbol(player, warp)) {
                    return;
                }
            }
            default -> {
                message(player, "usage-edit");
                return;
            }
        }
        // Reached only after a successful edit; every failing branch returns before this line.
        sounds.play(player, "warp-set");
    }

    /** Nimmt das Item in der Hand als Klicksymbol. */
    private boolean setzeSymbol(Player player, Warp warp) {
        ItemStack hand = player.getInventory().getItemInMainHand();
        // An empty hand or an air item is refused, so an icon always has a real material.
        if (hand == null || hand.getType().isAir()) {
            deny(player, "icon-empty-hand", Map.of("warp", warp.name()));
            return false;
        }
        // An item without a display name or lore stores empty values, and baueSymbole then falls
        // back to items.entry.name and items.entry.lore.
        String name = "";
        List<String> lore = List.of();
        ItemMeta meta = hand.getItemMeta();
        if (meta != null) {
            if (meta.hasDisplayName()) {
                name = meta.getDisplayName();
            }
            if (meta.hasLore() && meta.getLore() != null) {
                lore = new ArrayList<>(meta.getLore());
            }
        }
        // The material is stored by enum name, which baueSymbole passes on to ItemSpec as the
        // material.
        warps.put(warp.mitSymbol(hand.getType().name(), name, lore));
        baueSymbole();
        message(player, "edited-icon", Map.of("warp", warp.name(), "material", hand.getType().name()));
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("skwarps")) {
            // Only one suggestion exists here: "reload" while the typed first argument is a prefix
            // of it.
            if (args.length == 1 && "reload".startsWith(args[0].toLowerCase(Locale.ROOT))) {
                return List.of("reload");
            }
            return List.of();
        }
        if (!(sender instanceof Player player)) {
            return List.of();
        }
        boolean admin = player.hasPermission("skwarps.admin");
        List<String> options = new ArrayList<>();
        if (args.length == 1) {
            // Non-admins are offered only the warps that mayUse lets them use; admins also get the
            // reserved words.
            for (Warp warp : warps.all()) {
                if (mayUse(player, warp)) {
                    options.add(warp.key());
                }
            }
            if (admin) {
                options.addAll(RESERVIERT);
            }
        } else if (admin && args.length == 2 && !args[0].equalsIgnoreCase("set")) {
            options.addAll(warps.names());
        } else if (admin && args.length == 3 && args[0].equalsIgnoreCase("edit")) {
            options.addAll(List.of("cost", "warmup", "permission", "display", "icon"));
        } else if (admin && args.length == 4 && args[0].equalsIgnoreCase("edit")
                && args[2].equalsIgnoreCase("permission")) {
            options.addAll(List.of("auto", "none"));
        }
        // Case-insensitive prefix filter on the last argument. Example: typing "sp" keeps both
        // "spawn" and "Spawn"; an empty last argument keeps every option.
        String typed = args[args.length - 1].toLowerCase(Locale.ROOT);
        options.removeIf(option -> !option.toLowerCase(Locale.ROOT).startsWith(typed));
        return options;
    }

    private Integer zahl(String value) {
        try {
            // Surrounding spaces are trimmed. An empty or non-numeric value returns null, which
            // the caller turns into the usage message.
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    /**
     * Every refusal pairs its message with the "deny" sound, so failures sound the same
     * everywhere.
     */
    private void deny(Player player, String key, Map<String, String> placeholders) {
        message(player, key, placeholders);
        sounds.play(player, "deny");
    }
}
