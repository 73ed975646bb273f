/*
 * Holds one job in memory: who posted it, which material and how many are wanted, the reward, the
 * expiry in epoch milliseconds, and the mutable progress, worker and status. The identity and
 * terms are final, while JobManager fills in the mutable fields from the stored row after
 * construction.
 */
package me.antigravity.jobnexus.models;

import java.util.UUID;

import org.bukkit.Material;

public class Job {
    private final int id;
    private final UUID employerUuid;
    /**
     * Stays null until a worker accepts the job.
     */
    private UUID workerUuid;
    private final Material material;
    private final int totalAmount;
    /**
     * Counts the items delivered so far, starting at 0.
     */
    private int currentAmount;
    private final double reward;
    private final long expiry;
    private JobStatus status;

    /**
     * The constant names must match the status strings stored in the jobs table, because rows are
     * parsed with valueOf.
     */
    public enum JobStatus { OPEN, ACTIVE, COMPLETED, CANCELLED }

    public Job(int id, UUID employerUuid, Material material, int totalAmount, double reward, long expiry) {
        this.id = id;
        this.employerUuid = employerUuid;
        this.material = material;
        this.totalAmount = totalAmount;
        this.reward = reward;
        this.expiry = expiry;
        // Every new Job starts as OPEN, and loading a stored row replaces this status.
        this.status = JobStatus.OPEN;
    }

    public int getId() { return id; }
    public UUID getEmployerUuid() { return employerUuid; }
    public UUID getWorkerUuid() { return workerUuid; }
    public void setWorkerUuid(UUID workerUuid) { this.workerUuid = workerUuid; }
    public Material getMaterial() { return material; }
    public int getTotalAmount() { return totalAmount; }
    public int getCurrentAmount() { return currentAmount; }
    public void setCurrentAmount(int currentAmount) { this.currentAmount = currentAmount; }
    public double getReward() { return reward; }
    public long getExpiry() { return expiry; }
    public JobStatus getStatus() { return status; }
    public void setStatus(JobStatus status) { this.status = status; }
}
