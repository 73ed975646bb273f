/*
 * Enables in a fixed order: saveDefaultConfig writes config.yml into the data folder before
 * ConfigManager is built, and the database is connected before JobManager is built. Then the GUI
 * listener and the /jobs executor are registered, and Vault's economy is looked up last. The
 * managers are kept in fields and handed out through getters. The economy sits in a static field
 * that any class can read through getEconomy without holding the plugin.
 */
package me.antigravity.jobnexus;

import me.antigravity.jobnexus.commands.JobsCommand;
import me.antigravity.jobnexus.config.ConfigManager;
import me.antigravity.jobnexus.gui.GuiListener;
import me.antigravity.jobnexus.gui.GuiManager;
import me.antigravity.jobnexus.managers.DatabaseManager;
import me.antigravity.jobnexus.managers.JobManager;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point: wires config, database, jobs, GUIs and the /jobs command, and hooks Vault's
 * economy when one is registered.
 */
public class JobNexus extends JavaPlugin {
    /**
     * Static, so it holds whatever the latest onEnable set; null whenever no Economy provider is
     * registered.
     */
    private static Economy economy;

    private ConfigManager configManager;
    private DatabaseManager databaseManager;
    private JobManager jobManager;
    private GuiManager guiManager;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        configManager = new ConfigManager(this);
        databaseManager = new DatabaseManager(this);
        databaseManager.connect();
        jobManager = new JobManager(this);
        guiManager = new GuiManager(this);

        getServer().getPluginManager().registerEvents(new GuiListener(this), this);
        getCommand("jobs").setExecutor(new JobsCommand(this));

        // Without an economy the plugin still runs; every money call is guarded by a null check.
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        economy = rsp != null ? rsp.getProvider() : null;
        if (economy == null) {
            getLogger().warning("No Vault economy found - jobs will move no money.");
        }
    }

    @Override
    public void onDisable() {
        // Null only if onEnable never got this far; close itself skips a connection that is
        // already closed or never opened.
        if (databaseManager != null) {
            databaseManager.close();
        }
    }

    public static Economy getEconomy() {
        return economy;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public DatabaseManager getDatabaseManager() {
        return databaseManager;
    }

    public JobManager getJobManager() {
        return jobManager;
    }

    public GuiManager getGuiManager() {
        return guiManager;
    }
}
