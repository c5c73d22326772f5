/*
 * An item as a config describes it: material, name and lore, with placeholders that are filled
 * each time the item is built.
 */
package net.beltaza.warps.lib.gui;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import net.beltaza.warps.lib.text.Text;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/** A configured menu item. */
public final class ItemSpec {

    private final Material material;
    private final String name;
    private final List<String> lore;

    private ItemSpec(Material material, String name, List<String> lore) {
        this.material = material;
        this.name = name;
        this.lore = lore;
    }

    /** Null, with a warning naming the item, when the material is unknown. */
    public static ItemSpec from(ConfigurationSection section, String id, Logger logger) {
        String material = section.getString("material", "");
        Material typ = Material.matchMaterial(material);
        if (typ == null) {
            logger.warning("Item " + id + " has an unknown material '" + material + "'.");
            return null;
        }
        return new ItemSpec(typ, section.getString("name", ""), section.getStringList("lore"));
    }

    public ItemStack build(Map<String, String> werte) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            if (!name.isEmpty()) meta.setDisplayName(Text.chat(Text.apply(name, werte)));
            if (!lore.isEmpty()) {
                meta.setLore(lore.stream().map(zeile -> Text.chat(Text.apply(zeile, werte))).toList());
            }
            item.setItemMeta(meta);
        }
        return item;
    }
}
