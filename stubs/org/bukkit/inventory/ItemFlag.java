package org.bukkit.inventory;

/** Stand-in for Bukkit's ItemFlag: only the flag that the plug-in sets. */
public enum ItemFlag {
    HIDE_UNBREAKABLE
}
