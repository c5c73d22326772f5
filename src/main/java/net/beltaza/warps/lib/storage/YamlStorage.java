/*
 * Keeps the records in one YAML file as <ns>.<key>.<field>: value. Changes go to memory and reach
 * the file on flush. Callers write from a background thread while reads come from the server
 * thread, hence the synchronized methods.
 */
package net.beltaza.warps.lib.storage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

/** Records in a YAML file. */
final class YamlStorage implements Storage {

    private final File file;
    private YamlConfiguration yaml = new YamlConfiguration();

    YamlStorage(File file) {
        this.file = file;
    }

    /** Rereads the file, so a reload sees edits made to it by hand. */
    @Override
    public synchronized Map<String, Map<String, String>> readAll(String ns) {
        if (file.exists()) {
            YamlConfiguration geladen = new YamlConfiguration();
            try {
                geladen.load(file);
            } catch (IOException | InvalidConfigurationException e) {
                // Failing here rather than starting empty keeps the next write from saving an
                // empty list over the user's broken file.
                throw new IllegalStateException("Could not read " + file + ": " + e.getMessage(), e);
            }
            yaml = geladen;
        }
        Map<String, Map<String, String>> records = new LinkedHashMap<>();
        ConfigurationSection section = yaml.getConfigurationSection(ns);
        if (section == null) return records;
        for (String key : section.getKeys(false)) {
            ConfigurationSection record = section.getConfigurationSection(key);
            if (record == null) continue;
            Map<String, String> fields = new LinkedHashMap<>();
            for (String field : record.getKeys(false)) {
                fields.put(field, record.getString(field));
            }
            records.put(key, fields);
        }
        return records;
    }

    @Override
    public synchronized void write(String ns, String key, Map<String, String> fields) {
        // The old record goes first, so fields the new version no longer has are not left behind.
        yaml.set(ns + "." + key, null);
        fields.forEach((field, value) -> yaml.set(ns + "." + key + "." + field, value));
    }

    @Override
    public synchronized void delete(String ns, String key) {
        yaml.set(ns + "." + key, null);
    }

    @Override
    public synchronized void flush() {
        try {
            yaml.save(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Nothing is left to write: every change has been flushed by then. */
    @Override
    public void close() {
    }
}
