/*
 * Handles the slots command: it resolves whose money is bet, checks the configured limits and the
 * balance through the plugin's economy, withdraws the bet and starts a new SlotMachine spin. A
 * player sender always bets for itself and gets the reward table when it gives no arguments or
 * "help"; any other sender must name an online player before the amount. showMultipliers prints
 * multipliers and the bet range from config with the same defaults SlotMachine uses.
 */
package com.example.gamblingmachine;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class SlotMachineCommand implements CommandExecutor {

    /**
     * Always returns true, so the server never prints the command's registered usage text; every
     * error is reported by a message instead.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        Player player = null;
        
        // Players bet for themselves
        if (sender instanceof Player) {
            player = (Player) sender;
            if (args.length == 0 || args[0].equalsIgnoreCase("help")) {
                showMultipliers(player);
                return true;
            }
        } else {
            // Console/command block usage
            if (args.length < 2) {
                sender.sendMessage("§cUsage: /slots <player> <amount>");
                return true;
            }
            
            player = Bukkit.getPlayer(args[0]);
            if (player == null || !player.isOnline()) {
                sender.sendMessage("§cPlayer not found or not online!");
                return true;
            }
            
            // Shift arguments
            String[] newArgs = new String[args.length - 1];
            System.arraycopy(args, 1, newArgs, 0, args.length - 1);
            args = newArgs;
        }

        FileConfiguration config = GamblingMachinePlugin.getInstance().getConfig();
        
        try {
            // A player's first argument is always read as the amount, so a player cannot bet for
            // someone else; "/slots name 500" fails here as an invalid amount.
            double betAmount = Double.parseDouble(args[0]);
            double minBet = config.getDouble("minimum-bet", 100.0);
            double maxBet = config.getDouble("maximum-bet", 10000.0);
            
            // Both limits are inclusive: with the defaults, 100 and 10000 are accepted and 99.5 is
            // rejected.
            if (betAmount < minBet) {
                sender.sendMessage("§cMinimum bet is $" + String.format("%.0f", minBet));
                if (sender instanceof Player) showMultipliers((Player) sender);
                return true;
            }
            
            if (betAmount > maxBet) {
                sender.sendMessage("§cMaximum bet is $" + String.format("%.0f", maxBet));
                if (sender instanceof Player) showMultipliers((Player) sender);
                return true;
            }
            
            // Check and withdraw money
            if (!GamblingMachinePlugin.getEconomy().has(player, betAmount)) {
                sender.sendMessage("§cPlayer doesn't have enough money!");
                return true;
            }
            
            GamblingMachinePlugin.getEconomy().withdrawPlayer(player, betAmount);
            new SlotMachine(player, betAmount).spin();
            
        } catch (NumberFormatException e) {
            sender.sendMessage("§cInvalid bet amount!");
            if (sender instanceof Player) showMultipliers((Player) sender);
        }
        
        return true;
    }

    /**
     * When the config has no multipliers section, nothing is printed at all, including the usage
     * and bet-range lines.
     */
    private void showMultipliers(Player player) {
        FileConfiguration config = GamblingMachinePlugin.getInstance().getConfig();
        ConfigurationSection multipliers = config.getConfigurationSection("multipliers");
        
        if (multipliers == null) return;
        
        player.sendMessage("");
        player.sendMessage("§6§l< Slot Rewards >");
        player.sendMessage("§7Match 3 symbols to win!");
        player.sendMessage("");
        
        // Show each item with its color and multiplier
        double value = multipliers.getDouble("diamond", 100.0);
        player.sendMessage("§b◆ §fDiamond: §b" + formatMultiplier(value));
        
        value = multipliers.getDouble("gold", 50.0);
        player.sendMessage("§6◆ §fGold: §6" + formatMultiplier(value));
        
        value = multipliers.getDouble("emerald", 25.0);
        player.sendMessage("§a◆ §fEmerald: §a" + formatMultiplier(value));
        
        value = multipliers.getDouble("iron", 10.0);
        player.sendMessage("§7◆ §fIron: §7" + formatMultiplier(value));
        
        value = multipliers.getDouble("copper", 5.0);
        player.sendMessage("§6◆ §fCopper: §6" + formatMultiplier(value));
        
        value = multipliers.getDouble("coal", 3.0);
        player.sendMessage("§8◆ §fCoal: §8" + formatMultiplier(value));
        
        value = multipliers.getDouble("redstone", 2.0);
        player.sendMessage("§c◆ §fRedstone: §c" + formatMultiplier(value));
        
        player.sendMessage("");
        player.sendMessage("§7Usage: §f/slots <amount>");
        
        // Show bet limits
        double minBet = config.getDouble("minimum-bet", 100.0);
        double maxBet = config.getDouble("maximum-bet", 10000.0);
        player.sendMessage("§7Bet Range: §f$" + formatNumber(minBet) + " §7to §f$" + formatNumber(maxBet));
        player.sendMessage("");
    }

    /**
     * Plain double text, so 100 shows as 100.0x.
     */
    private String formatMultiplier(double value) {
        return value + "x";
    }

    /**
     * Same abbreviation as in SlotMachine: 10000 shows as 10.0K and 100 as 100.
     */
    private String formatNumber(double amount) {
        if (amount >= 1_000_000) {
            return String.format("%.1fM", amount / 1_000_000);
        } else if (amount >= 1_000) {
            return String.format("%.1fK", amount / 1_000);
        } else {
            return String.format("%.0f", amount);
        }
    }
}
