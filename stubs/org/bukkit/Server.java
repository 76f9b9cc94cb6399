package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Minecraft server with Vault and an economy plug-in. It enables the plug-in that
 * plugin.yml names, hands typed commands to their executors, runs scheduled tasks tick by tick
 * and keeps balances in memory. It prints what players and the console are shown, without colour
 * codes.
 *
 * Start it with the online players and their balances, e.g. "Steve=5000 Alex=50", then type
 * "Steve: /slots 100" for Steve in chat or "slots Steve 100" at the console.
 */
public class Server {
    /** Every printed line, e.g. "[Steve] chat: [Slots] Better luck next time! (-500)". */
    public final List<String> log = new ArrayList<>();
    public final Map<String, Double> balances = new HashMap<>();
    public final CommandSender console = message -> print("[console] " + message);
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final ServicesManager servicesManager = new ServicesManager();
    /** Each task with its next tick and its period, which is 0 for a task that runs once. */
    private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
    private long tick;

    /** Puts the players online, e.g. "Steve=5000", and enables the plug-in with root/plugins/<name>. */
    public Server(File root, String... playerBalances) throws ReflectiveOperationException {
        // Each new Server replaces the last one here, whereas Bukkit's setServer throws once a
        // server is set.
        Bukkit.server = this;
        for (String entry : playerBalances) {
            String[] parts = entry.split("=");
            players.put(parts[0], new Player(parts[0]));
            balances.put(parts[0], Double.parseDouble(parts[1]));
        }
        servicesManager.register(Economy.class, new Economy() {
            public boolean has(Player player, double amount) {
                return balances.get(player.getName()) >= amount;
            }

            public void withdrawPlayer(Player player, double amount) {
                changeBalance(player, -amount);
            }

            public void depositPlayer(Player player, double amount) {
                changeBalance(player, amount);
            }
        });
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        for (Object label : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put((String) label, new PluginCommand());
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"))
            .getDeclaredConstructor().newInstance();
        plugin.init(this, new File(root, "plugins/" + description.get("name")));
        plugin.onEnable();
    }

    private void changeBalance(Player player, double amount) {
        double balance = balances.merge(player.getName(), amount, Double::sum);
        print(String.format(Locale.ROOT, "[economy] %s %+.2f, balance %.2f", player.getName(), amount, balance));
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }

    /** Prints a line without its colour codes, e.g. "§cUsage" becomes "Usage", and logs it. */
    public void print(String line) {
        String plain = line.replaceAll("§.", "");
        log.add(plain);
        System.out.println(plain);
    }

    /** Hands a typed command, e.g. "slots Steve 100", to the executor of the command "slots". */
    public void dispatch(CommandSender sender, String commandLine) {
        // Only the label is matched, with no aliases or permission checks, unlike Bukkit's
        // dispatchCommand.
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = commands.get(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command.");
            return;
        }
        // The executor's return value is dropped here; on false Bukkit would send the command's
        // usage from plugin.yml.
        command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** A delay of 0 runs on the next tick, as on a real server. */
    public void schedule(Runnable task, long delay, long period) {
        tasks.put(task, new long[] {tick + Math.max(1, delay), period});
    }

    public void cancel(Runnable task) {
        tasks.remove(task);
    }

    /** Runs the due tasks tick by tick until none is left. */
    public void runTasks() {
        // Ticks only while a task is queued, so a repeating task that never cancels itself keeps
        // this loop going forever; a real server ticks on its own, 20 times a second.
        while (!tasks.isEmpty()) {
            tick++;
            for (Runnable task : new ArrayList<>(tasks.keySet())) {
                long[] timing = tasks.get(task);
                if (timing == null || timing[0] != tick) continue;
                if (timing[1] > 0) timing[0] += timing[1]; else tasks.remove(task);
                task.run();
            }
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            server.print("> " + line);
            // "Steve: /slots 100" is Steve in chat, anything else is typed at the console.
            int colon = line.indexOf(": /");
            CommandSender sender = colon < 0 ? server.console : server.getPlayer(line.substring(0, colon));
            if (sender == null) {
                server.print(line.substring(0, colon) + " is not online.");
                continue;
            }
            server.dispatch(sender, line.substring(colon < 0 ? 0 : colon + 3));
            server.runTasks();
        }
    }
}
