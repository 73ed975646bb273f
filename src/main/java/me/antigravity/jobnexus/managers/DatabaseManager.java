/*
 * connect runs once at enable, and until it succeeds getConnection returns null; a failed open is
 * only logged, so the plugin keeps running without a connection. CREATE TABLE IF NOT EXISTS leaves
 * existing tables and their rows alone, which is how jobs outlast a restart.
 */
package me.antigravity.jobnexus.managers;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import me.antigravity.jobnexus.JobNexus;

/**
 * Holds the one SQLite connection to jobs.db in the plugin's data folder and creates the tables
 * JobManager uses.
 */
public class DatabaseManager {
    private final JobNexus plugin;
    private Connection connection;

    public DatabaseManager(JobNexus plugin) {
        this.plugin = plugin;
    }

    public void connect() {
        // Creates the data folder on first run, because SQLite cannot create jobs.db inside a
        // missing directory; the boolean result is ignored since the folder may already exist.
        plugin.getDataFolder().mkdirs();
        File file = new File(plugin.getDataFolder(), "jobs.db");
        try {
            connection = DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath());
            // try-with-resources closes only the statement; the connection stays open in the field
            // for other classes.
            try (Statement st = connection.createStatement()) {
                // expiry_time is epoch milliseconds.
                st.executeUpdate("CREATE TABLE IF NOT EXISTS jobs (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "employer_uuid TEXT NOT NULL, " +
                        "worker_uuid TEXT, " +
                        "item_material TEXT NOT NULL, " +
                        "item_amount INTEGER NOT NULL, " +
                        "current_amount INTEGER NOT NULL DEFAULT 0, " +
                        "reward_amount REAL NOT NULL, " +
                        "expiry_time INTEGER NOT NULL, " +
                        "status TEXT NOT NULL)");
                // player_uuid is the key JobManager's reputation upsert conflicts on.
                st.executeUpdate("CREATE TABLE IF NOT EXISTS reputation (" +
                        "player_uuid TEXT PRIMARY KEY, " +
                        "stars INTEGER NOT NULL DEFAULT 0, " +
                        "completed_jobs INTEGER NOT NULL DEFAULT 0)");
            }
        } catch (SQLException e) {
            plugin.getLogger().severe("Failed to open database: " + e.getMessage());
        }
    }

    public Connection getConnection() {
        return connection;
    }

    public void close() {
        try {
            // The isClosed check keeps a second close from running, and a failure is logged rather
            // than thrown so disabling carries on.
            if (connection != null && !connection.isClosed()) {
                connection.close();
            }
        } catch (SQLException e) {
            plugin.getLogger().severe("Failed to close database: " + e.getMessage());
        }
    }
}
