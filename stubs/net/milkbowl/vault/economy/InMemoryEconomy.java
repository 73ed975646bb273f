// Stand-in for an economy plug-in behind Vault (none runs here): a balance per player UUID,
// starting at 0, kept in memory. The stand-in Server registers it at start.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.OfflinePlayer;

public class InMemoryEconomy implements Economy {
    private final Map<UUID, Double> balances = new HashMap<>();

    public double getBalance(OfflinePlayer player) {
        return balances.getOrDefault(player.getUniqueId(), 0.0);
    }

    public boolean withdrawPlayer(OfflinePlayer player, double amount) {
        if (getBalance(player) < amount) return false;
        balances.put(player.getUniqueId(), getBalance(player) - amount);
        return true;
    }

    public boolean depositPlayer(OfflinePlayer player, double amount) {
        balances.merge(player.getUniqueId(), amount, Double::sum);
        return true;
    }
}
