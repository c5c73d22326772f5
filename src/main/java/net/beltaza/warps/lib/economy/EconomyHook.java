/*
 * Reaches the server's economy through Vault. Vault is optional, so every Vault type sits in the
 * nested class Vault, which the JVM only loads once a plugin named Vault is installed.
 */
package net.beltaza.warps.lib.economy;

import java.util.Locale;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;

/** Balance and payments through Vault, when an economy is there. */
public final class EconomyHook {

    private final Plugin plugin;

    public EconomyHook(Plugin plugin) {
        this.plugin = plugin;
    }

    /** Looked up on every call, because the economy plugin may register after this one starts. */
    public boolean available() {
        return vault() && Vault.economy(plugin) != null;
    }

    public double balance(Player player) {
        return available() ? Vault.economy(plugin).getBalance(player) : 0;
    }

    /** Whether the amount was taken. */
    public boolean withdraw(Player player, double amount) {
        return available() && Vault.economy(plugin).withdrawPlayer(player, amount).transactionSuccess();
    }

    /** Whether the amount was paid back. */
    public boolean deposit(Player player, double amount) {
        return available() && Vault.economy(plugin).depositPlayer(player, amount).transactionSuccess();
    }

    public static String format(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    /** Text that is no number gives 0. */
    public static double parseAmount(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private boolean vault() {
        return plugin.getServer().getPluginManager().getPlugin("Vault") != null;
    }

    private static final class Vault {

        static Economy economy(Plugin plugin) {
            RegisteredServiceProvider<Economy> registration =
                    plugin.getServer().getServicesManager().getRegistration(Economy.class);
            return registration == null ? null : registration.getProvider();
        }
    }
}
