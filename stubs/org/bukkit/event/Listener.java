// Stand-in for the Bukkit API's Listener (no registry serves it here).
package org.bukkit.event;

public interface Listener {
}
