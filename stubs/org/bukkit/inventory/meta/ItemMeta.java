package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.inventory.ItemFlag;

/**
 * Stand-in for Bukkit's ItemMeta: an item's name and lore. Unbreakable and the item flags only
 * change how a client draws the item, and no client draws here, so they are not kept.
 */
public class ItemMeta {
    private String displayName;
    private List<String> lore;

    public void setDisplayName(String name) {
        this.displayName = name;
    }

    public void setLore(List<String> lore) {
        this.lore = lore;
    }

    public void setUnbreakable(boolean unbreakable) {
    }

    public void addItemFlags(ItemFlag... itemFlags) {
    }

    /** For example: "Spinning..." [Bet Amount: 500.0 coins] */
    @Override
    public String toString() {
        return "\"" + displayName + "\"" + (lore == null ? "" : " " + lore);
    }
}
