// Stand-in for the server API: a player's 36 slots.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlayerInventory {
	public final List<ItemStack> items = new ArrayList<>();

	/** The first free slot, or -1 when all 36 are taken. */
	public int firstEmpty() {
		return items.size() < 36 ? items.size() : -1;
	}

	public void addItem(ItemStack... stacks) {
		items.addAll(Arrays.asList(stacks));
	}
}
