package org.bukkit.entity;

import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/**
 * Stand-in for Bukkit's Player: an online player standing at (0, 64, 0). Everything they are
 * shown goes to the server's print-out, e.g. "[Steve] title: TRY AGAIN | -500".
 */
public class Player implements CommandSender {
    private final String name;
    private InventoryView view = new InventoryView(null);

    public Player(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isOnline() {
        // Always true here; Bukkit's reports whether the player is still connected.
        return true;
    }

    public Location getLocation() {
        return new Location(0, 64, 0);
    }

    private void show(String line) {
        Bukkit.getServer().print("[" + name + "] " + line);
    }

    @Override
    public void sendMessage(String message) {
        show("chat: " + message);
    }

    /**
     * Fade-in, stay and fade-out ticks are ignored here; nothing is timed.
     */
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        show("title: " + title + " | " + subtitle);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        show(String.format(Locale.ROOT, "sound: %s volume %.2f pitch %.2f", sound, volume, pitch));
    }

    /**
     * Offsets and extra are ignored; only the count, particle and location are printed.
     */
    public void spawnParticle(Particle particle, Location location, int count,
            double offsetX, double offsetY, double offsetZ, double extra) {
        show("particles: " + count + " " + particle + " at " + location);
    }

    public void openInventory(Inventory inventory) {
        view = new InventoryView(inventory);
        showInventory("opened");
    }

    public InventoryView getOpenInventory() {
        return view;
    }

    public void closeInventory() {
        showInventory("closed");
        view = new InventoryView(null);
    }

    /** Prints the GUI's title, then one line a slot, e.g. "  11: DIAMOND "Spinning..."". */
    private void showInventory(String action) {
        show("GUI " + action + ": " + view.getTitle());
        Inventory top = view.getTopInventory();
        for (int slot = 0; top != null && slot < top.getSize(); slot++) {
            show("  " + slot + ": " + top.getItem(slot));
        }
    }
}
