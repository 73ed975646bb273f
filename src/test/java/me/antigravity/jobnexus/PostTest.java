/*
 * Checks the four-step post wizard of item, amount, reward and confirm: the reward is withdrawn,
 * an OPEN job expiring in 48 hours is stored and announced, back arrows step back, and cancelling,
 * lacking money or going past max-active-posts takes nothing.
 */
package me.antigravity.jobnexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.antigravity.jobnexus.gui.GuiManager;
import me.antigravity.jobnexus.models.Job;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

/** Job 3: posting a job. */
class PostTest extends PluginTest {

    @Test
    void postingTakesTheRewardAndStoresAnOpenJob() {
        run(alice, "/jobs");
        click(alice, 45);
        assertEquals(GuiManager.POST_SELECT_TITLE, title(alice));
        assertEquals(Material.OAK_LOG, slot(alice, 10).getType());
        click(alice, 11);
        assertEquals(GuiManager.POST_AMOUNT_TITLE, title(alice));
        // Amount buttons run from 8x in slot 19 to 2048x in slot 30.
        assertEquals("8x", text(alice, 19).split("\n")[0]);
        assertEquals("2048x", text(alice, 30).split("\n")[0]);
        click(alice, 20);
        assertEquals(GuiManager.POST_REWARD_TITLE, title(alice));
        // The per-item hint is the reward over the chosen amount: 250 / 16 = 15.625, shown as
        // ~$15.6.
        assertTrue(text(alice, 21).startsWith("$250\n\nSet reward to $250\nPer item: ~$15.6"));
        assertEquals("$25000", text(alice, 30).split("\n")[0]);
        click(alice, 21);
        assertEquals(GuiManager.POST_CONFIRM_TITLE, title(alice));
        // Tax is 5% of 250, that is 12.5, shown as $13, and the worker's 237.5 is shown as $238.
        assertTrue(text(alice, 22).contains("Reward: $250\n \ud83d\udcca Tax (5%): -$13\n \ud83c\udfaf Worker gets: $238"));
        long before = System.currentTimeMillis();
        click(alice, 29);

        assertEquals(750, money(alice));
        Job job = job(1);
        assertEquals(Job.JobStatus.OPEN, job.getStatus());
        assertEquals(Material.COBBLESTONE, job.getMaterial());
        assertEquals(16, job.getTotalAmount());
        assertEquals(250, job.getReward());
        // Expiry is 48 hours, 172,800,000 ms, after the click, with five seconds of slack.
        assertTrue(Math.abs(job.getExpiry() - before - 48 * 3600000L) < 5000);
        assertEquals("[JobNexus] alice posted a new job: 16x Cobblestone for $250! Type /jobs to apply!",
                lastMessage(bob));
    }

    @Test
    void backArrowsGoToTheStepBefore() {
        run(alice, "/jobs post");
        click(alice, 11);
        click(alice, 20);
        click(alice, 45);
        assertEquals(GuiManager.POST_AMOUNT_TITLE, title(alice));
        click(alice, 45);
        assertEquals(GuiManager.POST_SELECT_TITLE, title(alice));
        click(alice, 45);
        assertEquals(GuiManager.BOARD_TITLE, title(alice));
    }

    @Test
    void refusalsAndCancelTakeNothing() throws Exception {
        run(alice, "/jobs post");
        click(alice, 11);
        click(alice, 20);
        click(alice, 21);
        // Slot 33 on the confirm window cancels the post.
        click(alice, 33);
        assertEquals("[JobNexus] Job posting cancelled.", lastMessage(alice));
        assertEquals(1000, money(alice));

        // Leaves alice 100, below the 250 reward, so the confirm is refused and no job is stored.
        server.getEconomy().withdrawPlayer(alice, 900);
        post(alice);
        assertEquals("[JobNexus] Not enough money! Need $250", lastMessage(alice));
        assertEquals(100, money(alice));
        assertNull(job(1));

        // After the restart alice starts again at 1000; with one post allowed the first post
        // succeeds (1000 - 250 = 750) and the second is refused before any money is taken.
        restart("max-active-posts: 5", "max-active-posts: 1");
        post(alice);
        post(alice);
        assertEquals("[JobNexus] You have too many active posts! Max: 1", lastMessage(alice));
        assertEquals(750, money(alice));
        assertNull(job(2));
    }
}
