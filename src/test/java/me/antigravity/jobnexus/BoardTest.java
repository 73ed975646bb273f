/*
 * Checks the job board window: its header counts open jobs, jobs are listed from slot 10 newest
 * first with item, amount, reward, poster and time left, the bottom row holds three buttons,
 * console senders are refused, and expired jobs are left out.
 */
package me.antigravity.jobnexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.antigravity.jobnexus.gui.GuiManager;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.junit.jupiter.api.Test;

/** Job 2: the board. */
class BoardTest extends PluginTest {

    @Test
    void boardListsOpenJobsNewestFirstWithButtons() {
        run(bob, "/jobs");
        assertEquals(GuiManager.BOARD_TITLE, title(bob));
        assertTrue(text(bob, 22).startsWith("No Jobs Available"));
        assertTrue(text(bob, 4).endsWith("Open Jobs: 0"));

        post(alice);
        post(alice);
        run(bob, "/jobs");
        assertTrue(text(bob, 4).endsWith("Open Jobs: 2"));
        // Job #2 was posted last, so it takes slot 10 ahead of job #1.
        assertTrue(text(bob, 10).startsWith("\u26a1 Job #2"));
        assertTrue(text(bob, 11).startsWith("\u26a1 Job #1"));
        assertEquals(16, slot(bob, 11).getAmount());
        assertTrue(text(bob, 11).contains("Item: Cobblestone\n \ud83d\udce6 Amount: 16\n \ud83d\udcb0 Reward: $250\n"
                + " \ud83d\udc64 Posted by: alice"));
        // Accepts 47h or 48h, since part of the 48 hours passes between posting and drawing the
        // board.
        assertTrue(text(bob, 11).matches("(?s).*Expires in: 4[78]h.*"));
        assertEquals(Material.EMERALD, slot(bob, 45).getType());
        assertEquals(Material.COMPASS, slot(bob, 49).getType());
        assertEquals(Material.DIAMOND, slot(bob, 53).getType());

        server.command(server.getConsole(), "/jobs");
        assertEquals("[JobNexus] Only players can use this command.",
                ChatColor.stripColor(server.getConsole().getMessages().get(0)));
    }

    @Test
    void expiredJobIsLeftOff() throws Exception {
        // With zero expiry hours a job is already expired when posted, so the board shows the
        // empty placeholder.
        restart("default-expiry-hours: 48", "default-expiry-hours: 0");
        post(alice);
        run(bob, "/jobs");
        assertTrue(text(bob, 22).startsWith("No Jobs Available"));
        assertNull(slot(bob, 10));
    }
}
