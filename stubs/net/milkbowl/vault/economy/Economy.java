package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

/** Stand-in for Vault's Economy: the balance calls that the plug-in makes. */
public interface Economy {
    boolean has(Player player, double amount);

    /**
     * Returns nothing here, unlike Vault's, which returns an EconomyResponse.
     */
    void withdrawPlayer(Player player, double amount);

    void depositPlayer(Player player, double amount);
}
