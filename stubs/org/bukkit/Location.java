// Stand-in for the Bukkit API's Location (no registry serves it here): the stand-in keeps no
// coordinates, only the player at whose feet it is.
package org.bukkit;

import org.bukkit.entity.Player;

public class Location {
    private final Player player;

    public Location(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
