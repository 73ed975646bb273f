/*
 * Checks the leaderboard window reached from the board's slot 53: with no completed jobs it shows
 * a placeholder, otherwise it ranks workers by completed jobs, and slot 45 goes back to the board.
 */
package me.antigravity.jobnexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.antigravity.jobnexus.gui.GuiManager;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** Job 7: the leaderboard. */
class LeaderboardTest extends PluginTest {

    /**
     * Posts a fresh job from alice and has the worker accept and fill it with one delivery of 16;
     * the new job is the newest, so slot 10 picks it.
     */
    void complete(Player worker) {
        post(alice);
        accept(worker);
        openDelivery(worker, Material.COBBLESTONE, 16);
        click(worker, 0);
    }

    @Test
    void leaderboardRanksWorkersByCompletedJobs() {
        run(bob, "/jobs");
        click(bob, 53);
        assertEquals(GuiManager.LEADERBOARD_TITLE, title(bob));
        assertTrue(text(bob, 22).startsWith("No data yet"));

        Player carol = server.join("carol");
        complete(carol);
        complete(bob);
        complete(bob);
        run(carol, "/jobs");
        click(carol, 53);
        assertTrue(text(carol, 19).startsWith("\ud83e\udd47 bob"));
        assertTrue(text(carol, 19).contains("Jobs Completed: 2"));
        assertTrue(text(carol, 20).startsWith("\ud83e\udd48 carol"));
        assertTrue(text(carol, 20).contains("Jobs Completed: 1"));
        assertEquals(Material.DIAMOND_BLOCK, slot(carol, 19).getType());
        click(carol, 45);
        assertEquals(GuiManager.BOARD_TITLE, title(carol));
    }
}
