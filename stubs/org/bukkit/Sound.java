package org.bukkit;

/** Stand-in for Bukkit's Sound: only the sounds that the plug-in plays. */
public enum Sound {
    BLOCK_NOTE_BLOCK_PLING, ENTITY_PLAYER_LEVELUP, ENTITY_FIREWORK_ROCKET_BLAST, BLOCK_ANVIL_LAND
}
