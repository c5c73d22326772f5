/*
 * One YAML file in the plugin's folder, seeded from the copy bundled in the jar. load writes the
 * bundled copy when the file is missing and, when asked, adds keys that a newer bundled copy has,
 * so an update brings its new settings without touching the user's values.
 */
package net.beltaza.warps.lib.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/** A config file in the data folder, with the bundled file as its template. */
public final class ConfigFile {

    private final Plugin plugin;
    private final String datei;
    private YamlConfiguration yaml = new YamlConfiguration();

    public ConfigFile(Plugin plugin, String datei) {
        this.plugin = plugin;
        this.datei = datei;
    }

    /**
     * Reads the file. With ergaenzen, keys of the bundled file that the user's file lacks are added,
     * except under the sections named in ohne, and the file is saved only when one was added.
     */
    public ConfigFile load(boolean ergaenzen, String... ohne) {
        File file = new File(plugin.getDataFolder(), datei);
        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                try (InputStream vorlage = plugin.getResource(datei)) {
                    Files.copy(vorlage, file.toPath());
                }
            }
            YamlConfiguration geladen = new YamlConfiguration();
            // load throws on broken YAML, so a typo never leads to the user's file being replaced
            // by the bundled defaults below; the previous values stay in use.
            geladen.load(file);
            if (ergaenzen && ergaenze(geladen, ohne)) {
                geladen.save(file);
            }
            yaml = geladen;
        } catch (IOException | InvalidConfigurationException e) {
            throw new IllegalStateException("Could not load " + file + ": " + e.getMessage(), e);
        }
        return this;
    }

    private boolean ergaenze(YamlConfiguration ziel, String[] ohne) throws IOException {
        YamlConfiguration vorlage;
        try (Reader in = new InputStreamReader(plugin.getResource(datei), StandardCharsets.UTF_8)) {
            vorlage = YamlConfiguration.loadConfiguration(in);
        }
        boolean geaendert = false;
        for (String key : vorlage.getKeys(true)) {
            // Sections like items hold the user's own entries; filling them from the template would
            // bring back entries the user deleted on purpose.
            if (vorlage.isConfigurationSection(key) || ziel.contains(key)
                    || Arrays.stream(ohne).anyMatch(section -> key.startsWith(section + "."))) {
                continue;
            }
            ziel.set(key, vorlage.get(key));
            geaendert = true;
        }
        return geaendert;
    }

    public YamlConfiguration yaml() {
        return yaml;
    }

    /** The file's path inside the plugin's folder. */
    public String realPath() {
        return datei;
    }
}
