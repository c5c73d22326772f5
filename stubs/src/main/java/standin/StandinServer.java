/*
 * Stand-in for a Paper server, so the plug-in can run where Paper can't be had. It loads the
 * plug-in that plugin.yml on the classpath names, with its data folder plugins/<name>/ in the
 * server folder, and keeps the worlds, players, commands, listeners, permission defaults, services
 * and a tick clock that moves only when told to. Vault, with an in-memory economy, and
 * PlaceholderAPI are there as plain host plug-ins unless left out. What players would see is
 * printed.
 */
package standin;

import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import io.papermc.paper.threadedregions.scheduler.GlobalRegionScheduler;
import io.papermc.paper.threadedregions.scheduler.RegionScheduler;
import io.papermc.paper.threadedregions.scheduler.ScheduledTask;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

final class StandinServer implements Server, PluginManager, ServicesManager {

    final PrintStream aus;
    final StandinEconomy economy = new StandinEconomy();
    final CommandSender konsole = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            aus.println("console < " + farblos(message));
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    private final File ordner;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Set<Plugin> aktiv = new HashSet<>();
    private final Map<String, PluginCommand> befehle = new HashMap<>();
    private final Map<Class<?>, Object> dienste = new HashMap<>();
    private final List<Empfaenger> empfaenger = new ArrayList<>();
    private final Map<String, World> welten = new HashMap<>();
    private final Map<String, StandinPlayer> spieler = new LinkedHashMap<>();
    private final PriorityQueue<Aufgabe> aufgaben = new PriorityQueue<>();
    private ConfigurationSection rechte;
    private long tick;
    private long nummer;

    private record Empfaenger(Plugin plugin, Object listener, Method methode) {
    }

    StandinServer(File ordner, PrintStream aus) {
        this.ordner = ordner;
        this.aus = aus;
        Bukkit.setServer(this);
        welt("world");
    }

    void starte(Set<String> ohne) throws ReflectiveOperationException {
        for (String host : List.of("Vault", "PlaceholderAPI")) {
            if (ohne.contains(host)) continue;
            lade(new JavaPlugin() { }, host, "stand-in");
            aktiv.add(plugins.get(host));
        }
        if (plugins.containsKey("Vault")) dienste.put(Economy.class, economy);

        YamlConfiguration yml = YamlConfiguration.loadConfiguration(new InputStreamReader(
                getClass().getClassLoader().getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
        JavaPlugin plugin = (JavaPlugin) Class.forName(yml.getString("main"))
                .getDeclaredConstructor().newInstance();
        lade(plugin, yml.getString("name"), yml.getString("version"));
        for (String name : yml.getConfigurationSection("commands").getKeys(false)) {
            befehle.put(name, new PluginCommand(name, plugin));
        }
        rechte = yml.getConfigurationSection("permissions");
        aktiv.add(plugin);
        try {
            plugin.onEnable();
        } catch (RuntimeException e) {
            plugin.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
            disablePlugin(plugin);
        }
    }

    private void lade(JavaPlugin plugin, String name, String version) {
        plugin.init(this, new PluginDescriptionFile(name, version),
                new File(ordner, "plugins/" + name), logger(name));
        plugins.put(name, plugin);
    }

    private Logger logger(String name) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                aus.println("[" + name + "] "
                        + (record.getLevel() == Level.INFO ? "" : record.getLevel() + ": ")
                        + record.getMessage()
                        + (record.getThrown() == null ? "" : " (" + record.getThrown() + ")"));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return logger;
    }

    // The plug-in goes before the hosts it may use, as a server disables in reverse order.
    void stoppe() {
        List<Plugin> alle = new ArrayList<>(plugins.values());
        for (int i = alle.size() - 1; i >= 0; i--) {
            disablePlugin(alle.get(i));
        }
    }

    static String farblos(String text) {
        return text.replaceAll("\u00a7.", "");
    }

    // plugin.yml's default: true, false, op or not op; ops alone for anything undeclared.
    boolean standardRecht(String node, boolean op) {
        String standard = rechte == null ? "op" : rechte.getString(node + ".default", "op");
        return switch (standard.toLowerCase(Locale.ROOT)) {
            case "true" -> true;
            case "false" -> false;
            // Only this spelling means not op here; Bukkit also reads notop, !op and similar
            // forms, which fall to op in this code.
            case "not op" -> !op;
            default -> op;
        };
    }

    // --- Players and worlds

    World welt(String name) {
        return welten.computeIfAbsent(name, StandinWorld::new);
    }

    StandinPlayer spieler(String name) {
        StandinPlayer gefunden = spieler.get(name.toLowerCase(Locale.ROOT));
        if (gefunden == null) throw new IllegalArgumentException("no player named " + name);
        return gefunden;
    }

    void join(String name, boolean op) {
        // No PlayerJoinEvent is fired here, unlike Paper.
        spieler.put(name.toLowerCase(Locale.ROOT),
                new StandinPlayer(this, name, op, new Location(welt("world"), 0.5, 64, 0.5)));
    }

    void quit(StandinPlayer player) {
        callEvent(new PlayerQuitEvent(player));
        player.online = false;
        spieler.remove(player.getName().toLowerCase(Locale.ROOT));
    }

    void move(StandinPlayer player, Location to) {
        callEvent(new PlayerMoveEvent(player, to));
        // The player always ends at to, as this move event cannot be cancelled or redirected,
        // unlike Paper's.
        player.ort = to;
    }

    void click(StandinPlayer player, int slot) {
        StandinInventory oben = player.offen;
        if (oben == null) throw new IllegalStateException(player.getName() + " has no inventory open");
        Inventory geklickt = slot < oben.getSize() ? oben : player.inventar;
        // getSlot here is the raw slot for either inventory, whereas Paper's getSlot gives the
        // index within the clicked inventory.
        InventoryClickEvent event = new InventoryClickEvent(player, oben, geklickt, slot);
        callEvent(event);
        // As on a real server, a click that nobody cancels picks the item up.
        ItemStack item = geklickt.getItem(slot);
        if (event.isCancelled() || item == null) return;
        geklickt.setItem(slot, null);
        aus.println(player.getName() + " takes " + item.getType());
    }

    // --- Commands

    void befehl(CommandSender sender, String zeile) {
        String[] teile = zeile.substring(1).split(" ");
        PluginCommand befehl = aktiverBefehl(teile[0]);
        if (befehl == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        // No plugin.yml permission is tested and the executor's result is dropped, whereas Paper
        // tests the permission and prints the usage when onCommand returns false.
        befehl.getExecutor().onCommand(sender, befehl, teile[0], Arrays.copyOfRange(teile, 1, teile.length));
    }

    List<String> tab(CommandSender sender, String zeile) {
        String[] teile = zeile.substring(1).split(" ", -1);
        PluginCommand befehl = aktiverBefehl(teile[0]);
        // With no tab completer nothing is offered, whereas Paper falls back to an executor that
        // is a TabCompleter and then to online player names.
        if (befehl == null || befehl.getTabCompleter() == null) return List.of();
        String[] args = teile.length > 1 ? Arrays.copyOfRange(teile, 1, teile.length) : new String[] {""};
        return befehl.getTabCompleter().onTabComplete(sender, befehl, teile[0], args);
    }

    private PluginCommand aktiverBefehl(String name) {
        PluginCommand befehl = befehle.get(name.toLowerCase(Locale.ROOT));
        return befehl != null && aktiv.contains(befehl.getPlugin()) ? befehl : null;
    }

    // --- Ticks: tasks wait in a queue until tick runs the server clock up to them

    private final class Aufgabe implements ScheduledTask, Comparable<Aufgabe> {

        private final long faellig;
        private final long nr;
        private final Consumer<ScheduledTask> arbeit;
        private boolean abgesagt;
        private boolean gelaufen;

        Aufgabe(long faellig, Consumer<ScheduledTask> arbeit) {
            this.faellig = faellig;
            this.nr = nummer++;
            this.arbeit = arbeit;
        }

        @Override
        public CancelledState cancel() {
            if (gelaufen) return CancelledState.ALREADY_EXECUTED;
            if (abgesagt) return CancelledState.CANCELLED_ALREADY;
            abgesagt = true;
            return CancelledState.CANCELLED_BY_CALLER;
        }

        @Override
        public int compareTo(Aufgabe andere) {
            return faellig != andere.faellig ? Long.compare(faellig, andere.faellig) : Long.compare(nr, andere.nr);
        }
    }

    ScheduledTask plane(long verzoegerung, Consumer<ScheduledTask> arbeit) {
        // A delay below 1 becomes 1, where Paper's delayed schedulers reject it.
        Aufgabe aufgabe = new Aufgabe(tick + Math.max(1, verzoegerung), arbeit);
        aufgaben.add(aufgabe);
        return aufgabe;
    }

    void tick(int anzahl) {
        for (int i = 0; i < anzahl; i++) {
            tick++;
            while (!aufgaben.isEmpty() && aufgaben.peek().faellig <= tick) {
                Aufgabe aufgabe = aufgaben.poll();
                if (aufgabe.abgesagt) continue;
                aufgabe.gelaufen = true;
                aufgabe.arbeit.accept(aufgabe);
            }
        }
    }

    // --- Server

    @Override
    public World getWorld(String name) {
        return welten.get(name);
    }

    @Override
    public Player getPlayer(UUID id) {
        return spieler.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return befehle.get(name);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // Any size is accepted, unlike Paper, which requires a multiple of 9 from 9 to 54.
        return new StandinInventory(owner, size, title);
    }

    @Override
    public RegionScheduler getRegionScheduler() {
        return (plugin, location, run) -> plane(1, task -> run.run());
    }

    @Override
    public GlobalRegionScheduler getGlobalRegionScheduler() {
        return (plugin, task, delay) -> plane(delay, task);
    }

    // --- PluginManager

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only methods declared on the listener's own class count, and EventPriority and
        // ignoreCancelled are ignored, so handlers run in registration order; Paper also refuses a
        // plug-in that is not enabled.
        for (Method methode : listener.getClass().getDeclaredMethods()) {
            if (methode.isAnnotationPresent(EventHandler.class) && methode.getParameterCount() == 1) {
                methode.setAccessible(true);
                empfaenger.add(new Empfaenger(plugin, listener, methode));
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        for (Empfaenger e : List.copyOf(empfaenger)) {
            if (!aktiv.contains(e.plugin()) || !e.methode().getParameterTypes()[0].isInstance(event)) continue;
            try {
                e.methode().invoke(e.listener(), event);
            } catch (InvocationTargetException fehler) {
                e.plugin().getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName(),
                        fehler.getCause());
            } catch (IllegalAccessException fehler) {
                throw new IllegalStateException(fehler);
            }
        }
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        // Tasks, listeners and services stay registered and an exception from onDisable
        // propagates, whereas Paper cancels the plug-in's tasks, unregisters its listeners and
        // services, and logs such an error.
        if (!aktiv.remove(plugin)) return;
        plugin.getLogger().info("Disabling " + plugin.getName());
        plugin.onDisable();
    }

    // --- ServicesManager

    @Override
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        Object dienst = dienste.get(service);
        return dienst == null ? null : new RegisteredServiceProvider<>(service.cast(dienst));
    }
}
