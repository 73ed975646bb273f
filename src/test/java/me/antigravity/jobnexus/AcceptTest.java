/*
 * Checks accepting the job in the board's first slot: the job turns ACTIVE with the worker
 * recorded, both players are told, the employer hears a sound and the worker's window closes. It
 * also checks three refusals: one's own job, a job someone else already took, and going past
 * max-active-accepts.
 */
package me.antigravity.jobnexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import me.antigravity.jobnexus.models.Job;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** Job 4: accepting a job. */
class AcceptTest extends PluginTest {

    @Test
    void acceptingMakesTheJobActiveAndTellsTheEmployer() {
        post(alice);
        accept(bob);
        assertEquals("[JobNexus] \u2714 You accepted Job #1! Use /jobs active to deliver.", lastMessage(bob));
        assertEquals(Job.JobStatus.ACTIVE, job(1).getStatus());
        assertEquals(bob.getUniqueId(), job(1).getWorkerUuid());
        assertEquals("[JobNexus] bob accepted your job #1!", lastMessage(alice));
        assertEquals(Sound.BLOCK_NOTE_BLOCK_PLING, alice.getSounds().get(alice.getSounds().size() - 1));
        assertNull(bob.getOpenInventory());
    }

    @Test
    void ownJobTakenJobAndTooManyAcceptsAreRefused() throws Exception {
        // With max-active-accepts at 1, carol already holds job #1, so her accept of job #2 hits
        // the limit.
        restart("max-active-accepts: 3", "max-active-accepts: 1");
        post(alice);
        accept(alice);
        assertEquals("[JobNexus] You can't accept your own job!", lastMessage(alice));
        assertEquals(Job.JobStatus.OPEN, job(1).getStatus());

        Player carol = server.join("carol");
        // bob opens the board before carol accepts, so his window still shows job #1 in slot 10
        // when he clicks it afterwards.
        run(bob, "/jobs");
        accept(carol);
        click(bob, 10);
        assertEquals("[JobNexus] Failed to accept. It may already be taken.", lastMessage(bob));
        assertEquals(carol.getUniqueId(), job(1).getWorkerUuid());

        post(alice);
        accept(carol);
        assertEquals("[JobNexus] You can only accept 1 jobs at once!", lastMessage(carol));
        assertEquals(Job.JobStatus.OPEN, job(2).getStatus());
    }
}
