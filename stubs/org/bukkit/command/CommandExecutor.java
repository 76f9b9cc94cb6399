package org.bukkit.command;

/** Stand-in for Bukkit's CommandExecutor: what the server hands a typed command to. */
public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
