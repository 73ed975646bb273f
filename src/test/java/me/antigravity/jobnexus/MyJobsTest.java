/*
 * Checks the my-jobs window: it lists a player's posted jobs and, from slot 28, the jobs they
 * accepted with progress; a click on a posted job cancels and refunds it, a right-click on an
 * accepted job abandons it, and an item merely renamed like an entry acts on no job.
 */
package me.antigravity.jobnexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.antigravity.jobnexus.gui.GuiManager;
import me.antigravity.jobnexus.models.Job;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

/** Job 5: my jobs. */
class MyJobsTest extends PluginTest {

    @Test
    void myJobsListsPostedAndAcceptedJobs() {
        run(bob, "/jobs active");
        assertTrue(text(bob, 22).startsWith("No active jobs yet"));
        post(alice);
        post(alice);
        accept(bob);
        run(alice, "/jobs");
        click(alice, 49);
        assertEquals(GuiManager.ACTIVE_TITLE, title(alice));
        assertTrue(text(alice, 10).startsWith("Job #2 [POSTED]"));
        assertTrue(text(alice, 11).startsWith("Job #1 [POSTED]"));
        assertTrue(text(alice, 11).contains("Click to cancel & refund"));
        assertTrue(text(alice, 4).contains("Posted: 2\nAccepted: 0"));
        run(bob, "/jobs active");
        // bob holds job #2, the newest and so the one in board slot 10 when he accepted.
        assertTrue(text(bob, 28).startsWith("Job #2 [ACCEPTED]"));
        assertTrue(text(bob, 28).contains("Progress: 0/16"));
    }

    @Test
    void cancelRefundsAndAbandonReopensWithProgressReset() {
        post(alice);
        post(alice);
        run(alice, "/jobs active");
        click(alice, 11);
        assertEquals("[JobNexus] Job #1 cancelled. Funds refunded.", lastMessage(alice));
        // Each post took $250 of her 1000, leaving 500; the refund for job #1 brings her to 750.
        assertEquals(750, money(alice));
        assertEquals(Job.JobStatus.CANCELLED, job(1).getStatus());
        // After the cancel she stays on the my-jobs window.
        assertEquals(GuiManager.ACTIVE_TITLE, title(alice));

        accept(bob);
        openDelivery(bob, Material.COBBLESTONE, 5);
        click(bob, 0);
        assertEquals(5, job(2).getCurrentAmount());
        run(bob, "/jobs active");
        click(bob, 28, ClickType.RIGHT);
        assertEquals("[JobNexus] You abandoned Job #2. It's back on the board.", lastMessage(bob));
        assertEquals(Job.JobStatus.OPEN, job(2).getStatus());
        // Abandoning clears the worker and resets the 5 delivered items to 0, so the job reopens
        // with no progress.
        assertEquals(0, job(2).getCurrentAmount());
        assertNull(job(2).getWorkerUuid());
        run(bob, "/jobs");
        assertTrue(text(bob, 10).startsWith("\u26a1 Job #2"));
    }

    @Test
    void anItemNamingAnotherWorkersJobNeitherAbandonsNorDeliversIt() {
        post(alice);
        accept(bob);
        Player carol = server.join("carol");
        ItemStack renamed = new ItemStack(Material.OAK_LOG, 1);
        ItemMeta meta = renamed.getItemMeta();
        meta.setDisplayName("Job #1 [ACCEPTED]");
        renamed.setItemMeta(meta);
        carol.getInventory().setItem(0, renamed);
        run(carol, "/jobs active");
        // Slot 54 lies past the window's own slots, in carol's inventory, where the renamed log
        // is.
        click(carol, 54, ClickType.RIGHT);
        assertEquals(Job.JobStatus.ACTIVE, job(1).getStatus());
        assertEquals(bob.getUniqueId(), job(1).getWorkerUuid());

        server.give(carol, Material.COBBLESTONE, 16);
        // Left-clicking the renamed log and then submitting 16 cobblestone fails because carol is
        // not job #1's worker: nothing counts, nothing is paid, and her items come back.
        click(carol, 54);
        server.put(carol, 18, Material.COBBLESTONE, 16);
        click(carol, 0);
        assertEquals("[JobNexus] You are not working on this job!", lastMessage(carol));
        assertEquals(0, job(1).getCurrentAmount());
        assertEquals(0, money(carol));
        assertEquals(16, count(carol, Material.COBBLESTONE));
    }
}
