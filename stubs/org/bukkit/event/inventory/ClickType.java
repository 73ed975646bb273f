// Stand-in for the Bukkit API's ClickType (no registry serves it here).
package org.bukkit.event.inventory;

/**
 * Only four of Bukkit's click types; others such as MIDDLE are missing.
 */
public enum ClickType {
    LEFT, SHIFT_LEFT, RIGHT, SHIFT_RIGHT
}
