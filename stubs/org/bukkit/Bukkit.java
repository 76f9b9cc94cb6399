package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/** Stand-in for Bukkit's static entry point: hands each call on to the running Server. */
public final class Bukkit {
    static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    /**
     * Exact names only here; Bukkit also accepts a name prefix, ignoring case.
     */
    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    /** The owner is unused here, as no stand-in code asks an inventory for its holder. */
    public static Inventory createInventory(Object owner, int size, String title) {
        return new Inventory(size, title);
    }
}
