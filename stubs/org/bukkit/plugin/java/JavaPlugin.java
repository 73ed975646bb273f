// Stand-in for the Bukkit API's JavaPlugin (no registry serves it here): the stand-in Server sets
// its name and folder, plugins/<name>, before enabling it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
    private Server server;
    private File dataFolder;
    private Logger logger;
    private FileConfiguration config;

    public final void init(Server server, String name) {
        this.server = server;
        this.dataFolder = new File(server.getFolder(), "plugins/" + name);
        this.logger = Logger.getLogger(name);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginCommand getCommand(String name) {
        return server.getCommand(name);
    }

    /** Copies the bundled config.yml into the data folder when it isn't there. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        dataFolder.mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void reloadConfig() {
        // Bukkit also sets the bundled config.yml as defaults; here missing keys give each
        // getter's default.
        config = new FileConfiguration(new File(dataFolder, "config.yml"));
    }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }
}
