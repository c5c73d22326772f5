/*
 * Builds the storage that the storage section of the settings describes.
 */
package net.beltaza.warps.lib.storage;

import java.io.File;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.Plugin;

/** Creates the configured storage. */
public final class StorageFactory {

    private StorageFactory() {
    }

    /** A YAML file in the data folder, named by storage.file; without a section warps.yml. */
    public static Storage baue(Plugin plugin, ConfigurationSection section) {
        String datei = section == null ? "warps.yml" : section.getString("file", "warps.yml");
        return new YamlStorage(new File(plugin.getDataFolder(), datei));
    }
}
