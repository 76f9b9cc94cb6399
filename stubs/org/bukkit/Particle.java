package org.bukkit;

/** Stand-in for Bukkit's Particle: only the particle that the plug-in spawns. */
public enum Particle {
    TOTEM_OF_UNDYING
}
