// Stand-in for Bukkit's BukkitRunnable: a task that schedules and cancels itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private int taskId;

    /**
     * Rescheduling is not refused here; Bukkit throws IllegalStateException.
     */
    public void runTaskLater(Plugin plugin, long delay) {
        taskId = Bukkit.getScheduler().schedule(this, delay, -1);
    }

    public void runTaskTimer(Plugin plugin, long delay, long period) {
        taskId = Bukkit.getScheduler().schedule(this, delay, period);
    }

    public void cancel() {
        Bukkit.getScheduler().cancelTask(taskId);
    }
}
