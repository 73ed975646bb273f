// Stand-in for the Bukkit API's Bukkit (no registry serves it here): static access to the
// stand-in Server that is running.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    static void setServer(Server running) {
        server = running;
    }

    public static Server getServer() {
        return server;
    }

    /** The holder is ignored: JobNexus passes null. */
    public static Inventory createInventory(Object owner, int size, String title) {
        // Unlike Bukkit, a size that is not a multiple of 9 is not refused.
        return new Inventory(size, title);
    }

    public static Player getPlayer(UUID uuid) {
        return server.getPlayer(uuid);
    }

    public static OfflinePlayer getOfflinePlayer(UUID uuid) {
        return server.getOfflinePlayer(uuid);
    }

    public static void broadcastMessage(String message) {
        server.broadcastMessage(message);
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }
}
