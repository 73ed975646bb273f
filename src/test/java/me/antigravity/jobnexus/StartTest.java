/*
 * Checks that enabling writes config.yml, creates jobs.db with both tables, registers the /jobs
 * executor and picks up the server's economy; that disabling closes the database; that jobs
 * survive a restart; and that an unknown material in the allowed list is logged and skipped.
 */
package me.antigravity.jobnexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import me.antigravity.jobnexus.commands.JobsCommand;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

/** Job 1: start and stop. */
class StartTest extends PluginTest {

    @Test
    void enablesWithConfigTablesCommandAndEconomyAndKeepsJobsAcrossRestart() throws Exception {
        assertTrue(dir.resolve("plugins/JobNexus/config.yml").toFile().isFile());
        assertTrue(dir.resolve("plugins/JobNexus/jobs.db").toFile().isFile());
        List<String> tables = new ArrayList<>();
        ResultSet rs = plugin.getDatabaseManager().getConnection().createStatement()
                .executeQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name IN ('jobs', 'reputation') ORDER BY name");
        while (rs.next()) tables.add(rs.getString(1));
        assertEquals(List.of("jobs", "reputation"), tables);
        assertInstanceOf(JobsCommand.class, server.getCommand("jobs").getExecutor());
        assertSame(server.getEconomy(), JobNexus.getEconomy());
        // The default config.yml lists six allowed materials.
        assertEquals(6, plugin.getConfigManager().getAllowedMaterialsList().size());

        post(alice);
        // Disables without clearing the folder, so start() below reopens the same jobs.db and job
        // #1 is still listed.
        server.disable();
        assertTrue(plugin.getDatabaseManager().getConnection().isClosed());

        start();
        run(bob, "/jobs");
        assertTrue(text(bob, 10).startsWith("\u26a1 Job #1"));
    }

    @Test
    void unknownAllowedItemIsWarnedAndSkipped() throws Exception {
        List<String> warnings = new ArrayList<>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                warnings.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        // The handler listens on the JobNexus logger during the restart only, and finally removes
        // it so it never outlives this test.
        Logger.getLogger("JobNexus").addHandler(handler);
        try {
            restart("  - COBBLESTONE\n", "  - COBBLESTONE\n  - NOT_A_BLOCK\n");
        } finally {
            Logger.getLogger("JobNexus").removeHandler(handler);
        }
        assertTrue(warnings.contains("Invalid material in config: NOT_A_BLOCK"));
        // NOT_A_BLOCK was inserted after COBBLESTONE at index 1; skipping it keeps the order, so
        // index 2 is COAL, the entry that followed.
        assertEquals(Material.COAL, plugin.getConfigManager().getAllowedMaterialsList().get(2));
    }
}
