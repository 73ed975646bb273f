/*
 * Base for the plugin tests: each test starts a fresh server in a temporary folder, enables
 * JobNexus, joins alice and bob, funds alice, and disables the server afterwards. The helpers act
 * as a player would, by commands and window clicks, and read results from open windows, chat,
 * balances, inventories and JobManager.
 */
package me.antigravity.jobnexus;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import me.antigravity.jobnexus.models.Job;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs JobNexus on the stand-in server, with alice (holding 1000) and bob online, and drives it as
 * players do. Jobs are posted from slot 11 (cobblestone), 20 (16 items) and 21 ($250).
 */
abstract class PluginTest {
    /**
     * JUnit supplies a new empty folder per test, so config.yml and jobs.db never carry over
     * between tests.
     */
    @TempDir
    Path dir;
    Server server;
    JobNexus plugin;
    Player alice;
    Player bob;

    @BeforeEach
    void start() throws Exception {
        // Builds a new server on the same folder, so a second start, as restart and StartTest do,
        // finds the earlier config.yml and jobs.db.
        server = new Server(dir.toFile());
        plugin = (JobNexus) server.start();
        alice = server.join("alice");
        bob = server.join("bob");
        server.getEconomy().depositPlayer(alice, 1000);
    }

    @AfterEach
    void stop() {
        server.disable();
    }

    /** Restarts the server with config.yml's text changed, each pair a text and its replacement. */
    void restart(String... replacements) throws Exception {
        server.disable();
        Path config = dir.resolve("plugins/JobNexus/config.yml");
        String text = Files.readString(config);
        for (int i = 0; i < replacements.length; i += 2) {
            // Plain text replacement rather than YAML editing: a pair whose text is absent leaves
            // the file unchanged without error.
            text = text.replace(replacements[i], replacements[i + 1]);
        }
        Files.writeString(config, text);
        start();
    }

    void run(Player player, String line) {
        server.command(player, line);
        // Two ticks pass after each command or click so work the plugin schedules for later ticks
        // has run before the test checks.
        server.tick(2);
    }

    void click(Player player, int slot) {
        click(player, slot, ClickType.LEFT);
    }

    void click(Player player, int slot, ClickType type) {
        server.click(player, slot, type);
        server.tick(2);
    }

    void post(Player player) {
        run(player, "/jobs post");
        // The wizard in order: cobblestone in slot 11, 16 items in slot 20, $250 in slot 21, then
        // confirm in slot 29.
        click(player, 11);
        click(player, 20);
        click(player, 21);
        click(player, 29);
    }

    void accept(Player worker) {
        run(worker, "/jobs");
        // Slot 10 holds the newest open job, so this accepts the most recently posted one.
        click(worker, 10);
    }

    /** Opens the first accepted job's delivery window and puts the items in slot 18. */
    void openDelivery(Player worker, Material type, int amount) {
        server.give(worker, type, amount);
        run(worker, "/jobs active");
        // Slot 28 is the first accepted job in the my-jobs window, and a left click opens its
        // delivery window.
        click(worker, 28);
        server.put(worker, 18, type, amount);
    }

    String title(Player player) {
        return player.getOpenInventory() == null ? null : player.getOpenInventory().getTitle();
    }

    ItemStack slot(Player player, int slot) {
        return player.getOpenInventory().getTopInventory().getItem(slot);
    }

    /** The slot's item name and lore, without colour codes. */
    String text(Player player, int slot) {
        ItemStack item = slot(player, slot);
        // An empty slot gives an empty string, so startsWith and contains checks on it fail.
        if (item == null) return "";
        List<String> lore = item.getItemMeta().getLore();
        return ChatColor.stripColor(item.getItemMeta().getDisplayName()
                + (lore == null ? "" : "\n" + String.join("\n", lore)));
    }

    String lastMessage(Player player) {
        List<String> messages = player.getMessages();
        return messages.isEmpty() ? "" : ChatColor.stripColor(messages.get(messages.size() - 1));
    }

    double money(Player player) {
        return server.getEconomy().getBalance(player);
    }

    int count(Player player, Material type) {
        int total = 0;
        for (int i = 0; i < player.getInventory().getSize(); i++) {
            ItemStack item = player.getInventory().getItem(i);
            if (item != null && item.getType() == type) total += item.getAmount();
        }
        return total;
    }

    Job job(int id) {
        return plugin.getJobManager().getJob(id);
    }
}
