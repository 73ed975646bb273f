/*
 * Handles clicks and closes for the plugin's chest menus, choosing a branch by the view title: job
 * board, a four-step posting wizard, active jobs, the delivery chest and the leaderboard. The
 * wizard carries the chosen material, amount and reward between screens in per-player maps keyed
 * by UUID. Each step reads what earlier steps stored and just closes the menu if a value is
 * missing. Screen changes close the current inventory and open the next one two ticks later. The
 * delivery chest is the one screen that lets players place items: raw slots 18 and up are left
 * uncancelled, and their contents are either used for the job or handed back.
 */
package me.antigravity.jobnexus.gui;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.antigravity.jobnexus.JobNexus;
import me.antigravity.jobnexus.models.Job;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GuiListener implements Listener {
    private final JobNexus plugin;

    // Track which wizard state each player is in
    private final Map<UUID, Material> wizardMaterial = new HashMap<>();
    /**
     * Filled at wizard step 2, like the reward map at step 3. Entries are removed only through
     * clearWizard, so a player who closes the wizard partway keeps the stored values until a later
     * confirm or cancel.
     */
    private final Map<UUID, Integer> wizardAmount = new HashMap<>();
    private final Map<UUID, Double> wizardReward = new HashMap<>();

    // Track GUI type for delivery
    private final Map<UUID, Boolean> inDeliveryGui = new HashMap<>();

    public GuiListener(JobNexus plugin) {
        this.plugin = plugin;
    }

    /**
     * Titles are matched exactly, except the delivery chest, whose title is a prefix followed by
     * the job id. Every other branch cancels the click so display items cannot be taken.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Only players can drive these menus; any other clicker is ignored.
        if (!(event.getWhoClicked() instanceof Player))
            return;
        Player player = (Player) event.getWhoClicked();
        String title = event.getView().getTitle();
        // Can be null or AIR for clicks on empty space, so each branch checks it before reading
        // the type.
        ItemStack clicked = event.getCurrentItem();

        // ============================================================
        // JOB BOARD MAIN MENU
        // ============================================================
        if (title.equals(GuiManager.BOARD_TITLE)) {
            event.setCancelled(true);
            if (clicked == null || clicked.getType() == Material.AIR)
                return;

            if (clicked.getType() == Material.EMERALD) {
                player.closeInventory();
                // The next menu opens two ticks later, after the current inventory has finished
                // closing.
                later(() -> plugin.getGuiManager().openPostSelectItem(player));
                return;
            }
            if (clicked.getType() == Material.COMPASS) {
                player.closeInventory();
                later(() -> plugin.getGuiManager().openActiveJobs(player));
                return;
            }
            if (clicked.getType() == Material.DIAMOND) {
                player.closeInventory();
                later(() -> plugin.getGuiManager().openLeaderboard(player));
                return;
            }
            // Filler and icon items are skipped, so only job icons reach the id parsing below.
            if (isDecoration(clicked.getType()))
                return;

            // Accept a job
            ItemMeta meta = clicked.getItemMeta();
            if (meta == null || meta.getDisplayName() == null)
                return;
            String name = ChatColor.stripColor(meta.getDisplayName());
            // Job icons are recognised by the "Job #" text in their colour-stripped name.
            if (!name.contains("Job #"))
                return;

            try {
                // Every non-digit is removed and the remaining digits are joined, e.g. "Job #12"
                // gives 12, so the name must hold no other digits. A name with no digits throws
                // NumberFormatException, which the catch turns into an ignored click.
                int jobId = Integer.parseInt(name.replaceAll("[^0-9]", "").trim());
                Job job = plugin.getJobManager().getJob(jobId);

                if (job == null) {
                    msg(player, ChatColor.RED + "This job no longer exists!");
                    player.closeInventory();
                    return;
                }
                // An employer cannot take their own job; the menu stays open.
                if (job.getEmployerUuid().equals(player.getUniqueId())) {
                    msg(player, ChatColor.RED + "You can't accept your own job!");
                    player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
                    return;
                }
                int accepts = plugin.getJobManager().countPlayerAccepts(player.getUniqueId());
                // The check uses >=, so with a limit of 3 a player already holding 3 accepts is
                // refused.
                if (accepts >= plugin.getConfigManager().getMaxActiveAccepts()) {
                    msg(player, ChatColor.RED + "You can only accept " + plugin.getConfigManager().getMaxActiveAccepts()
                            + " jobs at once!");
                    player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
                    return;
                }

                // A false result is reported to the player as the job probably being taken.
                if (plugin.getJobManager().acceptJob(jobId, player.getUniqueId())) {
                    msg(player, ChatColor.GREEN + "✔ You accepted " + ChatColor.BOLD + "Job #" + jobId
                            + ChatColor.GREEN + "! Use " + ChatColor.YELLOW + "/jobs active" +
                            ChatColor.GREEN + " to deliver.");
                    player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 0.8f, 1.5f);
                    // Null when the employer is offline, in which case no notice is sent.
                    Player employer = Bukkit.getPlayer(job.getEmployerUuid());
                    if (employer != null && employer.isOnline()) {
                        msg(employer, ChatColor.AQUA + player.getName() + ChatColor.GREEN
                                + " accepted your job #" + jobId + "!");
                        employer.playSound(employer.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1f, 1.5f);
                    }
                } else {
                    msg(player, ChatColor.RED + "Failed to accept. It may already be taken.");
                    player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
                }
                // Closes after both success and failure; the two refusals above return early and
                // leave the board open.
                player.closeInventory();
            } catch (NumberFormatException ignored) {
            }
        }

        // ============================================================
        // WIZARD STEP 1: SELECT ITEM
        // ============================================================
        else if (title.equals(GuiManager.POST_SELECT_TITLE)) {
            event.setCancelled(true);
            if (clicked == null || clicked.getType() == Material.AIR)
                return;

            if (clicked.getType() == Material.ARROW) {
                player.closeInventory();
                later(() -> plugin.getGuiManager().openJobBoard(player));
                return;
            }
            if (isDecoration(clicked.getType()))
                return;

            Material mat = clicked.getType();
            // Only materials in the configured allow list can start a job; any other item is
            // ignored.
            if (!plugin.getConfigManager().isAllowed(mat))
                return;

            // Overwrites any earlier choice, so going back and picking again replaces the
            // material.
            wizardMaterial.put(player.getUniqueId(), mat);
            player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
            player.closeInventory();
            later(() -> plugin.getGuiManager().openPostSelectAmount(player, mat));
        }

        // ============================================================
        // WIZARD STEP 2: SET AMOUNT
        // ============================================================
        else if (title.equals(GuiManager.POST_AMOUNT_TITLE)) {
            event.setCancelled(true);
            if (clicked == null || clicked.getType() == Material.AIR)
                return;

            if (clicked.getType() == Material.ARROW) {
                player.closeInventory();
                later(() -> plugin.getGuiManager().openPostSelectItem(player));
                return;
            }
            if (isDecoration(clicked.getType()))
                return;
            // Only wool items act as amount buttons.
            if (!clicked.getType().name().endsWith("_WOOL"))
                return;

            ItemMeta meta = clicked.getItemMeta();
            if (meta == null)
                return;
            String name = ChatColor.stripColor(meta.getDisplayName());

            try {
                // A name such as "16x" becomes 16; every 'x' is removed, and any other text makes
                // the parse fail, so the click is ignored.
                int amount = Integer.parseInt(name.replace("x", "").trim());
                Material mat = wizardMaterial.get(player.getUniqueId());
                // Without a stored material from step 1 the wizard cannot go on, so the menu just
                // closes.
                if (mat == null) {
                    player.closeInventory();
                    return;
                }

                wizardAmount.put(player.getUniqueId(), amount);
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
                player.closeInventory();
                later(() -> plugin.getGuiManager().openPostSelectReward(player, mat, amount));
            } catch (NumberFormatException ignored) {
            }
        }

        // ============================================================
        // WIZARD STEP 3: SET REWARD
        // ============================================================
        else if (title.equals(GuiManager.POST_REWARD_TITLE)) {
            event.setCancelled(true);
            if (clicked == null || clicked.getType() == Material.AIR)
                return;

            if (clicked.getType() == Material.ARROW) {
                // The back arrow needs the stored material to rebuild step 2; without it the menu
                // only closes.
                Material mat = wizardMaterial.get(player.getUniqueId());
                player.closeInventory();
                if (mat != null)
                    later(() -> plugin.getGuiManager().openPostSelectAmount(player, mat));
                return;
            }
            if (isDecoration(clicked.getType()))
                return;

            Material clickedType = clicked.getType();
            // Only iron, gold and diamond are reward buttons.
            if (clickedType != Material.IRON_INGOT && clickedType != Material.GOLD_INGOT && clickedType != Material.DIAMOND)
                return;

            ItemMeta meta = clicked.getItemMeta();
            if (meta == null)
                return;
            String name = ChatColor.stripColor(meta.getDisplayName());

            try {
                // A name such as "$100" has the currency symbol removed and parses to 100.0. A
                // name that still holds other text after that fails to parse and is ignored.
                double reward = Double.parseDouble(
                        name.replace(plugin.getConfigManager().getCurrencySymbol(), "").trim());
                Material mat = wizardMaterial.get(player.getUniqueId());
                Integer amount = wizardAmount.get(player.getUniqueId());
                if (mat == null || amount == null) {
                    player.closeInventory();
                    return;
                }

                wizardReward.put(player.getUniqueId(), reward);
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
                player.closeInventory();
                later(() -> plugin.getGuiManager().openPostConfirm(player, mat, amount, reward));
            } catch (NumberFormatException ignored) {
            }
        }

        // ============================================================
        // WIZARD STEP 4: CONFIRM
        // ============================================================
        else if (title.equals(GuiManager.POST_CONFIRM_TITLE)) {
            event.setCancelled(true);
            if (clicked == null || clicked.getType() == Material.AIR)
                return;

            // Cancelling wipes all wizard state, so a new posting starts from step 1.
            if (clicked.getType() == Material.RED_WOOL) {
                clearWizard(player.getUniqueId());
                player.closeInventory();
                msg(player, ChatColor.YELLOW + "Job posting cancelled.");
                return;
            }

            if (clicked.getType() == Material.LIME_WOOL) {
                Material mat = wizardMaterial.get(player.getUniqueId());
                Integer amount = wizardAmount.get(player.getUniqueId());
                Double reward = wizardReward.get(player.getUniqueId());

                if (mat == null || amount == null || reward == null) {
                    player.closeInventory();
                    return;
                }

                // Check max active posts
                int posts = plugin.getJobManager().countPlayerPosts(player.getUniqueId());
                // Reaching the post limit also clears the wizard, so the player has to start over.
                if (posts >= plugin.getConfigManager().getMaxActivePosts()) {
                    msg(player, ChatColor.RED + "You have too many active posts! Max: " +
                            plugin.getConfigManager().getMaxActivePosts());
                    player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
                    player.closeInventory();
                    clearWizard(player.getUniqueId());
                    return;
                }

                // Check & withdraw money
                if (JobNexus.getEconomy() != null) {
                    // Reached only when an economy is present; without one the job is created and
                    // nothing is withdrawn.
                    if (JobNexus.getEconomy().getBalance(player) < reward) {
                        msg(player, ChatColor.RED + "Not enough money! Need " +
                                plugin.getConfigManager().getCurrencySymbol() + String.format("%.0f", reward));
                        player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
                        player.closeInventory();
                        clearWizard(player.getUniqueId());
                        return;
                    }
                    // The reward is taken up front. Creation failure or a later cancel of the post
                    // pays it back, and completion pays the worker reward minus tax.
                    JobNexus.getEconomy().withdrawPlayer(player, reward);
                }

                // An id of 0 or less is treated as failure.
                int jobId = plugin.getJobManager().createJob(player.getUniqueId(), mat, amount, reward);
                if (jobId > 0) {
                    msg(player, ChatColor.GREEN + "✔ Job #" + jobId + " posted successfully!");
                    player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1f, 1.5f);
                    String sym = plugin.getConfigManager().getCurrencySymbol();
                    Bukkit.broadcastMessage(plugin.getConfigManager().getPrefix()
                            + ChatColor.AQUA + player.getName()
                            + ChatColor.GREEN + " posted a new job: "
                            + ChatColor.YELLOW + "" + ChatColor.BOLD + amount + "x " + GuiManager.formatMaterial(mat)
                            + ChatColor.GREEN
                            + " for " + ChatColor.GOLD + "" + ChatColor.BOLD + sym + String.format("%.0f", reward)
                            + ChatColor.GREEN
                            + "! Type " + ChatColor.YELLOW + "/jobs" + ChatColor.GREEN + " to apply!");
                } else {
                    msg(player, ChatColor.RED + "Failed to create job.");
                    if (JobNexus.getEconomy() != null) {
                        // Returns the amount withdrawn above when the job could not be created.
                        JobNexus.getEconomy().depositPlayer(player, reward);
                    }
                }

                // The wizard is cleared after both success and failure.
                clearWizard(player.getUniqueId());
                player.closeInventory();
            }
        }

        // ============================================================
        // ACTIVE JOBS GUI
        // ============================================================
        else if (title.equals(GuiManager.ACTIVE_TITLE)) {
            event.setCancelled(true);
            if (clicked == null || clicked.getType() == Material.AIR)
                return;

            if (clicked.getType() == Material.ARROW) {
                player.closeInventory();
                later(() -> plugin.getGuiManager().openJobBoard(player));
                return;
            }
            if (clicked.getType() == Material.EMERALD) {
                player.closeInventory();
                later(() -> plugin.getGuiManager().openPostSelectItem(player));
                return;
            }
            if (isDecoration(clicked.getType()))
                return;

            ItemMeta meta = clicked.getItemMeta();
            if (meta == null || meta.getDisplayName() == null)
                return;
            String name = ChatColor.stripColor(meta.getDisplayName());
            if (!name.contains("Job #"))
                return;

            try {
                // Same digit-joining parse as on the board; any parse failure means the click is
                // ignored.
                int jobId = Integer.parseInt(name.replaceAll("[^0-9]", "").trim());
                Job job = plugin.getJobManager().getJob(jobId);
                if (job == null)
                    return;

                // POSTED entries are the player's own jobs. They can be cancelled only while still
                // OPEN and owned by this player, and the full reward is refunded.
                if (name.contains("POSTED")) {
                    // Cancel posted job
                    if (job.getStatus() == Job.JobStatus.OPEN
                            && job.getEmployerUuid().equals(player.getUniqueId())) {
                        plugin.getJobManager().cancelJob(jobId);
                        if (JobNexus.getEconomy() != null) {
                            JobNexus.getEconomy().depositPlayer(player, job.getReward());
                        }
                        msg(player, ChatColor.YELLOW + "Job #" + jobId + " cancelled. Funds refunded.");
                        player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1f, 1f);
                        player.closeInventory();
                        later(() -> plugin.getGuiManager().openActiveJobs(player));
                    }
                } else if (name.contains("ACCEPTED")) {
                    // Left click opens delivery without checking status; the job's status and
                    // worker are checked later, when items are handed in.
                    if (event.getClick() == ClickType.LEFT || event.getClick() == ClickType.SHIFT_LEFT) {
                        // Open delivery GUI
                        player.closeInventory();
                        // Set before the chest opens so that closing it without delivering
                        // triggers the item return in onInventoryClose.
                        inDeliveryGui.put(player.getUniqueId(), true);
                        // The Job object fetched here is the one captured by the delivery chest.
                        later(() -> plugin.getGuiManager().openDeliveryGui(player, job));
                    } else if ((event.getClick() == ClickType.RIGHT || event.getClick() == ClickType.SHIFT_RIGHT)
                            && job.getStatus() == Job.JobStatus.ACTIVE
                            && player.getUniqueId().equals(job.getWorkerUuid())) {
                        // Abandon job
                        plugin.getJobManager().reopenJob(jobId);
                        // Allowed only for the assigned worker of an ACTIVE job, on a right or
                        // shift-right click.
                        msg(player, ChatColor.YELLOW + "You abandoned Job #" + jobId + ". It's back on the board.");
                        player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1f, 1f);
                        player.closeInventory();
                        later(() -> plugin.getGuiManager().openActiveJobs(player));
                    }
                }
            } catch (NumberFormatException ignored) {
            }
        }

        // ============================================================
        // ITEM DELIVERY GUI
        // ============================================================
        else if (title.startsWith(GuiManager.DELIVER_TITLE)) {
            // Raw slots count the top chest first, so 0–17 are its first two rows of buttons. Raw
            // slots 18 and up cover the rest of the chest and the player's own inventory, and
            // clicks there stay uncancelled so items can be moved in.
            int rawSlot = event.getRawSlot();

            // Block the first two rows (buttons); slots 18+ are the delivery zone
            if (rawSlot < 18) {
                event.setCancelled(true);
                // Handle buttons
                if (clicked == null)
                    return;
                // The title is the delivery prefix plus the job id; removing the prefix leaves the
                // id, and a bad id ignores the button.
                String idStr = title.replace(GuiManager.DELIVER_TITLE, "").trim();
                int jobId;
                try {
                    jobId = Integer.parseInt(idStr);
                } catch (NumberFormatException e) {
                    return;
                }

                if (clicked.getType() == Material.RED_WOOL) {
                    // Cancel - return items
                    inDeliveryGui.remove(player.getUniqueId());
                    // The flag is removed first, so the close that follows does not run the return
                    // a second time.
                    returnDeliveryItems(player, event.getInventory(), 18);
                    player.closeInventory();
                    return;
                }

                if (clicked.getType() == Material.LIME_WOOL) {
                    // Deliver!
                    inDeliveryGui.remove(player.getUniqueId());
                    processDelivery(player, event.getInventory(), jobId);
                    return;
                }
            }
        }

        // ============================================================
        // LEADERBOARD
        // ============================================================
        else if (title.equals(GuiManager.LEADERBOARD_TITLE)) {
            event.setCancelled(true);
            // Only the back arrow does anything; every other click here is cancelled and ignored.
            if (clicked != null && clicked.getType() == Material.ARROW) {
                player.closeInventory();
                later(() -> plugin.getGuiManager().openJobBoard(player));
            }
        }
    }

    /**
     * Covers closing the delivery chest by other means, such as the escape key, so items placed in
     * it go back to the player.
     */
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (!(event.getPlayer() instanceof Player))
            return;
        Player player = (Player) event.getPlayer();
        String title = event.getView().getTitle();

        // Return delivery items if GUI closed without delivering
        if (title.startsWith(GuiManager.DELIVER_TITLE) && inDeliveryGui.containsKey(player.getUniqueId())) {
            // Removed first so that only one return happens per delivery session.
            inDeliveryGui.remove(player.getUniqueId());
            returnDeliveryItems(player, event.getInventory(), 18);
        }
    }

    /**
     * The job is checked again here because it may have changed or gone since the chest was
     * opened; any failure hands every placed item back.
     */
    private void processDelivery(Player player, Inventory gui, int jobId) {
        Job job = plugin.getJobManager().getJob(jobId);
        if (job == null) {
            msg(player, ChatColor.RED + "This job no longer exists!");
            returnDeliveryItems(player, gui, 18);
            player.closeInventory();
            return;
        }
        if (job.getStatus() != Job.JobStatus.ACTIVE || !player.getUniqueId().equals(job.getWorkerUuid())) {
            msg(player, ChatColor.RED + "You are not working on this job!");
            returnDeliveryItems(player, gui, 18);
            player.closeInventory();
            return;
        }

        Material requiredMat = job.getMaterial();
        // How many items the job still needs; deliveries never take more than this.
        int remaining = job.getTotalAmount() - job.getCurrentAmount();
        int delivered = 0;
        boolean wrongItems = false;

        // Take matching items from slots 18+ (delivery zone)
        for (int i = 18; i < gui.getSize(); i++) {
            ItemStack item = gui.getItem(i);
            if (item == null || item.getType() == Material.AIR)
                continue;

            if (item.getType() == requiredMat) {
                // Takes at most what is still needed. For example, with 20 needed and two stacks
                // of 16, the first stack is used up, 4 are taken from the second leaving 12, and
                // the next matching stack gets toTake 0.
                int toTake = Math.min(item.getAmount(), remaining - delivered);
                if (toTake <= 0)
                    break;

                delivered += toTake;
                if (toTake >= item.getAmount()) {
                    // A fully used stack is removed from the slot; a partly used one is shrunk in
                    // place.
                    gui.setItem(i, null);
                } else {
                    item.setAmount(item.getAmount() - toTake);
                }
            } else {
                // Wrong items stay in their slot and are handed back at the end.
                wrongItems = true;
            }
        }

        if (wrongItems) {
            msg(player, ChatColor.RED + "⚠ Some items were wrong! This job needs " +
                    ChatColor.YELLOW + GuiManager.formatMaterial(requiredMat) +
                    ChatColor.RED + " only.");
            player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
        }

        if (delivered > 0) {
            // The boolean result chooses between the completion branch and a progress message.
            boolean completed = plugin.getJobManager().updateDelivery(jobId, delivered);
            if (completed) {
                plugin.getJobManager().incrementReputation(player.getUniqueId());
                // Pay out reward (minus tax)
                double tax = job.getReward() * plugin.getConfigManager().getTaxRate();
                double payout = job.getReward() - tax;
                if (JobNexus.getEconomy() != null) {
                    JobNexus.getEconomy().depositPlayer(player, payout);
                }
                String sym = plugin.getConfigManager().getCurrencySymbol();
                msg(player, ChatColor.GREEN + "" + ChatColor.BOLD + "✔ Job #" + jobId + " COMPLETED! "
                        + ChatColor.GREEN + "You earned " + ChatColor.GOLD + "" + ChatColor.BOLD
                        + sym + String.format("%.0f", payout) + ChatColor.GREEN + "!");
                player.playSound(player.getLocation(), Sound.UI_TOAST_CHALLENGE_COMPLETE, 1f, 1f);
                // Notify employer
                Player employer = Bukkit.getPlayer(job.getEmployerUuid());
                if (employer != null && employer.isOnline()) {
                    msg(employer, ChatColor.GREEN + "" + ChatColor.BOLD + "✔ Job #" + jobId
                            + " completed by " + ChatColor.AQUA + player.getName() + ChatColor.GREEN + "!");
                    employer.playSound(employer.getLocation(), Sound.UI_TOAST_CHALLENGE_COMPLETE, 1f, 1f);
                }
            } else {
                // Fetched again so that the progress shown includes the items just delivered.
                Job updated = plugin.getJobManager().getJob(jobId);
                msg(player, ChatColor.GREEN + "✔ Delivered " + ChatColor.YELLOW + delivered + "x " +
                        GuiManager.formatMaterial(requiredMat) + ChatColor.GREEN + "! Progress: " +
                        ChatColor.WHITE + updated.getCurrentAmount() + "/" + updated.getTotalAmount());
                player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1f, 1.2f);
            }
        } else if (!wrongItems) {
            msg(player, ChatColor.RED + "No items to deliver! Place " +
                    ChatColor.YELLOW + GuiManager.formatMaterial(requiredMat) +
                    ChatColor.RED + " in the slots.");
            player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
        }

        // Return any leftover items to player
        returnDeliveryItems(player, gui, 18);
        player.closeInventory();
    }

    /**
     * addItem returns the parts that did not fit, and these are dropped at the player's feet. Each
     * slot is then cleared, so a second call finds nothing to return.
     */
    private void returnDeliveryItems(Player player, Inventory gui, int startSlot) {
        for (int i = startSlot; i < gui.getSize(); i++) {
            ItemStack item = gui.getItem(i);
            if (item != null && item.getType() != Material.AIR) {
                HashMap<Integer, ItemStack> leftover = player.getInventory().addItem(item);
                for (ItemStack drop : leftover.values()) {
                    player.getWorld().dropItemNaturally(player.getLocation(), drop);
                }
                gui.setItem(i, null);
            }
        }
    }

    // ---- Helpers ----

    private boolean isDecoration(Material mat) {
        // Glass panes are matched by name suffix, and the other listed materials are menu icons;
        // none of them count as job icons or buttons in the branches that call this.
        return mat.name().endsWith("_STAINED_GLASS_PANE") ||
                mat == Material.GOLDEN_APPLE || mat == Material.BARRIER ||
                mat == Material.WRITABLE_BOOK || mat == Material.CRAFTING_TABLE ||
                mat == Material.BOOK || mat == Material.IRON_PICKAXE ||
                mat == Material.FLOWER_BANNER_PATTERN;
    }

    private void msg(Player player, String message) {
        // Every player message gets the configured, already-translated prefix.
        player.sendMessage(plugin.getConfigManager().getPrefix() + message);
    }

    private void later(Runnable task) {
        // The delay is two server ticks.
        Bukkit.getScheduler().runTaskLater(plugin, task, 2L);
    }

    private void clearWizard(UUID uuid) {
        // Removes all three wizard values at once, so the next posting cannot reuse an old
        // material, amount or reward.
        wizardMaterial.remove(uuid);
        wizardAmount.remove(uuid);
        wizardReward.remove(uuid);
    }
}
