// Stand-in for the Bukkit API's PlayerInventory (no registry serves it here): 36 slots.
package org.bukkit.inventory;

import java.util.HashMap;

public class PlayerInventory extends Inventory {
    public PlayerInventory() {
        super(36, "Inventory");
    }

    /** Fills stacks of the same item up to 64, then empty slots; returns what didn't fit, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int left = items[i].getAmount();
            for (int pass = 0; pass < 2 && left > 0; pass++) {
                for (int slot = 0; slot < getSize() && left > 0; slot++) {
                    ItemStack there = getItem(slot);
                    if (pass == 0 && items[i].isSimilar(there)) {
                        // Every item stacks to 64 here; Bukkit uses each material's own maximum
                        // stack size.
                        int add = Math.min(left, 64 - there.getAmount());
                        there.setAmount(there.getAmount() + add);
                        left -= add;
                    } else if (pass == 1 && there == null) {
                        ItemStack stack = items[i].clone();
                        stack.setAmount(Math.min(left, 64));
                        setItem(slot, stack);
                        left -= stack.getAmount();
                    }
                }
            }
            if (left > 0) {
                ItemStack rest = items[i].clone();
                rest.setAmount(left);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }
}
