// Stand-in for the server API: a task that a plug-in hands to the scheduler.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	/** Runs this on the next tick. */
	public void runTask(Plugin plugin) {
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, this, 1);
	}
}
