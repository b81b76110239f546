// Stand-in for the server API: a world, with the items dropped in it.
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

public class World {
	private final String name;
	/** Each item dropped in this world, with where it fell. */
	public final Map<ItemStack, Location> dropped = new LinkedHashMap<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void dropItemNaturally(Location location, ItemStack item) {
		dropped.put(item, location);
	}
}
