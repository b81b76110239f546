package Drop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** RandomDrops as the stand-in server loads it from its classes folder. */
class RandomDropsTest {
	/**
	 * JUnit gives each test a new empty folder, so every test starts with no plug-in data and
	 * onEnable writes its defaults again.
	 */
	@TempDir
	File folder;
	Server server;
	JavaPlugin plugin;
	World world = new World("world");
	Location spawn = new Location(world, 0, 64, 0);
	/**
	 * Admin holds the base command permission plus the ones for version and reload, while guest
	 * holds none; the permission tests rely on that split.
	 */
	Player admin = new Player("Admin", spawn, "RandomDrops.Commands", "RandomDrops.Commands.Version", "RandomDrops.Commands.Reload");
	Player guest = new Player("Guest", spawn);

	@BeforeEach
	void enable() throws Exception {
		// The constructor also registers this server as Bukkit.getServer(), which the plug-in base
		// class and scheduled runnables reach.
		server = new Server(folder);
		// Loads from the build's classes folder, so the tests need a prior compile; the data
		// folder becomes folder/plugins/<name from plugin.yml>.
		plugin = server.getPluginManager().loadPlugin(new File("target/classes"));
		// Loading does not enable the plug-in, so this call is needed before any file or command
		// exists.
		plugin.onEnable();
	}

	/**
	 * A path that names no file yields an empty configuration rather than an error.
	 */
	YamlConfiguration load(String path) {
		return YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), path));
	}

	/**
	 * Takes path and value pairs, so set("Blocks/stone.yml", "NumberOfRewards", 1,
	 * "DropItemInNormalWay", false) makes two sets and one save; an odd count throws at i + 1.
	 */
	void set(String path, Object... pathsAndValues) throws Exception {
		YamlConfiguration file = load(path);
		for (int i = 0; i < pathsAndValues.length; i += 2)
			file.set((String) pathsAndValues[i], pathsAndValues[i + 1]);
		file.save(new File(plugin.getDataFolder(), path));
	}

	Location breakStone(Player player) throws Exception {
		Block block = new Block(Material.STONE, new Location(world, 1, 63, 0));
		server.getPluginManager().callEvent(new BlockBreakEvent(block, player));
		// Queued tasks have a delay of at least one tick, so without this run the rewards would
		// not have happened yet when the assertions look.
		server.getScheduler().run(5);
		return block.getLocation();
	}

	Location kill(EntityType type, String name, Player killer) throws Exception {
		LivingEntity mob = new LivingEntity(type, name, new Location(world, 2, 64, 0), killer);
		server.getPluginManager().callEvent(new EntityDeathEvent(mob));
		server.getScheduler().run(5);
		return mob.getLocation();
	}

	List<String> type(Player player, String line) {
		// Clearing first and returning a copy keeps only this line's replies, even after a later
		// call clears the list.
		player.messages.clear();
		server.dispatchCommand(player, line);
		return new ArrayList<>(player.messages);
	}

	@Test
	void enableWritesDefaultsAndDisableSavesConfig() {
		assertEquals(List.of("stone", "dirt"), load("config.yml").getStringList("Enabled-Blocks"));
		assertEquals("&4Uknown command", load("Translations.yml").getString("UknownCommand"));
		assertEquals("Stick", load("Mobs/zombie.yml").getString("OnMonsterDeath.Reward.1.Give.Material"));
		assertEquals(List.of("world", "enabled_world"), load("Blocks/stone.yml").getStringList("Enabled-Block-Worlds"));
		// After the file is deleted, its return proves that onDisable writes the config.
		new File(plugin.getDataFolder(), "config.yml").delete();
		plugin.onDisable();
		assertTrue(new File(plugin.getDataFolder(), "config.yml").exists());
	}

	@Test
	void commandsAnswerByPermission() throws Exception {
		List<String> help = type(admin, "drops");
		assertEquals("§5Drops §e>>> §c-=-=-=-=-< §6Help §c>-=-=-=-=-", help.get(0));
		assertEquals("§5Drops §e>>> §c/Drops Reload §7- §6Reload all configurations.", help.get(3));
		assertEquals("§5Drops §e>>> §2Plugin version: §c1.0", type(admin, "drops version").get(2));
		YamlConfiguration config = load("config.yml");
		// Adding sand and then reloading must create Blocks/sand.yml for the new block.
		config.set("Enabled-Blocks", List.of("stone", "sand"));
		config.save(new File(plugin.getDataFolder(), "config.yml"));
		assertEquals("§5Drops §e>>> §2Configurations are reloaded.", type(admin, "drops reload").get(2));
		assertTrue(new File(plugin.getDataFolder(), "Blocks/sand.yml").exists());
		assertEquals(List.of("§5Drops §e>>> §4Uknown command"), type(admin, "drops fly"));
		for (String line : List.of("drops", "drops version", "drops reload"))
			assertEquals(List.of("§5Drops §e>>> §4You do not have permissions for that !"), type(guest, line));
	}

	@Test
	void tabCompletionFollowsPermissions() {
		// "drops " splits into "drops" and an empty token, and the empty token matches every
		// subcommand the sender may use.
		assertEquals(List.of("Version", "Reload"), server.tabComplete(admin, "drops "));
		assertEquals(List.of(), server.tabComplete(guest, "drops "));
	}

	@Test
	void breakingStoneGivesItsRewardUnlessCancelled() throws Exception {
		set("Blocks/stone.yml", "NumberOfRewards", 1, "DropItemInNormalWay", false);
		// The handler must skip this event, since it is cancelled, so only the later break yields
		// the single reward message.
		BlockBreakEvent cancelled = new BlockBreakEvent(new Block(Material.STONE, new Location(world, 1, 63, 0)), admin);
		cancelled.setCancelled(true);
		server.getPluginManager().callEvent(cancelled);
		breakStone(admin);
		// Setting NumberOfRewards to 1 is what lets the test expect one exact reward.
		assertEquals(List.of("§2Admin: I destroyed STONE and got §61x Gold Nugget"), admin.messages);
		assertEquals("[1x GOLD_NUGGET]", admin.getInventory().items.toString());
		assertEquals(List.of("STONE"), load("config.yml").getStringList("SavingList.Blocks"));
	}

	@Test
	void killingZombieGivesItsReward() throws Exception {
		set("Mobs/zombie.yml", "NumberOfRewards", 1, "DropItemInNormalWay", false);
		kill(EntityType.ZOMBIE, "Zombie", admin);
		assertEquals(List.of("§2Admin: I killed Zombie and got §61x Stick"), admin.messages);
		assertEquals("[1x STICK]", admin.getInventory().items.toString());
		assertEquals(List.of("Zombie"), load("config.yml").getStringList("SavingList.Mobs"));
	}

	@Test
	void itemIsDroppedWhenInventoryIsFullOrDropItemInNormalWay() throws Exception {
		set("Blocks/stone.yml", "NumberOfRewards", 1, "DropItemInNormalWay", false);
		set("Mobs/zombie.yml", "NumberOfRewards", 1);
		// Fills all 36 slots, so firstEmpty returns -1 and the reward cannot go into the
		// inventory.
		for (int i = 0; i < 36; i++)
			admin.getInventory().addItem(new ItemStack(Material.DIRT, 1));
		breakStone(admin);
		// With a full inventory, the reward falls at the player's location (spawn), not at the
		// block.
		assertEquals(List.of(spawn), new ArrayList<>(world.dropped.values()));
		world.dropped.clear();
		set("Blocks/stone.yml", "DropItemInNormalWay", true);
		// The zombie file keeps its default DropItemInNormalWay, so its drop lands where the mob
		// died. The world's map keeps insertion order, so the list order matches the event order.
		assertEquals(List.of(breakStone(admin), kill(EntityType.ZOMBIE, "Zombie", admin)), new ArrayList<>(world.dropped.values()));
	}

	@Test
	void rewardCommandReachesConsoleAndDebugIsLogged() throws Exception {
		set("Blocks/stone.yml", "NumberOfRewards", 1, "Debug", true, "OnBlockDestroy.Reward.1.Command", "give %player% %item% %amount%");
		set("Mobs/zombie.yml", "NumberOfRewards", 1, "OnMonsterDeath.Reward.1.Command", "say %playername% killed %mob%");
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		StreamHandler handler = new StreamHandler(log, new SimpleFormatter());
		plugin.getLogger().addHandler(handler);
		breakStone(admin);
		kill(EntityType.ZOMBIE, "Zombie", admin);
		plugin.getLogger().removeHandler(handler);
		// StreamHandler buffers its output, so the log text is complete only after flush.
		handler.flush();
		// No plug-in declares give or say, so dispatchCommand records these lines on the console
		// list; the placeholders became Admin, Gold_Nugget and 1.
		assertEquals(List.of("give Admin Gold_Nugget 1", "say Admin killed Zombie"), server.console);
		assertTrue(log.toString().contains("Admin destroy STONE and get reward type 1"));
	}

	@Test
	void nothingOutsideEnabledWorldsNorForMobsWithoutPlayerKiller() throws Exception {
		set("Blocks/stone.yml", "NumberOfRewards", 1);
		set("Mobs/zombie.yml", "NumberOfRewards", 1);
		// The nether is not among the stone file's Enabled-Block-Worlds (world, enabled_world), so
		// breaking stone there gives nothing.
		Player traveller = new Player("Traveller", new Location(new World("nether"), 0, 64, 0));
		breakStone(traveller);
		kill(EntityType.ZOMBIE, "Zombie", null);
		// A dead player named Zombie must give no reward, just like a zombie with no killer.
		kill(EntityType.PLAYER, "Zombie", admin);
		assertEquals(List.of(), traveller.messages);
		assertEquals(List.of(), admin.messages);
		assertEquals(Map.of(), world.dropped);
	}

	@Test
	void zeroNumberOfRewardsIsResetToSix() throws Exception {
		set("Blocks/stone.yml", "NumberOfRewards", 0);
		set("Mobs/zombie.yml", "NumberOfRewards", 0);
		breakStone(admin);
		kill(EntityType.ZOMBIE, "Zombie", admin);
		// Zero is replaced by six, and the new value is written back to both files.
		assertEquals(6, load("Blocks/stone.yml").getInt("NumberOfRewards"));
		assertEquals(6, load("Mobs/zombie.yml").getInt("NumberOfRewards"));
	}
}
