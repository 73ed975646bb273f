// Stand-in for the Bukkit API's InventoryEvent (no registry serves it here).
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public abstract class InventoryEvent {
    private final InventoryView view;

    protected InventoryEvent(InventoryView view) {
        this.view = view;
    }

    public InventoryView getView() {
        return view;
    }

    /** The window's own (top) inventory. */
    public Inventory getInventory() {
        return view.getTopInventory();
    }
}
