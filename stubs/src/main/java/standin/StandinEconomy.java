// Stand-in for an economy plug-in behind Vault: balances in memory, by player name.
package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;

import org.bukkit.OfflinePlayer;

final class StandinEconomy implements Economy {

    private final Map<String, Double> konten = new ConcurrentHashMap<>();

    void setze(String name, double betrag) {
        konten.put(name, betrag);
    }

    double stand(String name) {
        return konten.getOrDefault(name, 0.0);
    }

    @Override
    public double getBalance(OfflinePlayer player) {
        return stand(player.getName());
    }

    @Override
    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        double stand = stand(player.getName());
        if (stand < amount) {
            return new EconomyResponse(0, stand, ResponseType.FAILURE, "Insufficient funds");
        }
        setze(player.getName(), stand - amount);
        return new EconomyResponse(amount, stand - amount, ResponseType.SUCCESS, null);
    }

    @Override
    public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        setze(player.getName(), stand(player.getName()) + amount);
        return new EconomyResponse(amount, stand(player.getName()), ResponseType.SUCCESS, null);
    }
}
