package org.bukkit;

/** Stand-in for Bukkit's Material: only the items that the plug-in names. */
public enum Material {
    DIAMOND, GOLD_INGOT, EMERALD, IRON_INGOT, COPPER_INGOT, COAL, REDSTONE,
    YELLOW_STAINED_GLASS_PANE, ORANGE_STAINED_GLASS_PANE
}
