package Drop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** RandomDrops as the stand-in server loads it from its classes folder. */
class RandomDropsTest {
	@TempDir
	File folder;
	Server server;
	JavaPlugin plugin;
	World world = new World("world");
	Location spawn = new Location(world, 0, 64, 0);
	Player admin = new Player("Admin", spawn, "RandomDrops.Commands", "RandomDrops.Commands.Version", "RandomDrops.Commands.Reload");
	Player guest = new Player("Guest", spawn);

	@BeforeEach
	void enable() throws Exception {
		server = new Server(folder);
		plugin = server.getPluginManager().loadPlugin(new File("target/classes"));
		plugin.onEnable();
	}

	YamlConfiguration load(String path) {
		return YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), path));
	}

	List<String> type(Player player, String line) {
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
		assertEquals(List.of("Version", "Reload"), server.tabComplete(admin, "drops "));
		assertEquals(List.of(), server.tabComplete(guest, "drops "));
	}
}
