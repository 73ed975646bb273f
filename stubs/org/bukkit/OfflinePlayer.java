// Stand-in for the Bukkit API's OfflinePlayer (no registry serves it here).
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    UUID getUniqueId();

    /** Null for a player the server has never seen. */
    String getName();
}
