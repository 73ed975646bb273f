/*
 * Loads the plugin's settings from the Bukkit config into cached fields and serves them through
 * getters, while the two message helpers read their text from the config on every call. The
 * constructor calls reload, so every field is filled before any getter runs. Each reload rereads
 * the file, builds the material collections anew and falls back to a default for any missing
 * numeric, currency or prefix key. Allowed materials are kept twice: a set for fast membership
 * checks and a list that keeps config order.
 */
package me.antigravity.jobnexus.config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.antigravity.jobnexus.JobNexus;

import org.bukkit.ChatColor;
import org.bukkit.Material;

public class ConfigManager {
    private final JobNexus plugin;
    private Set<Material> allowedMaterials;
    /**
     * Keeps the config order and also keeps duplicate entries, which the set collapses into one.
     */
    private List<Material> allowedMaterialsList;
    private double taxRate;
    private int defaultExpiryHours;
    private int maxActivePosts;
    private int maxActiveAccepts;
    private String currencyName;
    private String currencySymbol;
    /**
     * Stored with '&' colour codes already translated.
     */
    private String prefix;

    public ConfigManager(JobNexus plugin) {
        this.plugin = plugin;
        reload();
    }

    public void reload() {
        // Reread from disk first so that edits made while the server runs are picked up.
        plugin.reloadConfig();
        // Fresh collections instead of clearing the old ones, so references handed out before a
        // reload keep their old contents.
        this.allowedMaterials = new HashSet<>();
        this.allowedMaterialsList = new ArrayList<>();

        List<String> materials = plugin.getConfig().getStringList("allowed-items");
        for (String matName : materials) {
            try {
                // Upper-casing lets "diamond" match DIAMOND; an unknown name makes valueOf throw,
                // and the catch logs and skips just that entry.
                Material mat = Material.valueOf(matName.toUpperCase());
                allowedMaterials.add(mat);
                allowedMaterialsList.add(mat);
            } catch (IllegalArgumentException e) {
                plugin.getLogger().warning("Invalid material in config: " + matName);
            }
        }

        // A missing key gets its default, e.g. no tax-rate line gives 0.05, a 5% cut.
        this.taxRate = plugin.getConfig().getDouble("tax-rate", 0.05);
        this.defaultExpiryHours = plugin.getConfig().getInt("default-expiry-hours", 48);
        this.maxActivePosts = plugin.getConfig().getInt("max-active-posts", 5);
        this.maxActiveAccepts = plugin.getConfig().getInt("max-active-accepts", 3);
        this.currencyName = plugin.getConfig().getString("currency-name", "Coins");
        this.currencySymbol = plugin.getConfig().getString("currency-symbol", "$");
        this.prefix = ChatColor.translateAlternateColorCodes('&',
                plugin.getConfig().getString("messages.prefix", "&6[JobNexus] &r"));
    }

    /**
     * An unknown key yields an empty message, so only the prefix is returned.
     */
    public String getMessage(String key) {
        String msg = plugin.getConfig().getString("messages." + key, "");
        return ChatColor.translateAlternateColorCodes('&', prefix + msg);
    }

    /**
     * Same lookup without the prefix; an unknown key returns an empty string.
     */
    public String getRawMessage(String key) {
        String msg = plugin.getConfig().getString("messages." + key, "");
        return ChatColor.translateAlternateColorCodes('&', msg);
    }

    public boolean isAllowed(Material material) {
        return allowedMaterials.contains(material);
    }

    /**
     * Returns the live set, so a caller that changes it also changes what isAllowed reports until
     * the next reload.
     */
    public Set<Material> getAllowedMaterials() {
        return allowedMaterials;
    }

    public List<Material> getAllowedMaterialsList() {
        return allowedMaterialsList;
    }

    public double getTaxRate() {
        return taxRate;
    }

    public int getDefaultExpiryHours() {
        return defaultExpiryHours;
    }

    public int getMaxActivePosts() {
        return maxActivePosts;
    }

    public int getMaxActiveAccepts() {
        return maxActiveAccepts;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getPrefix() {
        return prefix;
    }
}
