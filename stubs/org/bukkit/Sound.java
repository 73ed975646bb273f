// Stand-in for the Bukkit API's Sound (no registry serves it here): the sounds JobNexus plays.
package org.bukkit;

/**
 * Only these constants; Bukkit defines many more.
 */
public enum Sound {
    BLOCK_NOTE_BLOCK_PLING, ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_ITEM_BREAK, ENTITY_PLAYER_LEVELUP,
    ENTITY_VILLAGER_NO, UI_BUTTON_CLICK, UI_TOAST_CHALLENGE_COMPLETE
}
