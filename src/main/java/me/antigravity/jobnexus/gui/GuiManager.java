/*
 * Builds and opens each chest-style menu of the jobs plugin: the public board of open jobs, a
 * four-step posting wizard (item, amount, reward, confirm), the player's own posted and accepted
 * jobs, a delivery screen and a top-workers list. Each open method creates a fresh 54-slot
 * inventory titled with one of the public constants, draws a pane border or header rows, places
 * buttons at fixed slot indices, and shows it to the player. Job data comes from the plugin's job
 * manager, and prices and allowed items come from its config manager. Wizard choices are not
 * stored here; they are passed in as arguments to the next step's method. Static helpers build
 * named items, turn material names into readable text and draw text progress bars.
 */
package me.antigravity.jobnexus.gui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.antigravity.jobnexus.JobNexus;
import me.antigravity.jobnexus.models.Job;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Manages all GUI inventories - Job Board, Post Job wizard,
 * Active Jobs, Leaderboard, and Deliver GUI.
 */
public class GuiManager {

    /**
     * Gives access to the job manager and config manager, which are queried on every open so each
     * menu reflects the current job list and settings.
     */
    private final JobNexus plugin;

    // GUI Titles
    public static final String BOARD_TITLE = "\u2726 Job Board \u2726";
    /**
     * A menu can be told apart from an open view only by its title, so these constants are public
     * and static, and they must stay distinct from one another for that to work.
     */
    public static final String POST_SELECT_TITLE = "\u2692 Select Item to Request";
    public static final String POST_AMOUNT_TITLE = "\u2692 Set Amount";
    public static final String POST_REWARD_TITLE = "\u2692 Set Reward";
    public static final String POST_CONFIRM_TITLE = "\u2692 Confirm Job Post";
    public static final String ACTIVE_TITLE = "\u2605 My Active Jobs";
    /**
     * Used as a prefix: openDeliveryGui appends the job id, so the menu for job 12 is titled with
     * this text followed by 12, and matching it needs a starts-with comparison rather than
     * equality.
     */
    public static final String DELIVER_TITLE = "\u27a4 Deliver Items - Job #";
    public static final String LEADERBOARD_TITLE = "\u265b Top Workers";

    public GuiManager(JobNexus plugin) {
        this.plugin = plugin;
    }

    // --- Main Job Board ---

    /**
     * Opens the main Job Board GUI with all available open jobs.
     */
    public void openJobBoard(Player player) {
        // Fetched once so the header count and the listed jobs come from the same snapshot.
        List<Job> openJobs = plugin.getJobManager().getOpenJobs();
        // 54 slots is six rows of nine, and a slot index is row times nine plus column. So 4 is
        // top centre, and 45, 49 and 53 are bottom left, centre and right. A null holder means no
        // block or entity owns the menu.
        Inventory gui = Bukkit.createInventory(null, 54, BOARD_TITLE);

        // Decorative border
        fillBorder(gui, Material.BLACK_STAINED_GLASS_PANE);

        // Header item
        gui.setItem(4, createItem(Material.GOLDEN_APPLE,
                ChatColor.GOLD + "" + ChatColor.BOLD + "\u2726 JOB BOARD \u2726",
                "",
                ChatColor.GRAY + "Browse available jobs posted by",
                ChatColor.GRAY + "other players. Click a job to",
                ChatColor.GRAY + "accept it and start working!",
                "",
                ChatColor.DARK_GRAY + "Open Jobs: " + ChatColor.GREEN + openJobs.size()));

        // Navigation buttons (bottom row)
        gui.setItem(45, createItem(Material.EMERALD,
                ChatColor.GREEN + "\u271a Post a Job",
                ChatColor.GRAY + "Click to create your own job!"));
        gui.setItem(49, createItem(Material.COMPASS,
                ChatColor.AQUA + "\u2605 My Jobs",
                ChatColor.GRAY + "View your posted & accepted jobs"));
        gui.setItem(53, createItem(Material.DIAMOND,
                ChatColor.LIGHT_PURPLE + "\u265b Leaderboard",
                ChatColor.GRAY + "View the top workers"));

        // Job listings (rows 2-5, slots 10-16, 19-25, 28-34, 37-43)
        int[] slots = { 10, 11, 12, 13, 14, 15, 16,
                19, 20, 21, 22, 23, 24, 25,
                28, 29, 30, 31, 32, 33, 34,
                37, 38, 39, 40, 41, 42, 43 };

        // Slot 22 is row 2, column 4, the middle of the listing grid.
        if (openJobs.isEmpty()) {
            gui.setItem(22, createItem(Material.BARRIER,
                    ChatColor.RED + "" + ChatColor.BOLD + "No Jobs Available",
                    "",
                    ChatColor.GRAY + "The board is empty!",
                    ChatColor.GRAY + "Be the first to post a job",
                    ChatColor.GRAY + "with " + ChatColor.YELLOW + "/jobs post"));
        } else {
            // Only the first 28 jobs fit, because the loop stops at the end of the slot array and
            // there is no paging. The slot array maps the i-th job to columns 1-7 of rows 1-4,
            // which fillBorder leaves empty.
            for (int i = 0; i < openJobs.size() && i < slots.length; i++) {
                Job job = openJobs.get(i);
                OfflinePlayer employer = Bukkit.getOfflinePlayer(job.getEmployerUuid());
                // getName can return null for a player the server has never seen, hence the
                // fallback.
                String employerName = employer.getName() != null ? employer.getName() : "Unknown";

                // The stack size only illustrates the request and is capped at 64. A job for 256
                // shows a full stack of 64 while the lore carries the true amount.
                ItemStack item = new ItemStack(job.getMaterial(),
                        Math.min(job.getTotalAmount(), 64));
                ItemMeta meta = item.getItemMeta();
                meta.setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD +
                        "\u26a1 Job #" + job.getId());

                List<String> lore = new ArrayList<>();
                lore.add(ChatColor.DARK_GRAY
                        + "\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501");
                lore.add("");
                // formatMaterial gives the readable form, such as Iron Block for IRON_BLOCK.
                lore.add(ChatColor.YELLOW + " \u26cf Item: " + ChatColor.WHITE + formatMaterial(job.getMaterial()));
                lore.add(ChatColor.YELLOW + " \ud83d\udce6 Amount: " + ChatColor.WHITE + job.getTotalAmount());
                // %.0f rounds the reward to a whole number, so 249.6 shows as 250.
                lore.add(ChatColor.YELLOW + " \ud83d\udcb0 Reward: " + ChatColor.GREEN + "" +
                        ChatColor.BOLD + plugin.getConfigManager().getCurrencySymbol() +
                        String.format("%.0f", job.getReward()));
                lore.add(ChatColor.YELLOW + " \ud83d\udc64 Posted by: " + ChatColor.AQUA + employerName);
                lore.add("");

                // Time remaining
                long timeLeft = job.getExpiry() - System.currentTimeMillis();
                // Integer division truncates to whole hours: 90 minutes left is 5,400,000 ms /
                // 3,600,000 = 1, shown as 1h. An already expired job gives a negative difference,
                // which is clamped to 0. The int divisor 3,600,000 fits easily and is widened to
                // long.
                long hoursLeft = Math.max(0, timeLeft / (1000 * 60 * 60));
                lore.add(ChatColor.GRAY + " \u23f3 Expires in: " + ChatColor.WHITE + hoursLeft + "h");

                lore.add("");
                lore.add(ChatColor.DARK_GRAY
                        + "\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501");
                lore.add(ChatColor.GREEN + "" + ChatColor.BOLD + "  \u25b6 Click to Accept!");

                meta.setLore(lore);
                item.setItemMeta(meta);
                // Job slots never overlap the border or the buttons at 4, 45, 49 and 53, so no
                // placement hides another.
                gui.setItem(slots[i], item);
            }
        }

        player.openInventory(gui);
    }

    // --- Post Job Wizard: Step 1 - Select Material ---

    /**
     * Opens Step 1 of the Post Job wizard - item selection.
     */
    public void openPostSelectItem(Player player) {
        // Materials are shown in list order, so the config order decides the grid order, and only
        // the first 28 fit.
        List<Material> allowed = plugin.getConfigManager().getAllowedMaterialsList();
        Inventory gui = Bukkit.createInventory(null, 54, POST_SELECT_TITLE);
        // The border goes in first so the header at 4 and the back button at 45 overwrite their
        // panes.
        fillBorder(gui, Material.ORANGE_STAINED_GLASS_PANE);

        // Header
        gui.setItem(4, createItem(Material.CRAFTING_TABLE,
                ChatColor.GOLD + "" + ChatColor.BOLD + "\u2692 CREATE A JOB",
                "",
                ChatColor.GRAY + "Step 1 of 4: Choose the item",
                ChatColor.GRAY + "you want workers to gather.",
                "",
                ChatColor.DARK_GRAY + "Items are set by the server admin."));

        // Display allowed materials in a grid
        int[] slots = { 10, 11, 12, 13, 14, 15, 16,
                19, 20, 21, 22, 23, 24, 25,
                28, 29, 30, 31, 32, 33, 34,
                37, 38, 39, 40, 41, 42, 43 };

        for (int i = 0; i < allowed.size() && i < slots.length; i++) {
            Material mat = allowed.get(i);
            // The icon is the material itself, so the clicked stack carries the choice.
            gui.setItem(slots[i], createItem(mat,
                    ChatColor.YELLOW + "" + ChatColor.BOLD + formatMaterial(mat),
                    ChatColor.DARK_GRAY
                            + "\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501",
                    ChatColor.GRAY + "Click to select this item",
                    ChatColor.DARK_GRAY
                            + "\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501"));
        }

        // Back button
        gui.setItem(45, createItem(Material.ARROW,
                ChatColor.RED + "\u2190 Back to Board"));

        player.openInventory(gui);
    }

    // --- Post Job Wizard: Step 2 - Select Amount ---

    /**
     * Opens Step 2 of the Post Job wizard - amount selection.
     */
    public void openPostSelectAmount(Player player, Material material) {
        // The chosen material is not kept in this class. It arrives as a parameter and is only
        // used to draw the header, so the next step needs it supplied again.
        Inventory gui = Bukkit.createInventory(null, 54, POST_AMOUNT_TITLE);
        fillBorder(gui, Material.ORANGE_STAINED_GLASS_PANE);

        // Header showing selected item
        gui.setItem(4, createItem(material,
                ChatColor.GOLD + "" + ChatColor.BOLD + "\u2692 SET AMOUNT",
                "",
                ChatColor.GRAY + "Step 2 of 4: How many",
                ChatColor.YELLOW + formatMaterial(material) + ChatColor.GRAY + " do you need?"));

        // Amount buttons: 8, 16, 32, 64, 128, 256, 512, 1024, 2048
        int[] amounts = { 8, 16, 32, 64, 128, 256, 512, 1024, 2048 };
        // Amounts, slots and colours are read by the same index: 8 goes to slot 19 in white wool,
        // and 2048 goes to slot 30 in cyan. The loop bounds check amounts and slots but not
        // colors, so colors needs at least as many entries as amounts.
        int[] slots = { 19, 20, 21, 22, 23, 24, 25, 29, 30 };

        Material[] colors = {
                Material.WHITE_WOOL, Material.LIGHT_GRAY_WOOL, Material.YELLOW_WOOL,
                Material.ORANGE_WOOL, Material.RED_WOOL, Material.MAGENTA_WOOL,
                Material.PURPLE_WOOL, Material.BLUE_WOOL, Material.CYAN_WOOL
        };

        for (int i = 0; i < amounts.length && i < slots.length; i++) {
            ItemStack item = createItem(colors[i],
                    ChatColor.GREEN + "" + ChatColor.BOLD + amounts[i] + "x",
                    "",
                    ChatColor.GRAY + "Request " + ChatColor.WHITE + amounts[i] + ChatColor.GRAY
                            + " items",
                    "",
                    ChatColor.DARK_GREEN + "\u25b6 Click to select");
            // The stack size is capped at 64, so 64 and every larger amount look like full stacks,
            // while the name and lore show the real number.
            item.setAmount(Math.min(amounts[i], 64));
            gui.setItem(slots[i], item);
        }

        // Back button
        gui.setItem(45, createItem(Material.ARROW,
                ChatColor.RED + "\u2190 Back"));

        player.openInventory(gui);
    }

    // --- Post Job Wizard: Step 3 - Select Reward ---

    /**
     * Opens Step 3 of the Post Job wizard - reward selection.
     */
    public void openPostSelectReward(Player player, Material material, int amount) {
        Inventory gui = Bukkit.createInventory(null, 54, POST_REWARD_TITLE);
        fillBorder(gui, Material.ORANGE_STAINED_GLASS_PANE);

        // The currency symbol is read once and reused in every button label.
        String sym = plugin.getConfigManager().getCurrencySymbol();

        // Header
        gui.setItem(4, createItem(material,
                ChatColor.GOLD + "" + ChatColor.BOLD + "\u2692 SET REWARD",
                "",
                ChatColor.GRAY + "Step 3 of 4: How much will",
                ChatColor.GRAY + "you pay for " + ChatColor.WHITE + amount + "x " +
                        formatMaterial(material) + ChatColor.GRAY + "?"));

        // Reward buttons: min, low, medium, high, very high...
        double[] rewards = { 50, 100, 250, 500, 1000, 2500, 5000, 10000, 25000 };
        // Same layout as the amount step: seven buttons in row 2, then 29 and 30 at the start of
        // row 3.
        int[] slots = { 19, 20, 21, 22, 23, 24, 25, 29, 30 };

        for (int i = 0; i < rewards.length && i < slots.length; i++) {
            // Icon tiers: 5000 and above get a diamond, 500 up to below 5000 get gold, and
            // anything below 500 gets iron. So 250 shows iron, 1000 shows gold and 10000 shows a
            // diamond.
            Material icon = rewards[i] >= 5000 ? Material.DIAMOND
                    : rewards[i] >= 500 ? Material.GOLD_INGOT : Material.IRON_INGOT;

            // The per-item figure divides the reward by the chosen amount and keeps one decimal:
            // 250 for 32 items is 7.8125, shown as ~7.8.
            gui.setItem(slots[i], createItem(icon,
                    ChatColor.GREEN + "" + ChatColor.BOLD + sym + String.format("%.0f", rewards[i]),
                    "",
                    ChatColor.GRAY + "Set reward to " + ChatColor.GREEN + sym +
                            String.format("%.0f", rewards[i]),
                    ChatColor.GRAY + "Per item: ~" + ChatColor.WHITE + sym +
                            String.format("%.1f", rewards[i] / amount),
                    "",
                    ChatColor.DARK_GREEN + "\u25b6 Click to select"));
        }

        // Back
        gui.setItem(45, createItem(Material.ARROW,
                ChatColor.RED + "\u2190 Back"));

        player.openInventory(gui);
    }

    // --- Post Job Wizard: Step 4 - Confirm ---

    /**
     * Opens Step 4 of the Post Job wizard - confirmation.
     */
    public void openPostConfirm(Player player, Material material, int amount, double reward) {
        Inventory gui = Bukkit.createInventory(null, 54, POST_CONFIRM_TITLE);
        fillBorder(gui, Material.LIME_STAINED_GLASS_PANE);

        String sym = plugin.getConfigManager().getCurrencySymbol();
        // Tax is the configured fraction of the reward. With a rate of 0.05 and a reward of 1000,
        // tax is 50 and the worker line shows 950.
        double tax = reward * plugin.getConfigManager().getTaxRate();
        // The cast truncates the label toward zero, so a rate of 0.125 is labelled 12% while the
        // tax amount still uses the full 0.125.
        int taxPct = (int) (plugin.getConfigManager().getTaxRate() * 100);

        // Header
        gui.setItem(4, createItem(Material.WRITABLE_BOOK,
                ChatColor.GOLD + "" + ChatColor.BOLD + "\u2692 CONFIRM JOB",
                "",
                ChatColor.GRAY + "Step 4 of 4: Review and confirm"));

        // Summary display
        ItemStack summary = new ItemStack(material, Math.min(amount, 64));
        ItemMeta meta = summary.getItemMeta();
        meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "\ud83d\udccb Job Summary");
        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.DARK_GRAY
                + "\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501");
        lore.add("");
        lore.add(ChatColor.YELLOW + " \u26cf Item: " + ChatColor.WHITE + formatMaterial(material));
        lore.add(ChatColor.YELLOW + " \ud83d\udce6 Amount: " + ChatColor.WHITE + amount);
        lore.add(ChatColor.YELLOW + " \ud83d\udcb0 Reward: " + ChatColor.GREEN + sym + String.format("%.0f", reward));
        lore.add(ChatColor.RED + " \ud83d\udcca Tax (" + taxPct + "%): " +
                ChatColor.RED + "-" + sym + String.format("%.0f", tax));
        lore.add(ChatColor.AQUA + " \ud83c\udfaf Worker gets: " + ChatColor.GREEN + "" + ChatColor.BOLD +
                sym + String.format("%.0f", reward - tax));
        lore.add("");
        lore.add(ChatColor.DARK_GRAY
                + "\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501");
        meta.setLore(lore);
        summary.setItemMeta(meta);
        // The summary sits in the grid centre, above the confirm button at 29 and the cancel
        // button at 33 in the next row.
        gui.setItem(22, summary);

        // Confirm button
        gui.setItem(29, createItem(Material.LIME_WOOL,
                ChatColor.GREEN + "" + ChatColor.BOLD + "\u2714 CONFIRM & POST",
                "",
                ChatColor.GRAY + "Your " + sym + String.format("%.0f", reward) +
                        " will be held",
                ChatColor.GRAY + "in escrow until the job is done.",
                "",
                ChatColor.GREEN + "\u25b6 Click to post!"));

        // Cancel button
        gui.setItem(33, createItem(Material.RED_WOOL,
                ChatColor.RED + "" + ChatColor.BOLD + "\u2718 CANCEL",
                "",
                ChatColor.GRAY + "Go back without posting.",
                ChatColor.GRAY + "No money will be taken."));

        player.openInventory(gui);
    }

    // --- My Active Jobs GUI ---

    /**
     * Opens the player's active jobs GUI showing both posted and accepted jobs.
     */
    public void openActiveJobs(Player player) {
        // Both lists are looked up by the viewer's UUID. Their full sizes go in the header even
        // though at most seven of each are drawn.
        List<Job> posted = plugin.getJobManager().getJobsByEmployer(player.getUniqueId());
        List<Job> accepted = plugin.getJobManager().getJobsByWorker(player.getUniqueId());

        Inventory gui = Bukkit.createInventory(null, 54, ACTIVE_TITLE);
        fillBorder(gui, Material.BLUE_STAINED_GLASS_PANE);

        // Header
        gui.setItem(4, createItem(Material.BOOK,
                ChatColor.AQUA + "" + ChatColor.BOLD + "\u2605 MY JOBS",
                "",
                ChatColor.GRAY + "Posted: " + ChatColor.GOLD + posted.size(),
                ChatColor.GRAY + "Accepted: " + ChatColor.GREEN + accepted.size()));

        // Posted Jobs Section Header
        gui.setItem(9, createItem(Material.WRITABLE_BOOK,
                ChatColor.GOLD + "" + ChatColor.BOLD + "\ud83d\udcdd Jobs I Posted",
                ChatColor.GRAY + "Jobs you created for others."));

        // Posted jobs in row 1 (slots 10-16)
        int slot = 10;
        // Posted jobs fill row 1, columns 1-7, and the break skips the eighth and later ones.
        for (Job job : posted) {
            if (slot > 16)
                break;
            gui.setItem(slot++, buildJobItem(job, true));
        }

        // Divider
        for (int i = 18; i <= 26; i++) {
            // The divider covers all of row 2, including slots 18 and 26 that fillBorder had set,
            // so the two halves are split edge to edge.
            gui.setItem(i, createItem(Material.GRAY_STAINED_GLASS_PANE,
                    ChatColor.DARK_GRAY + "\u2500"));
        }

        // Accepted Jobs Section
        gui.setItem(27, createItem(Material.IRON_PICKAXE,
                ChatColor.GREEN + "" + ChatColor.BOLD + "\u26cf Jobs I Accepted",
                ChatColor.GRAY + "Jobs you're working on."));

        // Accepted jobs take row 3, columns 1-7, below the divider.
        slot = 28;
        for (Job job : accepted) {
            if (slot > 34)
                break;
            gui.setItem(slot++, buildJobItem(job, false));
        }

        // Navigation
        gui.setItem(45, createItem(Material.ARROW,
                ChatColor.RED + "\u2190 Back to Board"));
        gui.setItem(49, createItem(Material.EMERALD,
                ChatColor.GREEN + "\u271a Post a Job"));

        // If no jobs at all
        if (posted.isEmpty() && accepted.isEmpty()) {
            // Slot 22 lies in the divider row. This runs after the divider loop, so the notice
            // replaces that pane instead of being overwritten by it.
            gui.setItem(22, createItem(Material.FLOWER_BANNER_PATTERN,
                    ChatColor.GRAY + "" + ChatColor.ITALIC + "No active jobs yet",
                    "",
                    ChatColor.GRAY + "Post a job with " + ChatColor.YELLOW + "/jobs post",
                    ChatColor.GRAY + "or accept one from " + ChatColor.YELLOW + "/jobs"));
        }

        player.openInventory(gui);
    }

    /**
     * Builds an ItemStack representing a job (for the active jobs GUI).
     */
    private ItemStack buildJobItem(Job job, boolean isPosted) {
        // One builder serves both halves: isPosted chooses the colour, the tag and which action
        // hints appear.
        String sym = plugin.getConfigManager().getCurrencySymbol();
        // Clamped to the range 1..64, so a job with a total of 0 still gives a visible one-item
        // stack and a total of 100 shows as 64.
        ItemStack item = new ItemStack(job.getMaterial(),
                Math.min(Math.max(job.getTotalAmount(), 1), 64));
        ItemMeta meta = item.getItemMeta();

        String tag = isPosted ? ChatColor.GOLD + "[POSTED]" : ChatColor.GREEN + "[ACCEPTED]";
        meta.setDisplayName((isPosted ? ChatColor.GOLD : ChatColor.GREEN) + "" +
                ChatColor.BOLD + "Job #" + job.getId() + " " + tag);

        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.DARK_GRAY
                + "\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501");
        lore.add("");
        lore.add(ChatColor.YELLOW + " \u26cf " + formatMaterial(job.getMaterial()));
        lore.add(ChatColor.YELLOW + " \ud83d\udce6 Progress: " + ChatColor.WHITE +
                job.getCurrentAmount() + "/" + job.getTotalAmount());
        lore.add(" " + progressBar(job.getCurrentAmount(), job.getTotalAmount()));
        lore.add(ChatColor.YELLOW + " \ud83d\udcb0 Reward: " + ChatColor.GREEN + sym +
                String.format("%.0f", job.getReward()));
        lore.add("");

        // Posted jobs show the cancel hint only while their status is OPEN, and a posted job in
        // any other status gets no action line. Accepted jobs always get the deliver and abandon
        // hints.
        if (isPosted && job.getStatus() == Job.JobStatus.OPEN) {
            lore.add(ChatColor.RED + " \u25b6 Click to cancel & refund");
        } else if (!isPosted) {
            lore.add(ChatColor.GREEN + " \u25b6 Left-click to deliver");
            lore.add(ChatColor.RED + " \u25b6 Right-click to abandon");
        }
        lore.add(ChatColor.DARK_GRAY
                + "\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501");
        meta.setLore(lore);

        item.setItemMeta(meta);
        return item;
    }

    // --- Deliver Items GUI ---

    /**
     * Opens the delivery GUI where a worker places items to deliver towards a job.
     */
    public void openDeliveryGui(Player player, Job job) {
        // For example, a total of 64 with 20 delivered leaves 44 to show.
        int remaining = job.getTotalAmount() - job.getCurrentAmount();
        // The title embeds the job id, and it is the only place the id appears in this menu.
        Inventory gui = Bukkit.createInventory(null, 54, DELIVER_TITLE + job.getId());

        // Top two rows - info
        for (int i = 0; i < 18; i++) {
            // No fillBorder here. Only the first two rows become panes, leaving slots 18-53 empty
            // for the worker to put items in.
            gui.setItem(i, createItem(Material.GRAY_STAINED_GLASS_PANE, " "));
        }

        // Show the material icon in slot 4
        gui.setItem(4, new ItemStack(job.getMaterial()));
        // Slot 4 is set twice: this info stack replaces the plain material placed just above.
        ItemStack info = new ItemStack(job.getMaterial());
        ItemMeta infoMeta = info.getItemMeta();
        infoMeta.setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD +
                "\ud83d\udce6 Deliver: " + formatMaterial(job.getMaterial()));
        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.DARK_GRAY
                + "\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501");
        lore.add("");
        lore.add(ChatColor.YELLOW + " Remaining: " + ChatColor.WHITE + remaining + " items");
        lore.add(" " + progressBar(job.getCurrentAmount(), job.getTotalAmount()));
        lore.add("");
        lore.add(ChatColor.AQUA + " Place " + ChatColor.WHITE +
                formatMaterial(job.getMaterial()));
        lore.add(ChatColor.AQUA + " in the slots below, then");
        lore.add(ChatColor.AQUA + " click the green button!");
        lore.add("");
        lore.add(ChatColor.DARK_GRAY
                + "\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501");
        infoMeta.setLore(lore);
        info.setItemMeta(infoMeta);
        gui.setItem(4, info);

        // Deliver button
        gui.setItem(0, createItem(Material.LIME_WOOL,
                ChatColor.GREEN + "" + ChatColor.BOLD + "\u2714 DELIVER",
                ChatColor.GRAY + "Submit your items"));

        // Cancel button
        gui.setItem(8, createItem(Material.RED_WOOL,
                ChatColor.RED + "" + ChatColor.BOLD + "\u2718 CLOSE",
                ChatColor.GRAY + "Items will be returned"));

        player.openInventory(gui);
    }

    // --- Leaderboard GUI ---

    /**
     * Opens the leaderboard showing top workers.
     */
    public void openLeaderboard(Player player) {
        Inventory gui = Bukkit.createInventory(null, 54, LEADERBOARD_TITLE);
        fillBorder(gui, Material.PURPLE_STAINED_GLASS_PANE);

        // Header
        gui.setItem(4, createItem(Material.DIAMOND,
                ChatColor.LIGHT_PURPLE + "" + ChatColor.BOLD + "\u265b TOP WORKERS",
                "",
                ChatColor.GRAY + "The best workers on this server!"));

        // Each entry is an Object array with a String name at index 0 and the completed count at
        // index 1. The casts below need exactly those types, an Integer for the count, or they
        // throw ClassCastException.
        List<Object[]> top = plugin.getJobManager().getTopWorkers(10);
        // Ten slots for up to ten entries: row 2 columns 1-7, then row 3 columns 1-3.
        int[] slots = { 19, 20, 21, 22, 23, 24, 25, 28, 29, 30 };

        Material[] trophies = {
                Material.DIAMOND_BLOCK, Material.GOLD_BLOCK, Material.IRON_BLOCK
        };
        Material defaultIcon = Material.QUARTZ_BLOCK;

        for (int i = 0; i < top.size() && i < slots.length; i++) {
            Object[] entry = top.get(i);
            String name = (String) entry[0];
            int completed = (int) entry[1];
            // The first three ranks get block trophies by index. The rest share the quartz icon
            // and a numeric label such as #4.
            Material trophy = i < 3 ? trophies[i] : defaultIcon;
            String rankLabel = i == 0 ? ChatColor.GOLD + "\ud83e\udd47" : i == 1 ? ChatColor.GRAY + "\ud83e\udd48"
                    : i == 2 ? ChatColor.RED + "\ud83e\udd49" : ChatColor.WHITE + "#" + (i + 1);

            gui.setItem(slots[i], createItem(trophy,
                    rankLabel + " " + ChatColor.WHITE + "" + ChatColor.BOLD + name,
                    ChatColor.DARK_GRAY
                            + "\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501",
                    ChatColor.YELLOW + " Jobs Completed: " + ChatColor.GREEN + completed,
                    ChatColor.DARK_GRAY
                            + "\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501"));
        }

        // Checked after the loop. With an empty list the loop draws nothing, and this marker takes
        // the centre slot.
        if (top.isEmpty()) {
            gui.setItem(22, createItem(Material.BARRIER,
                    ChatColor.GRAY + "No data yet",
                    ChatColor.GRAY + "Complete jobs to appear here!"));
        }

        // Back
        gui.setItem(45, createItem(Material.ARROW,
                ChatColor.RED + "\u2190 Back to Board"));

        player.openInventory(gui);
    }

    // --- Utility Methods ---

    /**
     * Creates a simple item with a name and optional lore.
     */
    public static ItemStack createItem(Material material, String name, String... loreLines) {
        // A new stack of one item. The method is static and uses no plugin state.
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        // Lore is set only when lines are passed, so createItem(mat, name) leaves the item with no
        // lore at all.
        if (loreLines.length > 0) {
            meta.setLore(Arrays.asList(loreLines));
        }
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Formats a Material name for display (e.g., IRON_BLOCK -> Iron Block).
     */
    public static String formatMaterial(Material mat) {
        // IRON_BLOCK becomes IRON BLOCK. Each word keeps its first letter in upper case and
        // lowercases the rest, giving Iron Block, and trim removes the space added after the last
        // word.
        String name = mat.name().replace("_", " ");
        StringBuilder sb = new StringBuilder();
        for (String word : name.split(" ")) {
            sb.append(Character.toUpperCase(word.charAt(0)))
                    .append(word.substring(1).toLowerCase())
                    .append(" ");
        }
        return sb.toString().trim();
    }

    /**
     * Creates a visual progress bar string.
     */
    public static String progressBar(int current, int total) {
        int bars = 20;
        // The filled count is current/total times 20, truncated: 20 of 64 gives 6.25, so 6 green
        // cells and 31%. A zero total gives an empty bar and 0% instead of dividing by zero.
        int filled = total > 0 ? (int) ((double) current / total * bars) : 0;
        StringBuilder bar = new StringBuilder(ChatColor.GRAY + "[");
        for (int i = 0; i < bars; i++) {
            // Every cell uses the same glyph; only the colour marks a cell as filled or empty.
            bar.append(i < filled ? ChatColor.GREEN + "\u258c" : ChatColor.DARK_GRAY + "\u258c");
        }
        bar.append(ChatColor.GRAY + "] ");
        int pct = total > 0 ? (int) ((double) current / total * 100) : 0;
        // At 100% or more the percentage is bold green. A count past the total fills all 20 cells
        // and shows a figure over 100%.
        bar.append(pct >= 100 ? ChatColor.GREEN + "" + ChatColor.BOLD : ChatColor.WHITE + "");
        bar.append(pct + "%");
        return bar.toString();
    }

    /**
     * Fills the border (first row, last row, first column, last column) with
     * decorative panes.
     */
    private void fillBorder(Inventory gui, Material glass) {
        // One pane stack is reused for every border slot. For 54 slots the loops cover the top row
        // 0-8, the bottom row 45-53, the left column at 9, 18, 27 and 36, and the right column at
        // 17, 26, 35 and 44. Callers place buttons after this call so the buttons replace panes at
        // slots such as 4 and 45.
        ItemStack pane = createItem(glass, " ");
        // Top row
        for (int i = 0; i < 9; i++)
            gui.setItem(i, pane);
        // Bottom row
        for (int i = gui.getSize() - 9; i < gui.getSize(); i++)
            gui.setItem(i, pane);
        // Left column
        for (int i = 9; i < gui.getSize() - 9; i += 9)
            gui.setItem(i, pane);
        // Right column
        for (int i = 17; i < gui.getSize() - 9; i += 9)
            gui.setItem(i, pane);
    }
}
