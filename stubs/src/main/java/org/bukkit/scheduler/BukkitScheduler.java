// Stand-in for Bukkit's scheduler: tasks run on the console's ticks, 20 a second. A task runs on
// the tick it falls due; a delay under one tick means the next tick.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private int lastId;

    private static final class Task {
        final int id;
        final Runnable runnable;
        final long period;
        long due;
        boolean cancelled;

        Task(int id, Runnable runnable, long due, long period) {
            this.id = id;
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }
    }

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return schedule(task, delay, -1);
    }

    /** A period under zero runs the task once. */
    public int schedule(Runnable runnable, long delay, long period) {
        tasks.add(new Task(++lastId, runnable, currentTick + Math.max(1, delay), period));
        return lastId;
    }

    public void cancelTask(int id) {
        tasks.stream().filter(task -> task.id == id).forEach(task -> task.cancelled = true);
    }

    /** Runs one tick: every task that falls due on it. */
    public void tick() {
        currentTick++;
        for (Task task : List.copyOf(tasks)) {
            if (task.cancelled || task.due > currentTick) {
                continue;
            }
            try {
                task.runnable.run();
            } catch (RuntimeException e) {
                Bukkit.getServer().print("[server] Task " + task.id + " threw " + e);
            }
            if (task.period < 0) {
                task.cancelled = true;
            }
            task.due += Math.max(1, task.period);
        }
        tasks.removeIf(task -> task.cancelled);
    }
}
