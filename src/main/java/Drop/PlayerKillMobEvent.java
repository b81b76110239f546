/*
 * Hands out configurable rewards when a player kills a mob whose lowercased name is listed under
 * Enabled-Mobs in the plugin config, with each mob's rewards kept in its own Mobs/<name>.yml file
 * in the plugin's data folder. The first kill of a listed mob adds the name to SavingList.Mobs and
 * saves the config, and five ticks later a bundled Mobs/<name>.yml resource is copied out if the
 * file held in Mob does not exist. Every kill of a listed mob then schedules a task one tick
 * later. That task corrects NumberOfRewards through IntCheck, reloads the file and picks a reward
 * number, and if the killer's world is listed it sends the reward's message, gives or drops its
 * item and runs its console command. IntCheck, Save and the tasks all share the static Mob and
 * MobFile fields, and each of them reassigns those fields before it reads them.
 */
package Drop;

import java.io.File;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerKillMobEvent implements Listener {
	/**
	 * Set by the constructor, so the listener must be constructed before any event arrives; Save
	 * and every scheduled task read it.
	 */
	public static Main plugin;
	public PlayerKillMobEvent(Main instance) {
		plugin = instance;
		
	}
	/**
	 * getInt returns 0 for a missing key, so a mob file without NumberOfRewards reads as 0 and is
	 * reset to 6 and saved. This has to run before Random.nextInt, which throws on a bound of zero
	 * or less.
	 */
	public void IntCheck(EntityDeathEvent e){
    	int minInt = 0;
    	int maxInt = 999999999;
    	Mob = new File(plugin.getDataFolder(), "Mobs/" + e.getEntity().getName().toLowerCase() + ".yml");
        MobFile = YamlConfiguration.loadConfiguration(Mob);
    	int numberOfRewards = MobFile.getInt("NumberOfRewards");
    	// Values above 999999999 are also reset to 6; only 1 through 999999999 are kept as they
    	// are.
    	if(maxInt < numberOfRewards) {
    		MobFile.set("NumberOfRewards", 6);
    		Save(e);
    	}
    	if(minInt == numberOfRewards) {
    		MobFile.set("NumberOfRewards", 6);
    		Save(e);
    	}
    	if(minInt > numberOfRewards) {
    		MobFile.set("NumberOfRewards", 6);
    		Save(e);
    	}

    }
	/**
	 * Rebuilds the path from the entity name and writes whatever MobFile currently holds, so the
	 * caller must have loaded MobFile for the same mob. Save errors are printed and not rethrown.
	 */
	public static void Save(EntityDeathEvent e) {
		Mob = new File(plugin.getDataFolder(), "Mobs/" + e.getEntity().getName().toLowerCase() + ".yml");
		try {
			MobFile.save(Mob);
		} catch (Exception ed) {
			ed.printStackTrace();
		}
	}
	/**
	 * Shared by all events and tasks; each user reloads these before reading them.
	 */
	public static File Mob;
    public static FileConfiguration MobFile;
	/**
	 * HIGHEST priority makes this handler run after handlers registered at lower priorities.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onDeath(EntityDeathEvent e) {
			Player killer = e.getEntity().getKiller();
			Entity entity = e.getEntity();
			final String name = e.getEntity().getName();
			final List<String> load = plugin.getConfig().getStringList("SavingList.Mobs");
			final List<String> enabledMobs = plugin.getConfig().getStringList("Enabled-Mobs");
			// getKiller gives null when no player caused the death, and instanceof is false for
			// null, so only player kills get past here.
			if ((killer instanceof Player)) {
				// This runs before the PLAYER type check, so a killed player's custom name is
				// cleared as well.
				e.getEntity().setCustomName(null);
				if(entity.getType().equals(EntityType.PLAYER))
					return;
				
				// Each Enabled-Mobs entry is compared exactly with the lowercased entity name, so
				// an entry such as "Zombie" never matches and entries must be written in
				// lowercase.
				for (String enabledMob : enabledMobs) {
					if (!enabledMob.equals(name.toLowerCase()))
						continue;
					// The saving list stores the name in its original case, for example "Zombie",
					// while file paths use the lowercase form.
					if(!load.contains(name)){
						load.add(name);
						plugin.getConfig().set("SavingList.Mobs", load);
						plugin.saveConfig();
						plugin.Load();
						plugin.saveConfig();
						plugin.saveConfig();
						// The five-tick delay runs after the saves above; saveResource is called
						// with replace set to false.
						plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {

							public void run() {
								 if (!(Mob.exists())) {
							            plugin.saveResource("Mobs/" + name.toLowerCase() + ".yml", false);
								 }
						}
						}, 5l);
						

					}
					// This is reached on the first kill too, right after the name was added, so a
					// mob's first kill is also rewarded.
					if (load.contains(e.getEntity().getName())) {
						plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {

							public void run() {
						// IntCheck saves the corrected count, and the reload just below picks that
						// saved value up.
						IntCheck(e);
						Mob = new File(plugin.getDataFolder() , "Mobs/" + name.toLowerCase() + ".yml");
						MobFile = YamlConfiguration.loadConfiguration(Mob);
						FileConfiguration config = MobFile;
						
						
						// This loop runs exactly once.
						for (int counter = 1; counter <= 1; counter++) {
							
							Player p = ((e.getEntity().getKiller()));
							Random rand = new Random();
							int numberOfRewards = config.getInt("NumberOfRewards");
							// nextInt(n) returns 0 to n-1, so the reward number runs from 1 to n.
							// With NumberOfRewards 6 it is 1 to 6 and selects
							// OnMonsterDeath.Reward.<number>.
							int test = 1 + rand.nextInt(numberOfRewards);					
								
							if (enabledMob.toLowerCase().contains(name.toLowerCase())) {
								if (test != 0)
									for (String world : MobFile.getStringList("Enabled-Mob-Worlds")) {
										// World names are compared ignoring case, and each
										// matching entry in Enabled-Mob-Worlds grants the reward
										// once.
										if (p.getLocation().getWorld().getName().equalsIgnoreCase(world)) {
											final int amount = config.getInt("OnMonsterDeath.Reward." + test + ".Give.Amount");
											final String Reward = config.getString("OnMonsterDeath.Reward." + test + ".Give.Material");
											final String cmd = config.getString("OnMonsterDeath.Reward." + test + ".Command");
											// getString is null only when the Reward.<number> path
											// is absent; in that case the reward is only logged in
											// Debug, and continue moves on to the next world
											// entry.
											if ((config.getString("OnMonsterDeath.Reward." + test) == null)) {
												if (config.getBoolean("Debug")) {
													plugin.getLogger().info(killer.getName() + " kill " + name
															+ " and get reward type " + test);
													} else if (config.getBoolean("Debug")) {
												}

												continue;
											}
											if ((config.getString("OnMonsterDeath.Reward." + test) != null)) {
												if (((!config.getString("OnMonsterDeath.Reward." + test + ".Message")
														.equals("false"))
														|| (!config
																.getString("OnMonsterDeath.Reward." + test + ".Message")
																.equals("")))
														|| (!config.getString("OnMonsterDeath.Reward." + test + ".Message")
																.equals("[]")))
												{
													// The message is sent only when it is not "false",
													// an empty string or "[]".
													if (((!config.getString("OnMonsterDeath.Reward." + test + ".Message")
															.equals("false"))
															&& (!config.getString(
																	"OnMonsterDeath.Reward." + test + ".Message").equals("")))
															&& (!config.getString(
																	"OnMonsterDeath.Reward." + test + ".Message").equals("[]"))) {
														// When Give.Material is "false", %item% and %amount%
														// are blanked; otherwise they are filled from
														// Give.Material and Give.Amount. In both cases
														// underscores become spaces.
														if ((config
																			.getString(
																					"OnMonsterDeath.Reward." + test + ".Give.Material")
																			.equals("false"))
																	&& (config
																			.getString(
																					"OnMonsterDeath.Reward." + test + ".Give.Material")
																			.equals("false")))
																killer.sendMessage(
																			Colors.chat(
																					config.getString("OnMonsterDeath.Reward." + test
																			+ ".Message").replaceAll("%player%", killer.getName())
																			.replaceAll("%playername%", killer.getDisplayName())
																			.replaceAll("%mob%", entity.getName())
																			.replaceAll("%item%", "")
																			.replaceAll("%amount%", "").replaceAll("_", " ")));

														else if ((!config
																.getString(
																		"OnMonsterDeath.Reward." + test + ".Give.Material")
																.equals("false"))
																&& (!config
																		.getString(
																				"OnMonsterDeath.Reward." + test + ".Give.Material")
																		.equals("false")))
															killer.sendMessage(
																	Colors.chat(
																			config.getString("OnMonsterDeath.Reward." + test
																			+ ".Message").replaceAll("%playername%", killer.getDisplayName())		
																			.replaceAll("%player%", killer.getName())		
																			.replaceAll("%mob%", entity.getName())		
																			.replaceAll("%item%", config.getString("OnMonsterDeath.Reward." + test + ".Give.Material"))
																			.replaceAll("%amount%", config.getString("OnMonsterDeath.Reward." + test + ".Give.Amount"))
																			.replaceAll("_", " ")));

													}

													// The item is handed out only when neither
													// Give.Material nor Give.Amount is the string
													// "false".
													if (((!config.getString("OnMonsterDeath.Reward." + test + ".Give.Material")
															.equals("false"))
															|| (!config
																	.getString("OnMonsterDeath.Reward." + test + ".Give.Amount")
																	.equals("false")))
															&& ((!config.getString(
																	"OnMonsterDeath.Reward." + test + ".Give.Material")
																			.equals("false"))
																	&& (!config
																			.getString(
																					"OnMonsterDeath.Reward." + test + ".Give.Amount")
																			.equals("false")))) {

														// With DropItemInNormalWay off, the item goes into
														// the killer's inventory. Otherwise it drops at the
														// dead mob's location.
														if (!(config.getBoolean("DropItemInNormalWay"))) {

															// firstEmpty returns -1 when no slot is free, and
															// then the item is dropped at the player's feet
															// instead.
															if (p.getInventory().firstEmpty() == -1) {
																if (!(Reward == null))
																	p.getWorld().dropItemNaturally(p.getLocation(), new ItemStack(Material.matchMaterial(Reward), amount));
															}
															else {
																if (!(Reward == null))
																	p.getInventory()
																			.addItem(new ItemStack(Material.matchMaterial(Reward), amount));
																}
															
														} else if (config.getBoolean("DropItemInNormalWay")) {
															if (!(Reward == null))
																entity.getWorld().dropItemNaturally(entity.getLocation(),
																		new ItemStack(Material.matchMaterial(Reward), amount));
														}
													}
													if (((!config.getString("OnMonsterDeath.Reward." + test + ".Command")
															.equals("false"))
															|| (!config
																	.getString("OnMonsterDeath.Reward." + test + ".Command")
																	.equals("")))
															|| (!config
																	.getString("OnMonsterDeath.Reward." + test + ".Command")
																	.equals("[]")))

													{
														// The command runs only when it is not "false", an
														// empty string or "[]".
														if (((!config.getString("OnMonsterDeath.Reward." + test + ".Command")
																.equals("false"))
																&& (!config
																		.getString("OnMonsterDeath.Reward." + test + ".Command")
																		.equals("")))
																&& (!config
																		.getString("OnMonsterDeath.Reward." + test + ".Command")
																		.equals("[]"))) {
															// runTask puts the console command on the next
															// server tick, with the killer, mob, material and
															// amount substituted into it.
															new BukkitRunnable() {
																public void run() {
																	Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),
																			Colors.chat(cmd.replaceAll("%playername%", killer.getDisplayName())
																					.replaceAll("%player%", killer.getName())
																					.replaceAll("%mob%", entity.getName())
																					.replaceAll("%item%",Reward)
																					.replaceAll("%amount%",String.valueOf(amount))));
																}
															}.runTask(plugin);
														}

													}

													// The Debug output strips "false" from the command
													// and give values, so a disabled part shows up as
													// blank.
													if (config.getBoolean("Debug")) {

														plugin.getLogger()
																.info(killer.getName() + " kill " + name
																		+ " and get reward type " + test);
														plugin.getLogger().info("Rewards Are: ");
														plugin.getLogger()
																.info(" Command: " +
																		config.getString("OnMonsterDeath.Reward." + test + ".Command").replaceAll("false", ""));
														plugin.getLogger().info(" Give: " +
																config.getString("OnMonsterDeath.Reward." + test + ".Give.Amount").replaceAll("false", "").replaceAll(" ", "") + " "
																+ config.getString("OnMonsterDeath.Reward." + test + ".Give.Material").replaceAll("false", "").replaceAll(" ", ""));
													} else if (config.getBoolean("Debug")) {
													}
												}
											}
										}

									}
							} else if (!enabledMob.toLowerCase().contains(name.toLowerCase())) {
							}
						}
							}
					}, 1l);
						

					}
				}
			}
	}

}
