// Stand-in for the server API: runs delayed tasks as the server ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final TreeMap<Long, List<Runnable>> tasks = new TreeMap<>();
	private long tick;

	/** Runs the task that many ticks from now, after the tasks already due then. */
	public void scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		// Unlike Bukkit, gives no task id.
		tasks.computeIfAbsent(tick + Math.max(1, delay), due -> new ArrayList<>()).add(task);
	}

	/** Lets the server run for that many ticks. */
	public void run(long ticks) {
		for (long end = tick + ticks; tick < end;) {
			List<Runnable> due = tasks.remove(++tick);
			if (due != null)
				due.forEach(Runnable::run);
		}
	}
}
