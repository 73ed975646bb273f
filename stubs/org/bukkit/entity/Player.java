// Stand-in for the Bukkit API's Player (no registry serves it here): an online player of the
// stand-in Server, keeping what it was told and heard and the window it has open.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender implements OfflinePlayer {
    private final UUID uuid;
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<Sound> sounds = new ArrayList<>();
    private InventoryView openInventory;

    /** The UUID follows from the name, as on a server in offline mode. */
    public Player(String name) {
        super(name);
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public UUID getUniqueId() {
        return uuid;
    }

    /**
     * Always true, so players never leave in this stub.
     */
    public boolean isOnline() {
        return true;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sounds.add(sound);
        Bukkit.getServer().print(getName(), "sound " + sound);
    }

    public List<Sound> getSounds() {
        return sounds;
    }

    public Location getLocation() {
        return new Location(this);
    }

    public World getWorld() {
        return Bukkit.getServer().getWorld();
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** Closes the window already open first, then shows this one. */
    public void openInventory(Inventory window) {
        closeInventory();
        openInventory = new InventoryView(this, window);
        Bukkit.getServer().show(getName(), "opens " + window.getTitle(), window);
    }

    public void closeInventory() {
        if (openInventory == null) return;
        InventoryView closing = openInventory;
        openInventory = null;
        Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(closing));
    }

    /** The window open now, or null. */
    public InventoryView getOpenInventory() {
        return openInventory;
    }
}
