// Stand-in for the server API: the kinds of entity that RandomDrops' config and tests name.
package org.bukkit.entity;

public enum EntityType {
	PLAYER, ZOMBIE, SKELETON
}
