// Stand-in for the Bukkit API's InventoryClickEvent (no registry serves it here).
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent {
    private final int rawSlot;
    private final ClickType click;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click) {
        super(view);
        this.rawSlot = rawSlot;
        this.click = click;
    }

    public Player getWhoClicked() {
        return getView().getPlayer();
    }

    /** The item in the clicked slot: the window's, then from its size on the player's inventory; or null. */
    public ItemStack getCurrentItem() {
        int size = getInventory().getSize();
        return rawSlot < size ? getInventory().getItem(rawSlot) : getWhoClicked().getInventory().getItem(rawSlot - size);
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public ClickType getClick() {
        return click;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
