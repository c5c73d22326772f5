/*
 * Shared base for the warps plugin. It loads settings.yml, creates the economy hook and then hands
 * control to the subclass's start. onEnable and onDisable are final, so subclasses cannot change
 * this order. Messages are looked up under messages.<key>, given a prefix, filled with placeholder
 * values and passed through Text.chat before sending.
 */
package net.beltaza.warps;

import java.util.Map;

import net.beltaza.warps.lib.SKModule;
import net.beltaza.warps.lib.config.ConfigFile;
import net.beltaza.warps.lib.economy.EconomyHook;
import net.beltaza.warps.lib.platform.Startup;
import net.beltaza.warps.lib.text.Text;

import org.bukkit.command.CommandSender;

/** Base of the warps plugin: loads the settings, sets up the economy hook and sends messages. */
public abstract class WarpsBase extends SKModule {

    private ConfigFile config;
    private EconomyHook economy;

    /** Starts the plugin. Throwing aborts the start and disables the plugin. */
    protected abstract void start() throws Exception;

    /** Called on disable. Optional. */
    protected void stop() {
    }

    @Override
    public final void onEnable() {
        // config and economy are set before start runs, so subclasses may call config() and
        // economy() inside start.
        config = new ConfigFile(this, "settings.yml").load(true);
        economy = new EconomyHook(this);
        try {
            start();
            Startup.melde(this);
        } catch (Exception e) {
            // Any exception from start is logged with the settings file path, and the plugin then
            // disables itself through disableSelf. Startup.melde runs only after start returns
            // normally.
            getLogger().severe("Startup failed - check plugins/" + getName()
                    + "/" + config.realPath());
            e.printStackTrace();
            disableSelf();
        }
    }

    @Override
    public final void onDisable() {
        stop();
    }

    protected ConfigFile config() {
        return config;
    }

    protected EconomyHook economy() {
        return economy;
    }

    /** Looks up {@code messages.<key>}, prepends the configured prefix and applies the values.
     *  Nothing is sent when the message is empty. */
    public void message(CommandSender to, String key, Map<String, String> values) {
        // A missing prefix setting counts as "".
        sende(to, config.yaml().getString("prefix", ""), key, values);
    }

    public void message(CommandSender to, String key) {
        message(to, key, Map.of());
    }

    /** Like {@link #message}, but with the teleport prefix. */
    protected void teleportMessage(CommandSender to, String key, Map<String, String> values) {
        sende(to, config.yaml().getString("teleport-prefix", ""), key, values);
    }

    private void sende(CommandSender to, String prefix, String key, Map<String, String> values) {
        String vorlage = config.yaml().getString("messages." + key, "");
        // A missing key and an empty template both skip sending, so setting a message to ""
        // silences it. A null recipient is ignored as well.
        if (to == null || vorlage == null || vorlage.isEmpty()) return;
        // The prefix and template are joined before Text.apply, so placeholders inside the prefix
        // are filled too.
        to.sendMessage(Text.chat(Text.apply(
                (prefix == null ? "" : prefix) + vorlage, values)));
    }
}
