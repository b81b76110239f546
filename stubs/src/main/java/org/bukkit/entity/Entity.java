// Stand-in for the server API: something that lives in a world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Bukkit's Entity is an interface; this stub is a class.
 */
public class Entity {
	private final EntityType type;
	private final String name;
	private final Location location;

	public Entity(EntityType type, String name, Location location) {
		this.type = type;
		this.name = name;
		this.location = location;
	}

	public EntityType getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location;
	}
}
