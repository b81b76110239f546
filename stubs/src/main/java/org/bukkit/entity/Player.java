// Stand-in for the server API: a player, with the messages it was sent.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity implements CommandSender {
	private final List<String> permissions;
	private final PlayerInventory inventory = new PlayerInventory();
	public final List<String> messages = new ArrayList<>();

	public Player(String name, Location location, String... permissions) {
		super(EntityType.PLAYER, name, location, null);
		this.permissions = Arrays.asList(permissions);
	}

	public String getDisplayName() {
		return getName();
	}

	/**
	 * Only the names given to the constructor count, whereas Bukkit also grants operator and
	 * default permissions.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void sendMessage(String message) {
		messages.add(message);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}
}
