/*
 * Routes /jobs by its first argument to one of three GuiManager screens, with no argument meaning
 * the job board; senders that are not players only get the players-only message.
 */
package me.antigravity.jobnexus.commands;

import me.antigravity.jobnexus.JobNexus;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /jobs opens the board, /jobs post the post wizard and /jobs active the player's jobs.
 */
public class JobsCommand implements CommandExecutor {
    private final JobNexus plugin;

    public JobsCommand(JobNexus plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.getConfigManager().getMessage("players-only"));
            return true;
        }
        Player player = (Player) sender;

        // Only args[0] is read, matched case-insensitively, so extra words are ignored; every
        // branch returns true, which keeps Bukkit from printing the command's usage line.
        if (args.length == 0) {
            plugin.getGuiManager().openJobBoard(player);
        } else if (args[0].equalsIgnoreCase("post")) {
            plugin.getGuiManager().openPostSelectItem(player);
        } else if (args[0].equalsIgnoreCase("active")) {
            plugin.getGuiManager().openActiveJobs(player);
        } else {
            player.sendMessage(plugin.getConfigManager().getMessage("unknown-subcommand"));
        }
        return true;
    }
}
