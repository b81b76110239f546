// Stand-in for the server API: when a handler runs among others.
package org.bukkit.event;

public enum EventPriority {
	/**
	 * Bukkit has five more priorities.
	 */
	HIGHEST
}
