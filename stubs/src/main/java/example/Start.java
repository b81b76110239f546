// Example: does the server's part for RandomDrops on the stand-in server (stubs/), and prints what the plug-in did.
// Run from the project's root after the build: mvn -q -f stubs/pom.xml exec:java [-Dexec.args=folder]
package example;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Start {
	public static void main(String[] args) throws Exception {
		File folder = new File(args.length > 0 ? args[0] : "run");
		File jar = new File(folder, "plugins/RandomDrops.jar");
		jar.getParentFile().mkdirs();
		Files.copy(new File("target/RandomDrops.jar").toPath(), jar.toPath(), StandardCopyOption.REPLACE_EXISTING);
		Server server = new Server(folder);
		PluginManager plugins = server.getPluginManager();
		JavaPlugin plugin = plugins.loadPlugin(jar);
		plugin.onEnable();

		World world = new World("world");
		Location spawn = new Location(world, 0, 64, 0);
		Player admin = new Player("Admin", spawn, "RandomDrops.Commands", "RandomDrops.Commands.Version", "RandomDrops.Commands.Reload");
		Player guest = new Player("Guest", spawn);
		for (String line : new String[] { "drops", "drops version", "drops reload", "drops fly" })
			server.dispatchCommand(admin, line);
		server.dispatchCommand(guest, "drops");
		System.out.println("Tab completion of '/drops ': Admin " + server.tabComplete(admin, "drops ") + ", Guest " + server.tabComplete(guest, "drops "));

		for (int i = 0; i < 3; i++) {
			plugins.callEvent(new BlockBreakEvent(new Block(Material.STONE, new Location(world, i, 63, 1)), admin));
			plugins.callEvent(new BlockBreakEvent(new Block(Material.DIRT, new Location(world, i, 63, 2)), admin));
			plugins.callEvent(new EntityDeathEvent(new LivingEntity(EntityType.ZOMBIE, "Zombie", new Location(world, i, 64, 3), admin)));
			plugins.callEvent(new EntityDeathEvent(new LivingEntity(EntityType.SKELETON, "Skeleton", new Location(world, i, 64, 4), admin)));
		}
		server.getScheduler().run(10);

		for (Player player : new Player[] { admin, guest }) {
			System.out.println(player.getName() + " was sent:");
			player.messages.forEach(message -> System.out.println("  " + message));
		}
		System.out.println("Admin's inventory: " + admin.getInventory().items);
		System.out.println("Dropped in world: " + world.dropped);
		System.out.println("Console commands: " + server.console);
		plugin.onDisable();
	}
}
