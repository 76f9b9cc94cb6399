/*
 * Drives the whole plug-in through the Server class: each test may write a config.yml, starts the
 * server, types /slots as a player or the console, runs the scheduled ticks, then reads the
 * balances map and the printed log. Constructing Server enables the plug-in, so start writes the
 * config before it. assertSpinSettles holds the shared checks for a 500 bet by Steve and works out
 * the expected result from the items in slots 11, 13 and 15, so it passes whatever the reels land
 * on.
 */
package com.example.gamblingmachine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the plug-in on the stand-in server in stubs/, with Steve (5000) and Alex (50) online. */
class GamblingMachinePluginTest {
    /** The multipliers in the default config.yml, by the symbol that pays them. */
    private static final Map<Material, Double> DEFAULT_MULTIPLIERS = Map.of(
        Material.DIAMOND, 100.0, Material.GOLD_INGOT, 50.0, Material.EMERALD, 25.0,
        Material.IRON_INGOT, 10.0, Material.COPPER_INGOT, 5.0, Material.COAL, 3.0,
        Material.REDSTONE, 2.0);

    /**
     * JUnit gives each test a fresh empty folder, so no config.yml carries over from one test to
     * the next.
     */
    @TempDir
    File root;

    /** Writes the config.yml lines, if any, to the data folder, then starts the server. */
    private Server start(String... configLines) throws Exception {
        // With no lines nothing is written and saveDefaultConfig copies the jar's config.yml; with
        // lines the file already exists, saveDefaultConfig leaves it alone, and any key not
        // written is missing from the config.
        if (configLines.length > 0) {
            File folder = new File(root, "plugins/GamblingMachine");
            folder.mkdirs();
            Files.write(new File(folder, "config.yml").toPath(), List.of(configLines));
        }
        return new Server(root, "Steve=5000", "Alex=50");
    }

    /**
     * Checks a 500 bet of Steve's that has just opened the GUI, runs its ticks, then checks that
     * the balance and the title agree with the three symbols that the reels locked on.
     */
    private void assertSpinSettles(Server server, Map<Material, Double> multipliers) {
        Player steve = server.getPlayer("Steve");
        Inventory gui = steve.getOpenInventory().getTopInventory();
        // The 500 stake is already taken when the GUI opens: 5000 - 500 = 4500.
        assertEquals(4500.0, server.balances.get("Steve"));
        assertEquals(Material.YELLOW_STAINED_GLASS_PANE, gui.getItem(0).getType());
        assertEquals(Material.ORANGE_STAINED_GLASS_PANE, gui.getItem(1).getType());
        assertTrue(gui.getItem(0).getItemMeta().toString().contains("500.0 coins"));

        // Runs tick after tick until no task is queued, so the checks below see the state after
        // the last scheduled task.
        server.runTasks();
        Material first = gui.getItem(11).getType();
        boolean win = gui.getItem(13).getType() == first && gui.getItem(15).getType() == first;
        // Example: three diamonds under the default table give 4500 + 500 * 100 = 54500, while a
        // mixed row leaves 4500.
        assertEquals(4500 + (win ? 500 * multipliers.get(first) : 0), server.balances.get("Steve"));
        String title = win ? "[Steve] title: ✦ WIN! ✦" : "[Steve] title: TRY AGAIN";
        assertTrue(server.log.stream().anyMatch(line -> line.startsWith(title)));
        // InventoryView titles a view with no GUI "Crafting", so this shows the GUI was closed by
        // the end.
        assertEquals("Crafting", steve.getOpenInventory().getTitle());
    }

    @Test
    void enablesFromPluginYml() throws Exception {
        Server server = start();
        // No lines were passed, so this file can only come from saveDefaultConfig copying the
        // jar's default.
        assertTrue(new File(root, "plugins/GamblingMachine/config.yml").isFile());
        server.dispatch(server.console, "slots");
        assertEquals(List.of("[console] Usage: /slots <player> <amount>"), server.log);
    }

    @Test
    void showsRewardTable() throws Exception {
        Server server = start();
        // A player with no arguments gets the reward table; the 10000 maximum is printed in the
        // short form 10.0K.
        server.dispatch(server.getPlayer("Steve"), "slots");
        assertTrue(server.log.containsAll(List.of("[Steve] chat: ◆ Diamond: 100.0x",
            "[Steve] chat: ◆ Redstone: 2.0x", "[Steve] chat: Bet Range: $100 to $10.0K")));
    }

    @Test
    void playerSpinTakesStakeAndSettles() throws Exception {
        Server server = start();
        server.dispatch(server.getPlayer("Steve"), "slots 500");
        assertSpinSettles(server, DEFAULT_MULTIPLIERS);
    }

    @Test
    void consoleSpinsForNamedPlayer() throws Exception {
        Server server = start();
        // From the console the first argument names the player whose money is bet, so the same
        // checks then apply to Steve.
        server.dispatch(server.console, "slots Steve 500");
        assertSpinSettles(server, DEFAULT_MULTIPLIERS);
    }

    @Test
    void refusesBetsAndUnknownPlayersWithoutMovingMoney() throws Exception {
        Server server = start();
        Player steve = server.getPlayer("Steve");
        // Each dispatch hits one refusal: 50 is below the 100 minimum, 20000 is above the 10000
        // maximum, abc is no number, Alex's 50 cannot cover 100, and Nobody is not online.
        server.dispatch(steve, "slots 50");
        server.dispatch(steve, "slots 20000");
        server.dispatch(steve, "slots abc");
        server.dispatch(server.getPlayer("Alex"), "slots 100");
        server.dispatch(server.console, "slots Nobody 500");
        assertTrue(server.log.containsAll(List.of("[Steve] chat: Minimum bet is $100",
            "[Steve] chat: Maximum bet is $10000", "[Steve] chat: Invalid bet amount!",
            "[Alex] chat: Player doesn't have enough money!", "[console] Player not found or not online!")));
        assertEquals(Map.of("Steve", 5000.0, "Alex", 50.0), server.balances);
        assertEquals("Crafting", steve.getOpenInventory().getTitle());
    }

    @Test
    void closingTheGuiMidSpinStillSettlesTheSpin() throws Exception {
        // Only diamond has a weight, so the test expects every reel to land on diamond and the
        // spin to win.
        Server server = start(
            "weights: {diamond: 1, gold: 0, emerald: 0, iron: 0, copper: 0, coal: 0, redstone: 0}");
        Player steve = server.getPlayer("Steve");
        server.dispatch(steve, "slots 500");
        // Runs once at tick 10; on that tick runTasks runs it after any plug-in task already
        // queued, because tasks keep the order they were scheduled in.
        server.schedule(steve::closeInventory, 10, 0);
        server.runTasks();
        // With no multipliers section a win pays the bet times 2.0.
        assertEquals(5500.0, server.balances.get("Steve"));
        assertTrue(server.log.contains("[Steve] chat: [Slots] You won 1.0K coins!"));
    }

    @Test
    void withoutWeightsEverySymbolIsEquallyLikely() throws Exception {
        // A config holding only minimum-bet has no weights section, which is the case under test.
        Server server = start("minimum-bet: 100");
        for (int i = 0; i < 5; i++) {
            server.dispatch(server.getPlayer("Steve"), "slots 100");
            server.runTasks();
        }
        // Three equal symbols come up once in 49 spins, so five wins in a row mean a fault.
        assertTrue(server.log.contains("[Steve] title: TRY AGAIN | -100"));
    }

    @Test
    void configDecidesPrefixWeightsPayoutAndPitchStep() throws Exception {
        // The lines build nested maps: prefix under messages, spin-pitch-increment under sounds,
        // and weights as a one-line flow map.
        Server server = start("messages:", "  prefix: '[Casino]'", "sounds:", "  spin-pitch-increment: 0.1",
            "multipliers:", "  diamond: 7",
            "weights: {diamond: 1, gold: 0, emerald: 0, iron: 0, copper: 0, coal: 0, redstone: 0}");
        server.dispatch(server.getPlayer("Steve"), "slots 500");
        assertSpinSettles(server, Map.of(Material.DIAMOND, 7.0));
        // 4500 + 500 * 7 = 8000, and the 3500 won is printed as 3.5K.
        assertEquals(8000.0, server.balances.get("Steve"));
        assertTrue(server.log.contains("[Steve] chat: [Casino] You won 3.5K coins!"));
        // The spin sound's pitch rises by the configured 0.1 a frame, not by the default 0.05.
        assertEquals(List.of("pitch 0.50", "pitch 0.60", "pitch 0.70"), server.log.stream()
            .filter(line -> line.contains("PLING")).limit(3)
            .map(line -> line.replaceAll(".* pitch", "pitch")).toList());
    }
}
