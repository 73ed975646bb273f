// Stand-in for the Bukkit API's World (no registry serves it here): it records what is dropped.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class World {
    private final List<ItemStack> drops = new ArrayList<>();

    /**
     * Returns nothing, unlike Bukkit, which returns the dropped Item entity.
     */
    public void dropItemNaturally(Location location, ItemStack item) {
        drops.add(item.clone());
        Bukkit.getServer().print(location.getPlayer().getName(),
                "dropped " + item.getType() + " x" + item.getAmount());
    }

    public List<ItemStack> getDrops() {
        return drops;
    }
}
