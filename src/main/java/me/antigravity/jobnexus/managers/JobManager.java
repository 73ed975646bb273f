/*
 * Stores and queries item-delivery jobs and player reputation in the plugin's database, and turns
 * each jobs row into a Job through one shared mapper. A job is inserted as OPEN. It becomes ACTIVE
 * when a worker accepts it and COMPLETED once deliveries reach the requested amount, and it can
 * also be set to CANCELLED or reset to OPEN. Completed-job counts live in a separate reputation
 * table that only incrementReputation and getTopWorkers touch. Every method catches SQLException,
 * logs it at severe level and returns a fallback (-1, false, null, zero, or an empty or partly
 * filled list) instead of throwing.
 */
package me.antigravity.jobnexus.managers;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.antigravity.jobnexus.JobNexus;
import me.antigravity.jobnexus.models.Job;

import org.bukkit.Bukkit;
import org.bukkit.Material;

public class JobManager {
    /**
     * Supplies the configured expiry hours, the database connection and the logger used by every
     * method.
     */
    private final JobNexus plugin;

    public JobManager(JobNexus plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns the generated id of the new row, or -1 if the insert fails or no key comes back; the
     * SQL itself sets progress to 0 and status to OPEN.
     */
    public int createJob(UUID employerUuid, Material material, int amount, double reward) {
        // Expiry is an absolute time in epoch milliseconds: with 24 default hours, 24 * 3600000 =
        // 86,400,000 ms is added to now, and the long literal keeps the product in long
        // arithmetic.
        long expiry = System.currentTimeMillis() + (plugin.getConfigManager().getDefaultExpiryHours() * 3600000L);
        String sql = "INSERT INTO jobs (employer_uuid, item_material, item_amount, current_amount, reward_amount, expiry_time, status) VALUES (?, ?, ?, 0, ?, ?, 'OPEN')";
        try (PreparedStatement ps = plugin.getDatabaseManager().getConnection().prepareStatement(sql, PreparedStatement.RETURN_GENERATED_KEYS)) {
            ps.setString(1, employerUuid.toString());
            ps.setString(2, material.name());
            ps.setInt(3, amount);
            ps.setDouble(4, reward);
            ps.setLong(5, expiry);
            ps.executeUpdate();
            ResultSet keys = ps.getGeneratedKeys();
            if (keys.next()) return keys.getInt(1);
        } catch (SQLException e) {
            plugin.getLogger().severe("Failed to create job: " + e.getMessage());
        }
        return -1;
    }

    public List<Job> getOpenJobs() {
        List<Job> jobs = new ArrayList<>();
        // Jobs past their expiry are left out even though their stored status stays OPEN; the
        // newest ids come first.
        String sql = "SELECT * FROM jobs WHERE status = 'OPEN' AND expiry_time > ? ORDER BY id DESC";
        try (PreparedStatement ps = plugin.getDatabaseManager().getConnection().prepareStatement(sql)) {
            ps.setLong(1, System.currentTimeMillis());
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                jobs.add(jobFromResultSet(rs));
            }
        } catch (SQLException e) {
            plugin.getLogger().severe("Failed to get open jobs: " + e.getMessage());
        }
        return jobs;
    }

    public List<Job> getJobsByEmployer(UUID employerUuid) {
        List<Job> jobs = new ArrayList<>();
        // Uses the same filter as countPlayerPosts, so the size of this list equals that count.
        String sql = "SELECT * FROM jobs WHERE employer_uuid = ? AND status IN ('OPEN', 'ACTIVE') ORDER BY id DESC";
        try (PreparedStatement ps = plugin.getDatabaseManager().getConnection().prepareStatement(sql)) {
            ps.setString(1, employerUuid.toString());
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                jobs.add(jobFromResultSet(rs));
            }
        } catch (SQLException e) {
            plugin.getLogger().severe("Failed to get employer jobs: " + e.getMessage());
        }
        return jobs;
    }

    public List<Job> getJobsByWorker(UUID workerUuid) {
        List<Job> jobs = new ArrayList<>();
        // Uses the same filter as countPlayerAccepts, so only jobs still in progress are listed.
        String sql = "SELECT * FROM jobs WHERE worker_uuid = ? AND status = 'ACTIVE' ORDER BY id DESC";
        try (PreparedStatement ps = plugin.getDatabaseManager().getConnection().prepareStatement(sql)) {
            ps.setString(1, workerUuid.toString());
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                jobs.add(jobFromResultSet(rs));
            }
        } catch (SQLException e) {
            plugin.getLogger().severe("Failed to get worker jobs: " + e.getMessage());
        }
        return jobs;
    }

    public Job getJob(int id) {
        String sql = "SELECT * FROM jobs WHERE id = ?";
        try (PreparedStatement ps = plugin.getDatabaseManager().getConnection().prepareStatement(sql)) {
            ps.setInt(1, id);
            ResultSet rs = ps.executeQuery();
            // Returns null when no row has this id or the query fails.
            if (rs.next()) return jobFromResultSet(rs);
        } catch (SQLException e) {
            plugin.getLogger().severe("Failed to get job: " + e.getMessage());
        }
        return null;
    }

    public boolean acceptJob(int jobId, UUID workerUuid) {
        // The status condition makes acceptance first-come: once a job is ACTIVE, a later call
        // updates no rows and returns false.
        String sql = "UPDATE jobs SET worker_uuid = ?, status = 'ACTIVE' WHERE id = ? AND status = 'OPEN'";
        try (PreparedStatement ps = plugin.getDatabaseManager().getConnection().prepareStatement(sql)) {
            ps.setString(1, workerUuid.toString());
            ps.setInt(2, jobId);
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            plugin.getLogger().severe("Failed to accept job: " + e.getMessage());
        }
        return false;
    }

    /**
     * Returns true only when this delivery completes the job, and false when the job is still in
     * progress, the id is unknown or the update fails.
     */
    public boolean updateDelivery(int jobId, int addedAmount) {
        Job job = getJob(jobId);
        if (job == null) return false;
        
        // Example: a total of 64 with 50 delivered plus 20 added gives 70, which is at least 64,
        // so the status becomes COMPLETED.
        int newAmount = job.getCurrentAmount() + addedAmount;
        boolean completed = newAmount >= job.getTotalAmount();
        String newStatus = completed ? "COMPLETED" : "ACTIVE";
        
        String sql = "UPDATE jobs SET current_amount = ?, status = ? WHERE id = ?";
        try (PreparedStatement ps = plugin.getDatabaseManager().getConnection().prepareStatement(sql)) {
            // Stored progress is capped at the total, so in that example 64 is written rather than
            // 70.
            ps.setInt(1, Math.min(newAmount, job.getTotalAmount()));
            ps.setString(2, newStatus);
            ps.setInt(3, jobId);
            ps.executeUpdate();
        } catch (SQLException e) {
            plugin.getLogger().severe("Failed to update delivery: " + e.getMessage());
            return false;
        }
        return completed;
    }

    public boolean cancelJob(int jobId) {
        // There is no status condition, so any existing job becomes CANCELLED whatever its state,
        // and the result is true whenever the id exists.
        String sql = "UPDATE jobs SET status = 'CANCELLED', worker_uuid = NULL WHERE id = ?";
        try (PreparedStatement ps = plugin.getDatabaseManager().getConnection().prepareStatement(sql)) {
            ps.setInt(1, jobId);
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            plugin.getLogger().severe("Failed to cancel job: " + e.getMessage());
        }
        return false;
    }

    public boolean reopenJob(int jobId) {
        // Clears the worker and the delivered progress but keeps the original expiry, so a
        // reopened job already past its expiry does not show in getOpenJobs.
        String sql = "UPDATE jobs SET status = 'OPEN', worker_uuid = NULL, current_amount = 0 WHERE id = ?";
        try (PreparedStatement ps = plugin.getDatabaseManager().getConnection().prepareStatement(sql)) {
            ps.setInt(1, jobId);
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            plugin.getLogger().severe("Failed to reopen job: " + e.getMessage());
        }
        return false;
    }

    public int countPlayerPosts(UUID playerUuid) {
        String sql = "SELECT COUNT(*) FROM jobs WHERE employer_uuid = ? AND status IN ('OPEN', 'ACTIVE')";
        try (PreparedStatement ps = plugin.getDatabaseManager().getConnection().prepareStatement(sql)) {
            ps.setString(1, playerUuid.toString());
            ResultSet rs = ps.executeQuery();
            if (rs.next()) return rs.getInt(1);
        } catch (SQLException e) {
            plugin.getLogger().severe("Failed to count posts: " + e.getMessage());
        }
        return 0;
    }

    public int countPlayerAccepts(UUID playerUuid) {
        String sql = "SELECT COUNT(*) FROM jobs WHERE worker_uuid = ? AND status = 'ACTIVE'";
        try (PreparedStatement ps = plugin.getDatabaseManager().getConnection().prepareStatement(sql)) {
            ps.setString(1, playerUuid.toString());
            ResultSet rs = ps.executeQuery();
            if (rs.next()) return rs.getInt(1);
        } catch (SQLException e) {
            plugin.getLogger().severe("Failed to count accepts: " + e.getMessage());
        }
        return 0;
    }

    /**
     * Reads the current row of the ResultSet; callers must have already advanced it with next().
     */
    private Job jobFromResultSet(ResultSet rs) throws SQLException {
        int id = rs.getInt("id");
        UUID employer = UUID.fromString(rs.getString("employer_uuid"));
        Material mat = Material.valueOf(rs.getString("item_material"));
        int amount = rs.getInt("item_amount");
        double reward = rs.getDouble("reward_amount");
        long expiry = rs.getLong("expiry_time");
        
        // The constructor sets the status to OPEN, and the stored status overwrites it two lines
        // later.
        Job job = new Job(id, employer, mat, amount, reward, expiry);
        job.setCurrentAmount(rs.getInt("current_amount"));
        // valueOf throws IllegalArgumentException for a name not found in Material or JobStatus,
        // and the callers' SQLException handlers do not catch it.
        job.setStatus(Job.JobStatus.valueOf(rs.getString("status")));
        
        String workerStr = rs.getString("worker_uuid");
        // worker_uuid is NULL for OPEN jobs and after cancel or reopen, and in that case the
        // worker stays null.
        if (workerStr != null) {
            job.setWorkerUuid(UUID.fromString(workerStr));
        }
        return job;
    }

    /**
     * Each entry is {String name, Integer completed count}, ordered from the highest count down,
     * with at most limit entries.
     */
    public List<Object[]> getTopWorkers(int limit) {
        List<Object[]> top = new ArrayList<>();
        String sql = "SELECT player_uuid, completed_jobs FROM reputation ORDER BY completed_jobs DESC LIMIT ?";
        try (PreparedStatement ps = plugin.getDatabaseManager().getConnection().prepareStatement(sql)) {
            ps.setInt(1, limit);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                UUID uuid = UUID.fromString(rs.getString("player_uuid"));
                String name = Bukkit.getOfflinePlayer(uuid).getName();
                // Falls back to the name Unknown when the server has no name recorded for that
                // UUID.
                if (name == null) name = "Unknown";
                int completed = rs.getInt("completed_jobs");
                top.add(new Object[]{name, completed});
            }
        } catch (SQLException e) {
            plugin.getLogger().severe("Failed to get leaderboard: " + e.getMessage());
        }
        return top;
    }

    public void incrementReputation(UUID playerUuid) {
        // Upsert keyed on player_uuid: a player's first completion inserts stars 0 and
        // completed_jobs 1, and later ones add 1 while leaving stars unchanged.
        String sql = "INSERT INTO reputation (player_uuid, stars, completed_jobs) VALUES (?, 0, 1) " +
                     "ON CONFLICT(player_uuid) DO UPDATE SET completed_jobs = completed_jobs + 1";
        try (PreparedStatement ps = plugin.getDatabaseManager().getConnection().prepareStatement(sql)) {
            ps.setString(1, playerUuid.toString());
            ps.executeUpdate();
        } catch (SQLException e) {
            plugin.getLogger().severe("Failed to update reputation: " + e.getMessage());
        }
    }
}
