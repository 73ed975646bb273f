// Stand-in for the Minecraft server, the host program that loads JobNexus (none runs here). It reads
// plugin.yml from the class path, creates and enables the plug-in's main class, registers an
// in-memory economy as an economy plug-in would, and plays the players' part: joining, commands,
// clicks, items put into windows, the clock. Tests and the Console drive it.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.InMemoryEconomy;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final World world = new World();
    private final CommandSender console = new CommandSender("console");
    private final InMemoryEconomy economy = new InMemoryEconomy();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private PrintStream out;
    private JavaPlugin plugin;

    /** A server whose folder holds plugins/; it becomes the one Bukkit answers for. */
    public Server(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    /** Registers the economy, then loads the plug-in named by plugin.yml and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin start() throws Exception {
        servicesManager.register(Economy.class, economy);
        Map<String, Object> description;
        try (InputStream in = Server.class.getResourceAsStream("/plugin.yml")) {
            description = new Yaml().load(in);
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, (String) description.get("name"));
        Map<String, Object> declared = (Map<String, Object>) description.getOrDefault("commands", Map.of());
        for (String name : declared.keySet()) {
            commands.put(name, new PluginCommand(name));
        }
        plugin.onEnable();
        return plugin;
    }

    public void disable() {
        plugin.onDisable();
    }

    /** The player of that name, joining on first mention. */
    public Player join(String name) {
        for (Player player : players.values()) {
            if (player.getName().equals(name)) return player;
        }
        Player player = new Player(name);
        players.put(player.getUniqueId(), player);
        return player;
    }

    /** A command line as typed, such as "/jobs post", run for that sender. */
    public void command(CommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
        // Only names declared in plugin.yml match; Bukkit also matches their aliases.
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return;
        }
        // The return value is dropped; Bukkit sends the command's plugin.yml usage message when
        // onCommand returns false.
        command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public InventoryClickEvent click(Player player, int rawSlot, ClickType click) {
        if (player.getOpenInventory() == null) throw new IllegalStateException(player.getName() + " has no window open");
        InventoryClickEvent event = new InventoryClickEvent(player.getOpenInventory(), rawSlot, click);
        pluginManager.callEvent(event);
        return event;
    }

    /** Moves up to amount items of that type from the player's inventory into a slot of the open window, as a click there. */
    public void put(Player player, int rawSlot, Material type, int amount) {
        InventoryClickEvent event = click(player, rawSlot, ClickType.LEFT);
        ItemStack there = event.getCurrentItem();
        if (event.isCancelled() || there != null && there.getType() != type) return;
        // A full stack is 64 for every material here; Bukkit stacks some items lower, ender pearls
        // to 16.
        amount = Math.min(amount, 64 - (there == null ? 0 : there.getAmount()));
        PlayerInventory inventory = player.getInventory();
        int moved = 0;
        for (int i = 0; i < inventory.getSize() && moved < amount; i++) {
            ItemStack item = inventory.getItem(i);
            if (item == null || item.getType() != type) continue;
            int take = Math.min(item.getAmount(), amount - moved);
            moved += take;
            if (take == item.getAmount()) inventory.setItem(i, null);
            else item.setAmount(item.getAmount() - take);
        }
        if (moved == 0) return;
        if (there == null) event.getInventory().setItem(rawSlot, new ItemStack(type, moved));
        else there.setAmount(there.getAmount() + moved);
    }

    /** As the server's /give: what the inventory can't hold drops. */
    public void give(Player player, Material type, int amount) {
        for (ItemStack drop : player.getInventory().addItem(new ItemStack(type, amount)).values()) {
            world.dropItemNaturally(player.getLocation(), drop);
        }
    }

    /** Advances the clock, running the tasks that fall due. */
    public void tick(int ticks) {
        scheduler.tick(ticks);
    }

    public Player getPlayer(UUID uuid) {
        Player player = players.get(uuid);
        return player != null && player.isOnline() ? player : null;
    }

    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        Player player = players.get(uuid);
        return player != null ? player : new OfflinePlayer() {
            public UUID getUniqueId() {
                return uuid;
            }

            public String getName() {
                return null;
            }
        };
    }

    public void broadcastMessage(String message) {
        for (Player player : players.values()) {
            if (player.isOnline()) player.sendMessage(message);
        }
    }

    /** Where what players see is printed, without colour codes; null prints nothing. */
    public void setOut(PrintStream out) {
        this.out = out;
    }

    public void print(String who, String text) {
        if (out != null) out.println("[" + who + "] " + ChatColor.stripColor(text));
    }

    /** Prints the header, then each slot whose item isn't a blank-named pane: slot, material, amount, name, lore. */
    public void show(String who, String header, Inventory inventory) {
        print(who, header);
        for (int i = 0; out != null && i < inventory.getSize(); i++) {
            ItemStack item = inventory.getItem(i);
            if (item == null) continue;
            ItemMeta meta = item.getItemMeta();
            String name = meta.getDisplayName() == null ? "" : ChatColor.stripColor(meta.getDisplayName());
            if (name.isBlank() && item.getType().name().endsWith("_PANE")) continue;
            StringBuilder line = new StringBuilder("  " + i + " " + item.getType() + " x" + item.getAmount() + " " + name);
            List<String> lore = meta.getLore() == null ? List.of() : meta.getLore();
            for (String text : lore) {
                text = ChatColor.stripColor(text).trim();
                if (!text.isEmpty() && !text.matches("[\u2500-\u257f]+")) line.append(" | ").append(text);
            }
            out.println(line);
        }
    }

    public File getFolder() {
        return folder;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public World getWorld() {
        return world;
    }

    public CommandSender getConsole() {
        return console;
    }

    public InMemoryEconomy getEconomy() {
        return economy;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }
}
