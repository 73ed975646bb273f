// Stand-in for the Bukkit API's Inventory (no registry serves it here): numbered slots, each empty
// (null) or holding a stack.
package org.bukkit.inventory;

public class Inventory {
    private final ItemStack[] items;
    private final String title;

    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    public String getTitle() {
        return title;
    }
}
