package org.bukkit.inventory;

/**
 * Stand-in for Bukkit's InventoryView: what a player has open. With no GUI open it is the
 * player's own inventory, titled "Crafting".
 */
public class InventoryView {
    private final Inventory top;

    public InventoryView(Inventory top) {
        this.top = top;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public String getTitle() {
        return top == null ? "Crafting" : top.title;
    }
}
