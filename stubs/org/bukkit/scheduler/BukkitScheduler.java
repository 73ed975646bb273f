// Stand-in for the Bukkit API's BukkitScheduler (no registry serves it here): tasks run when the
// stand-in Server's clock reaches them.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
    private long now;

    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        // Scheduling the same Runnable again replaces its earlier run here, unlike Bukkit, which
        // runs both.
        tasks.put(task, now + delay);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            now++;
            List<Runnable> due = new ArrayList<>();
            tasks.entrySet().removeIf(task -> task.getValue() <= now && due.add(task.getKey()));
            due.forEach(Runnable::run);
        }
    }
}
