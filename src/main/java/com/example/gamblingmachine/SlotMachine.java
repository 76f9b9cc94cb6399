/*
 * Runs one paid spin of a three-reel slot machine in a 27-slot chest GUI for one player and bet.
 * The constructor reads the plugin config for the prefix, sound settings, per-symbol payout
 * multipliers and draw weights, then builds the GUI. spin() opens the GUI and starts a repeating
 * task that draws all three results up front, animates the reels with weighted random symbols and
 * locks them left to right. It then calls showFinalResults, which pays bet times the symbol
 * multiplier on three of a kind or reports a loss, and schedules the GUI to close. This class only
 * deposits winnings; SlotMachineCommand withdraws the bet before calling spin().
 */
package com.example.gamblingmachine;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class SlotMachine {
    /**
     * Order matters: getWeightedRandomItem walks this array to build running weight sums and falls
     * back to the last entry, and setupInventory shows entry 0 before the first frame.
     */
    private static final Material[] SLOT_ITEMS = {
        Material.DIAMOND,
        Material.GOLD_INGOT,
        Material.EMERALD,
        Material.IRON_INGOT,
        Material.COPPER_INGOT,
        Material.COAL,
        Material.REDSTONE
    };

    /**
     * Filled only when the config has a multipliers section; keys missing inside that section take
     * the defaults in loadMultipliers, and a symbol absent from the map pays 2.0 in handleWin.
     */
    private final Map<Material, Double> multiplierMap = new HashMap<>();
    /**
     * Filled only when a weights section exists; weights are relative rather than percentages,
     * though the defaults happen to sum to 100.
     */
    private final Map<Material, Double> weightMap = new HashMap<>();
    /**
     * In the 9-wide, 27-slot GUI these are row 1, columns 2, 4 and 6; reel i is shown at SLOTS[i]
     * and its result is finalResults index i.
     */
    private static final int[] SLOTS = {11, 13, 15}; // Center row slots
    private final Player player;
    private final double betAmount;
    private final Inventory inventory;
    /**
     * Animation frame counter, reset at the start of each spin; updateSlots locks the reels at 35,
     * 40 and 45.
     */
    private int spins = 0;
    /**
     * Drawn once per spin before the first frame, one entry per reel, and read by checkWin and
     * handleWin.
     */
    private final List<Material> finalResults = new ArrayList<>();
    /**
     * Set by spin() and cleared only at the end of showFinalResults; the timer also reads it to
     * tell whether the result still has to be shown.
     */
    private boolean isSpinning = false;
    private final Random RANDOM = new SecureRandom();
    private final FileConfiguration config;
    private final String prefix;
    private final float soundVolume;
    private final float spinPitchIncrement;
    /**
     * The timer and close tasks rebuild the full title from prefix and this value and compare it
     * with the open view's title to tell whether this GUI is still showing.
     */
    public static final String INVENTORY_TITLE = "✦ Slot Machine ✦";

    public SlotMachine(Player player, double betAmount) {
        this.player = player;
        this.betAmount = betAmount;
        this.config = GamblingMachinePlugin.getInstance().getConfig();
        this.prefix = config.getString("messages.prefix", "§6§l[Slots]");
        this.soundVolume = (float) config.getDouble("sounds.volume", 1.0);
        this.spinPitchIncrement = (float) config.getDouble("sounds.spin-pitch-increment", 0.05);
        
        loadMultipliers();
        loadWeights();
        
        // Create inventory with proper title
        this.inventory = Bukkit.createInventory(null, 27, prefix + " §r§l" + INVENTORY_TITLE);
        setupInventory();
    }

    private void loadMultipliers() {
        ConfigurationSection multiplierSection = config.getConfigurationSection("multipliers");
        if (multiplierSection != null) {
            multiplierMap.put(Material.DIAMOND, multiplierSection.getDouble("diamond", 100.0));
            multiplierMap.put(Material.GOLD_INGOT, multiplierSection.getDouble("gold", 50.0));
            multiplierMap.put(Material.EMERALD, multiplierSection.getDouble("emerald", 25.0));
            multiplierMap.put(Material.IRON_INGOT, multiplierSection.getDouble("iron", 10.0));
            multiplierMap.put(Material.COPPER_INGOT, multiplierSection.getDouble("copper", 5.0));
            multiplierMap.put(Material.COAL, multiplierSection.getDouble("coal", 3.0));
            multiplierMap.put(Material.REDSTONE, multiplierSection.getDouble("redstone", 2.0));
        }
    }

    private void loadWeights() {
        ConfigurationSection weightSection = config.getConfigurationSection("weights");
        if (weightSection != null) {
            weightMap.put(Material.DIAMOND, weightSection.getDouble("diamond", 1.0));
            weightMap.put(Material.GOLD_INGOT, weightSection.getDouble("gold", 3.0));
            weightMap.put(Material.EMERALD, weightSection.getDouble("emerald", 5.0));
            weightMap.put(Material.IRON_INGOT, weightSection.getDouble("iron", 10.0));
            weightMap.put(Material.COPPER_INGOT, weightSection.getDouble("copper", 15.0));
            weightMap.put(Material.COAL, weightSection.getDouble("coal", 30.0));
            weightMap.put(Material.REDSTONE, weightSection.getDouble("redstone", 36.0));
        }
    }

    /**
     * All three reel positions are odd, so skipping them leaves the yellow-even, orange-odd pane
     * pattern intact; every pane carries the bet in its lore.
     */
    private void setupInventory() {
        // Create border pattern using stained glass panes
        Material[] borderPattern = {
            Material.YELLOW_STAINED_GLASS_PANE,
            Material.ORANGE_STAINED_GLASS_PANE
        };
        
        // Fill border with pattern
        for (int i = 0; i < inventory.getSize(); i++) {
            if (!isSlotPosition(i)) {
                inventory.setItem(i, createItem(
                    borderPattern[i % 2],
                    "§6§l✦",
                    Arrays.asList("§7Bet Amount: §6" + betAmount + " coins")
                ));
            }
        }
        
        // Initialize slots with spinning animation
        for (int slot : SLOTS) {
            inventory.setItem(slot, createItem(
                SLOT_ITEMS[0],  // Start with diamond
                "§6§lSpinning...",
                null
            ));
        }
    }

    /**
     * Linear scan of the three reel positions; for example 13 is a reel and 12 is not.
     */
    private boolean isSlotPosition(int pos) {
        return Arrays.stream(SLOTS).anyMatch(slot -> slot == pos);
    }

    /**
     * When the material has no meta, the item comes back without a name; a null lore leaves the
     * lore unset.
     */
    private ItemStack createItem(Material material, String name, List<String> lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(name);
            if (lore != null) meta.setLore(lore);
            item.setItemMeta(meta);
        }
        return item;
    }

    /**
     * A second call while a spin is running is ignored, so one instance never runs two timers at
     * once.
     */
    public void spin() {
        if (isSpinning) return;
        isSpinning = true;
        player.openInventory(inventory);
        startSpinningAnimation();
    }

    /**
     * Scales a uniform value in [0, 1) by the total weight and returns the first symbol whose
     * running sum reaches it. With default weights the total is 100; a draw of 0.07 gives 7, and
     * the sums 1 (diamond), 4 (gold), 9 (emerald) pick emerald.
     */
    private Material getWeightedRandomItem() {
        double totalWeight = Arrays.stream(SLOT_ITEMS)
            .mapToDouble(item -> weightMap.getOrDefault(item, 1.0)).sum();
        double random = RANDOM.nextDouble() * totalWeight;
        
        double weightSum = 0;
        for (Material item : SLOT_ITEMS) {
            // An item absent from the map counts as 1.0, here and in totalWeight, so with no weights
            // section every symbol is equally likely.
            weightSum += weightMap.getOrDefault(item, 1.0);
            if (random <= weightSum) {
                return item;
            }
        }
        // Fallback for when no running sum reached the drawn value.
        return SLOT_ITEMS[SLOT_ITEMS.length - 1];
    }

    /**
     * The outcome is fixed before the first frame; the spinning frames use separate draws and
     * never change it.
     */
    private void startSpinningAnimation() {
        finalResults.clear();
        spins = 0;
        
        // Pre-generate final results with weighted random
        for (int i = 0; i < SLOTS.length; i++) {
            Material result = getWeightedRandomItem();
            finalResults.add(result);
        }

        // Runs on the server's main thread every 2 ticks, starting at once; each run draws a
        // frame, skips, or ends the spin.
        new BukkitRunnable() {
            // Counts the runs after frame 35, of which every other one is skipped.
            private int slowRuns = 0;

            @Override
            public void run() {
                String expectedTitle = prefix + " §r§l" + INVENTORY_TITLE;
                // Stops if the player closed or replaced the GUI. The spin still settles at once on
                // its drawn results, so a win is paid and isSpinning clears.
                if (!isSpinning || !player.getOpenInventory().getTitle().equals(expectedTitle)) {
                    this.cancel();
                    if (isSpinning) showFinalResults();
                    return;
                }

                // The timer fires every 2 ticks. After frame 35 every other run is skipped, so the
                // reels slow to a frame every 4 ticks, e.g. frame 36 comes 4 ticks after frame 35.
                if (spins > 35 && slowRuns++ % 2 == 0) return;

                // Frames run at spins 0–44. The next run (spins == 45) draws the last reel locked,
                // then evaluates.
                if (spins >= 45) {
                    this.cancel();
                    // Lock the last slot on its final result before evaluating
                    updateSlots();
                    showFinalResults();
                    return;
                }

                updateSlots();
                playSpinSound();
                spins++;
            }
        }.runTaskTimer(GamblingMachinePlugin.getInstance(), 0, 2);
    }

    /**
     * Reel 0 locks at spins 35, reel 1 at 40 and reel 2 at 45, so the reels stop left to right
     * five frames apart. Unlocked reels get a fresh weighted draw on every frame, so common
     * symbols also appear more often while spinning.
     */
    private void updateSlots() {
        for (int i = 0; i < SLOTS.length; i++) {
            ItemStack item;
            if ((spins >= 35 && i == 0) || (spins >= 40 && i == 1) || (spins >= 45 && i == 2)) {
                // Show final result for this slot
                Material finalMaterial = finalResults.get(i);
                item = createLockedItem(finalMaterial, "§6§l" + getSymbolName(finalMaterial));
            } else {
                // Show spinning animation
                Material randomMaterial = getWeightedRandomItem();
                item = createLockedItem(randomMaterial, "§6§lSpinning...");
            }
            inventory.setItem(SLOTS[i], item);
        }
    }

    /**
     * Like createItem but without lore, and marked unbreakable with that flag hidden from the
     * tooltip.
     */
    private ItemStack createLockedItem(Material material, String name) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(name);
            meta.setUnbreakable(true);
            meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
            item.setItemMeta(meta);
        }
        return item;
    }

    private void playSpinSound() {
        if (!config.getBoolean("sounds.enabled", true)) return;
        // Plays at half of sounds.volume, as the loss sound does.
        // Rises by sounds.spin-pitch-increment per frame, 0.05 by default, which hits the 2.0 cap
        // at spins 30. For example, at 0.05 spins 10 gives 1.0 and spins 44 stays at 2.0.
        float pitch = Math.min(2.0f, 0.5f + (spins * spinPitchIncrement));
        player.playSound(player.getLocation(), 
            Sound.BLOCK_NOTE_BLOCK_PLING, 
            soundVolume * 0.5f, 
            pitch);
    }

    /**
     * Reached from either the timer's normal end or its early stop; isSpinning is cleared only
     * after the payout or loss message.
     */
    private void showFinalResults() {
        boolean isWin = checkWin();
        
        if (isWin) {
            handleWin();
        } else {
            handleLoss();
        }
        
        isSpinning = false;
    }

    /**
     * Three of a kind only: each result must equal the first. An empty list counts as a loss.
     */
    private boolean checkWin() {
        if (finalResults.isEmpty()) return false;
        Material firstItem = finalResults.get(0);
        return finalResults.stream().allMatch(item -> item.equals(firstItem));
    }

    private void handleWin() {
        // With the default config, a bet of 500 on three gold pays 500 × 50 = 25000, shown as
        // 25.0K; since the bet was withdrawn before the spin, the net gain is 24500.
        Material winningItem = finalResults.get(0);
        double multiplier = multiplierMap.getOrDefault(winningItem, 2.0);
        double winAmount = betAmount * multiplier;
        
        // Play festive win sounds
        if (config.getBoolean("sounds.enabled", true)) {
            player.playSound(player.getLocation(),
                Sound.ENTITY_PLAYER_LEVELUP,
                soundVolume,
                1.0f);
            player.playSound(player.getLocation(),
                Sound.ENTITY_FIREWORK_ROCKET_BLAST,
                soundVolume,
                0.5f);
        }
        
        // Spawn victory particles
        player.spawnParticle(Particle.TOTEM_OF_UNDYING,
            player.getLocation().add(0, 2, 0),
            50,
            0.5, 0.5, 0.5,
            0.1);

        // Get the symbol name and format the amount
        String symbolName = getSymbolName(winningItem);
        String formattedAmount = formatNumber(winAmount);
            
        // Send win message with title
        player.sendTitle("§6✦ §a§lWIN! §6✦", "§6+" + formattedAmount, 10, 40, 20);
        player.sendMessage("");
        player.sendMessage(prefix + " §aYou won §6" + formattedAmount + " §acoins!");
        player.sendMessage(prefix + " §7Symbol: §e" + symbolName);
        player.sendMessage("");
        
        // Give winnings
        GamblingMachinePlugin.getEconomy().depositPlayer(player, winAmount);
        
        // Close inventory after celebration if the slot machine is still open
        new BukkitRunnable() {
            @Override
            public void run() {
                if (player.getOpenInventory().getTitle().equals(prefix + " §r§l" + INVENTORY_TITLE)) {
                    player.closeInventory();
                }
            }
        }.runTaskLater(GamblingMachinePlugin.getInstance(), 60L);
    }

    /**
     * Only reports the loss, since the bet was already withdrawn before the spin and no money
     * moves here.
     */
    private void handleLoss() {
        if (config.getBoolean("sounds.enabled", true)) {
            player.playSound(player.getLocation(),
                Sound.BLOCK_ANVIL_LAND,
                soundVolume * 0.5f,
                0.5f);
        }
        
        // Format the bet amount
        String formattedAmount = formatNumber(betAmount);
            
        // Send loss message with title
        player.sendTitle("§c§lTRY AGAIN", "§7-" + formattedAmount, 10, 40, 20);
        player.sendMessage(prefix + " §cBetter luck next time! §7(-" + formattedAmount + ")");
        
        // Close inventory if the slot machine is still open
        new BukkitRunnable() {
            @Override
            public void run() {
                if (player.getOpenInventory().getTitle().equals(prefix + " §r§l" + INVENTORY_TITLE)) {
                    player.closeInventory();
                }
            }
        }.runTaskLater(GamblingMachinePlugin.getInstance(), 60L);

    }

    /**
     * Abbreviates with one decimal from 1000 up: 1500 gives 1.5K, 2500000 gives 2.5M and 750 gives
     * 750. String.format uses the default locale, so the decimal separator can vary.
     */
    private String formatNumber(double amount) {
        if (amount >= 1_000_000) {
            return String.format("%.1fM", amount / 1_000_000);
        } else if (amount >= 1_000) {
            return String.format("%.1fK", amount / 1_000);
        } else {
            return String.format("%.0f", amount);
        }
    }

    /**
     * Display names for the reel symbols; any material outside SLOT_ITEMS shows as ???.
     */
    private String getSymbolName(Material material) {
        return switch (material) {
            case DIAMOND -> "Diamond";
            case GOLD_INGOT -> "Gold";
            case EMERALD -> "Emerald";
            case IRON_INGOT -> "Iron";
            case COPPER_INGOT -> "Copper";
            case COAL -> "Coal";
            case REDSTONE -> "Redstone";
            default -> "???";
        };
    }
}
