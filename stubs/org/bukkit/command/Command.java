package org.bukkit.command;

/** Stand-in for Bukkit's Command: a command that plugin.yml declares. */
public abstract class Command {
}
