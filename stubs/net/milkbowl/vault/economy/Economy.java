// Stand-in for Vault's Economy (no registry serves it here): the balance calls JobNexus makes.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
    double getBalance(OfflinePlayer player);

    /** False, taking nothing, when the balance is short. */
    boolean withdrawPlayer(OfflinePlayer player, double amount);

    /**
     * Vault's withdrawPlayer and depositPlayer return EconomyResponse, not boolean.
     */
    boolean depositPlayer(OfflinePlayer player, double amount);
}
