package org.bukkit;

/** Stand-in for Bukkit's Location: a point in the world, e.g. (0.0, 66.0, 0.0). */
public class Location {
    private double x;
    private double y;
    private double z;

    /**
     * No world here, unlike Bukkit's Location(World, x, y, z).
     */
    public Location(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Moves this location by the offsets and returns it, as Bukkit does. */
    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
