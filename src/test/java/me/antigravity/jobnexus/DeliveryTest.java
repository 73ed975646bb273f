/*
 * Checks the delivery window for job #1: placed items count toward the job, completion pays the
 * taxed reward once and adds to the leaderboard, wrong items come back with a warning, and closing
 * the window returns what was placed or drops it.
 */
package me.antigravity.jobnexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.antigravity.jobnexus.gui.GuiManager;
import me.antigravity.jobnexus.models.Job;

import org.bukkit.Material;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 6: delivering. Each test starts with bob working on alice's job #1 for 16 cobblestone. */
class DeliveryTest extends PluginTest {

    @BeforeEach
    void acceptJob() {
        post(alice);
        accept(bob);
    }

    @Test
    void deliveringInPartsStoresProgressThenCompletesAndPaysOnce() {
        openDelivery(bob, Material.COBBLESTONE, 10);
        assertEquals(GuiManager.DELIVER_TITLE + 1, title(bob));
        click(bob, 0);
        assertEquals("[JobNexus] \u2714 Delivered 10x Cobblestone! Progress: 10/16", lastMessage(bob));
        assertEquals(10, job(1).getCurrentAmount());
        assertEquals(Job.JobStatus.ACTIVE, job(1).getStatus());
        assertEquals(0, money(bob));

        openDelivery(bob, Material.COBBLESTONE, 10);
        click(bob, 0);
        // The second 10 overfill the job of 16: 6 are taken to complete it and the other 4 go back
        // to bob.
        assertEquals("[JobNexus] \u2714 Job #1 COMPLETED! You earned $238!", lastMessage(bob));
        assertEquals("[JobNexus] \u2714 Job #1 completed by bob!", lastMessage(alice));
        assertEquals(Job.JobStatus.COMPLETED, job(1).getStatus());
        assertEquals(16, job(1).getCurrentAmount());
        // The reward minus 5% tax: 250 - 12.5 = 237.5, shown rounded as $238 in the message above.
        assertEquals(237.5, money(bob));
        assertEquals(4, count(bob, Material.COBBLESTONE));
        assertEquals(1, plugin.getJobManager().getTopWorkers(10).get(0)[1]);
        assertNull(bob.getOpenInventory());
    }

    @Test
    void wrongItemsAreWarnedAboutAndGivenBackAndTopRowsStayShut() {
        openDelivery(bob, Material.COBBLESTONE, 5);
        server.give(bob, Material.OAK_LOG, 3);
        server.put(bob, 19, Material.OAK_LOG, 3);
        // Logs put on slot 13, in the window's top rows, leave its grey pane in place; slot 19
        // below takes them.
        server.put(bob, 13, Material.OAK_LOG, 3);
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, slot(bob, 13).getType());
        click(bob, 0);
        assertTrue(bob.getMessages().get(bob.getMessages().size() - 2)
                .endsWith("Some items were wrong! This job needs \u00a7eCobblestone\u00a7c only."));
        // Only the 5 cobblestone count; the 3 logs are refused and given back to bob.
        assertEquals(5, job(1).getCurrentAmount());
        assertEquals(3, count(bob, Material.OAK_LOG));
        assertEquals(0, count(bob, Material.COBBLESTONE));
    }

    @Test
    void closingGivesPlacedItemsBackAndDropsWhatDoesNotFit() {
        openDelivery(bob, Material.COBBLESTONE, 10);
        click(bob, 8);
        assertNull(bob.getOpenInventory());
        assertEquals(10, count(bob, Material.COBBLESTONE));

        // Amount 0 gives nothing; the 10 cobblestone go straight into slot 20 and sand then fills
        // all 36 of bob's slots, so on close they drop into the world.
        openDelivery(bob, Material.COBBLESTONE, 0);
        server.put(bob, 20, Material.COBBLESTONE, 10);
        server.give(bob, Material.SAND, 36 * 64);
        bob.closeInventory();
        assertEquals(0, count(bob, Material.COBBLESTONE));
        assertEquals(Material.COBBLESTONE, server.getWorld().getDrops().get(0).getType());
        assertEquals(10, server.getWorld().getDrops().get(0).getAmount());
        assertEquals(0, job(1).getCurrentAmount());
    }
}
