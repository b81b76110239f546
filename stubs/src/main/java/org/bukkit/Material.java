// Stand-in for the server API: the materials that RandomDrops' config and defaults name.
package org.bukkit;

public enum Material {
	STONE, DIRT, GOLD_NUGGET, STICK;

	/** The material a player wrote, in any case, with spaces or underscores; null when there is none. */
	public static Material matchMaterial(String name) {
		try {
			return valueOf(name.toUpperCase().replace(' ', '_'));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
