/*
 * Keeps the enabled plug-in and its economy in static fields, so both getters return null until
 * onEnable has run.
 */
package com.example.gamblingmachine;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's start. onEnable writes the default config.yml to plugins/GamblingMachine, takes
 * Vault's economy from the server and hands /slots to SlotMachineCommand.
 */
public class GamblingMachinePlugin extends JavaPlugin {
    private static GamblingMachinePlugin instance;
    private static Economy economy;

    @Override
    public void onEnable() {
        instance = this;
        saveDefaultConfig();
        // Bukkit's load returns null when no plug-in has registered an Economy, so getEconomy can
        // then return null.
        economy = getServer().getServicesManager().load(Economy.class);
        getCommand("slots").setExecutor(new SlotMachineCommand());
    }

    public static GamblingMachinePlugin getInstance() {
        return instance;
    }

    public static Economy getEconomy() {
        return economy;
    }
}
