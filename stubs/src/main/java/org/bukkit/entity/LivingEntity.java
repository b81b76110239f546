// Stand-in for the server API: a mob or a player, and who killed it.
package org.bukkit.entity;

import org.bukkit.Location;

public class LivingEntity extends Entity {
	private final Player killer;
	private String customName;

	/** A mob (a zombie's name is Zombie), killed by that player or by nobody (null). */
	public LivingEntity(EntityType type, String name, Location location, Player killer) {
		super(type, name, location);
		this.killer = killer;
	}

	public Player getKiller() {
		return killer;
	}

	public void setCustomName(String name) {
		customName = name;
	}

	public String getName() {
		return customName != null ? customName : super.getName();
	}
}
