/*
 * Gives random rewards when a player breaks a block type named in Enabled-Blocks, configured per
 * type in Blocks/<lowercase material>.yml. onDestroy records first-seen types in SavingList.Blocks
 * and regenerates block files through Main.Loads. One tick later it normalizes NumberOfRewards
 * with IntCheck and rolls a reward number. For each matching enabled world it then sends the
 * message, hands over the item and runs the console command. The static Block and BlockFile fields
 * are shared by IntCheck, Save and the scheduled tasks, and each of these reassigns them, so every
 * step reads whichever file was loaded last.
 */
package Drop;

import java.io.File;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerDestroyBlockEvent implements Listener {
	/**
	 * Static, so the most recently constructed listener's plugin is used by all instances and by
	 * the static Save.
	 */
	public static Main plugin;
	/**
	 * Here Block names this File field, not the imported block type. Methods and tasks overwrite
	 * it for each event.
	 */
	public static File Block;
	public static FileConfiguration BlockFile;
	

	public PlayerDestroyBlockEvent(Main instance) {
		plugin = instance;
	}

	  /**
	   * Reloads the broken block's file. When NumberOfRewards is 0, negative or above 999999999,
	   * it resets the value to 6 and saves. A missing file or key reads as 0 and so becomes 6. For
	   * example, -3 becomes 6 while 20 is left alone.
	   */
	  public void IntCheck(BlockBreakEvent e)
	  {
		  
		  int minInt = 0; int maxInt = 999999999; 
		  Block = new File(plugin.getDataFolder(), "Blocks/" + e.getBlock().getType().name().toLowerCase() + ".yml"); 
		  BlockFile = YamlConfiguration.loadConfiguration(Block);
		  int numberOfRewards = BlockFile.getInt("NumberOfRewards");
			  if( maxInt < numberOfRewards) 
			  {  
				  BlockFile.set("NumberOfRewards", 6); 
				  Save(e);
			  } 
			  if( minInt==numberOfRewards)
			  {
				  BlockFile.set("NumberOfRewards", 6);
				  Save(e);
			  }
			  if (minInt >numberOfRewards) 
			  {
				  BlockFile.set("NumberOfRewards", 6); 
				  Save(e); 
			  }
	  }

	/**
	 * Writes the static BlockFile to the path of the event's block, so the caller must have loaded
	 * BlockFile for that same block.
	 */
	public static void Save(BlockBreakEvent e)
	{
		Block = new File(plugin.getDataFolder(), "Blocks/" + e.getBlock().getType().name().toLowerCase() + ".yml");
		try {
		BlockFile.save(Block);
	}catch(Exception ex)
	{
	ex.printStackTrace();
	}
	}


	/**
	 * HIGHEST priority with ignoreCancelled means breaks cancelled by earlier handlers never reach
	 * this method.
	 */
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onDestroy(BlockBreakEvent e) 
	{

		Player killer = e.getPlayer();
        Block block = e.getBlock();
		String name = block.getType().name();

        if (killer instanceof Player) 
        {

        	// SavingList.Blocks stores upper-case material names, while Enabled-Blocks entries
        	// must equal the lower-case name. For example, an enabled 'stone' matches STONE, which
        	// is stored as STONE.
        	List<String> load = plugin.getConfig().getStringList("SavingList.Blocks");
    		List<String> enabledBlocks = plugin.getConfig().getStringList("Enabled-Blocks");
    	    for (final String enabledBlock : enabledBlocks)
    	    {
    	        if(enabledBlock.equals(name.toLowerCase())) 
    	        {
    	            // First break of this type: records it, saves config.yml and rebuilds every
    	            // enabled block file through Loads before any reward is rolled.
    	            if (!load.contains(name))
    	            {
    	                load.add(name);
    	                plugin.getConfig().set("SavingList.Blocks",load);
    	                plugin.saveConfig();
    	                plugin.Loads();
    	            	plugin.saveConfig();
    	        		plugin.saveConfig();
    	        		// Five ticks later (20/4), copies the bundled resource for this block only
    	        		// if the file held by the shared Block field is still missing. The
    	        		// one-tick task below normally points Block at this block's file before
    	        		// then.
    	        		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable()
    	        		{
    	        			public void run()
    	        			{
        	        			if(!Block.exists())
        	    				{
        	            			plugin.saveResource("Blocks/" + name.toLowerCase() + ".yml", false); 		
        	    				}
    	        			}
    	        		}, (20L / 4L));
    	                
    	            }
    	            // Runs one tick after the break with the captured event, so the player and
    	            // block are read again at that point.
    	            plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable()
    	            {
    	      		  public void run()
    	      		  {
    	      			  // IntCheck runs first because Random.nextInt throws on a bound of zero
    	      			  // or less. The file is then reloaded so the normalized count is used.
    	      			  IntCheck(e);
    	      			  Block = new File(plugin.getDataFolder(), "Blocks/" + name.toLowerCase() + ".yml");
    	      			  BlockFile = YamlConfiguration.loadConfiguration(Block);
    	      			  FileConfiguration FileManage = BlockFile;
    	          		for(int s = 1; s <= 1; s++)
    	          		{
    	          			Player p = e.getPlayer();
    	          			Random rand = new Random();
    	          			int numberOfRewards = FileManage.getInt("NumberOfRewards"); 			
    	          			// With 20 rewards, nextInt gives 0..19, so test is 1..20 and selects
    	          			// OnBlockDestroy.Reward.<test>.
    	          			int test = 1 +  rand.nextInt(numberOfRewards);
    	          			if (enabledBlock.toLowerCase().contains(name.toLowerCase()))
    	          			{
    	          			if (test == 0)
    	          			{
    	          			}else{
    	          		    // The reward runs once per list entry that equals the player's world
    	          		    // name ignoring case, so a world listed twice pays twice.
    	          		    for (String world : BlockFile.getStringList("Enabled-Block-Worlds"))
										if (p.getLocation().getWorld().getName().equalsIgnoreCase(world))
										{
											// The Give values and Command are read up front, and
											// the command task captures them.
											int amount = FileManage.getInt("OnBlockDestroy.Reward." + test + ".Give.Amount");
											String Reward = FileManage.getString("OnBlockDestroy.Reward." + test + ".Give.Material");
											String cmd = FileManage.getString("OnBlockDestroy.Reward." + test + ".Command");
		    	          					// A rolled number with no entry gives nothing except a
		    	          					// log line when Debug is true. For example, one
		    	          					// defined reward with NumberOfRewards 20 pays on only
		    	          					// 1 roll in 20.
		    	          					if (FileManage.getString("OnBlockDestroy.Reward." + test) == null)
			          						{
		    	          						if (FileManage.getBoolean("Debug"))
												{
												plugin.getLogger().info(killer.getName() + " destroy " + name + " and get reward type " + test);
												}else
												if (FileManage.getBoolean("Debug")); // Don't debug
											}else{
			          							if (FileManage.getString("OnBlockDestroy.Reward." + test) != null)
												{
			          								if ((!FileManage.getString("OnBlockDestroy.Reward." + test + ".Message").equals("false")) 
			          										|| (!FileManage.getString("OnBlockDestroy.Reward." + test + ".Message").equals("")) 
			          										|| (!FileManage.getString("OnBlockDestroy.Reward." + test + ".Message").equals("[]")))
			          								{
			          									 // The message is sent only when it is not the text
			          									 // false, empty or []. Values are compared as text,
			          									 // so a YAML false read through getString matches
			          									 // 'false'.
			          									 if (!FileManage.getString("OnBlockDestroy.Reward." + test + ".Message").equals("false"))
						          						{
						          							 if (!FileManage.getString("OnBlockDestroy.Reward." + test + ".Message").equals(""))
						          							 {
						          								 if (!FileManage.getString("OnBlockDestroy.Reward." + test + ".Message").equals("[]")) 
						          								 {
						          									 // With Give.Material set to false, %item% and
						          									 // %amount% are blanked so the message names no item.
						          									 if ((FileManage.getString("OnBlockDestroy.Reward." + test + ".Give.Material").equals("false")) 
						          											 || (FileManage.getString("OnBlockDestroy.Reward." + test + ".Give.Material").equals("false")))
						          									  {
						          										killer.sendMessage(Colors.chat(FileManage.getString("OnBlockDestroy.Reward." + test + ".Message").replaceAll("%player%", killer.getName()).replaceAll("%playername%",killer.getDisplayName()).replaceAll("%block%", name).replaceAll("%item%", "").replaceAll("%amount%","").replaceAll("_", " ")));
						          									  }else{
						          				                            		if ((!FileManage.getString("OnBlockDestroy.Reward." + test + ".Give.Material").equals("false")) 
						          				                            				|| (!FileManage.getString("OnBlockDestroy.Reward." + test + ".Give.Material").equals("false")))
						          				                            		{
						          				                            			// Placeholders are replaced before underscores
						          				                            			// become spaces, so Gold_Nugget appears as 'Gold
						          				                            			// Nugget'. Underscores in player or block names also
						          				                            			// turn into spaces.
						          				                            			killer.sendMessage(Colors.chat(FileManage.getString("OnBlockDestroy.Reward." + test + ".Message").replaceAll("%playername%", killer.getDisplayName()).replaceAll("%player%", killer.getName()).replaceAll("%block%", name).replaceAll("%item%", FileManage.getString("OnBlockDestroy.Reward." + test + ".Give.Material")).replaceAll("%amount%", FileManage.getString("OnBlockDestroy.Reward." + test + ".Give.Amount")).replaceAll("_", " ")));	
						          				                            		}
						          				                            		else if ((FileManage.getString("OnBlockDestroy.Reward." + test + ".Give.Material").equals("false")) 
						          				                            				|| (FileManage.getString("OnBlockDestroy.Reward." + test + ".Give.Material").equals("false")))
						          				                            		{
						          				                            			killer.sendMessage(Colors.chat(FileManage.getString("OnBlockDestroy.Reward." + test + ".Message").replaceAll("%player%", killer.getName()).replaceAll("%playername%",killer.getDisplayName()).replaceAll("%block%", name).replaceAll("%item%", "").replaceAll("%amount%","").replaceAll("_", " ")));	
						          				                            		}
						          								 }
						          							 }
						          						}
			          								}
			          							// An item is given only when neither Give.Material
			          							// nor Give.Amount is the text false.
			          							if ((!FileManage.getString("OnBlockDestroy.Reward." + test + ".Give.Material").equals("false")) || (!FileManage.getString("OnBlockDestroy.Reward." + test + ".Give.Amount").equals("false")))
		                            			if (!FileManage.getString("OnBlockDestroy.Reward." + test + ".Give.Material").equals("false"))
		                            			{
		                            				if (!FileManage.getString("OnBlockDestroy.Reward." + test + ".Give.Amount").equals("false"))
		                            				{
		                            					// With DropItemInNormalWay false, the item goes into
		                            					// the inventory, or drops at the player when
		                            					// firstEmpty returns -1 because no slot is free.
		                            					if (!FileManage.getBoolean("DropItemInNormalWay"))
				                                		  {
			                            					  if (p.getInventory().firstEmpty() == -1)
			                            					  {
				                            					// When Give.Material is absent, continue skips the
				                            					// rest of this world's pass, including the command
				                            					// and the debug log.
				                            					if (Reward == null) continue;
				                            					 // matchMaterial accepts names in any case, such as
				                            					 // Gold_Nugget.
				                            					 p.getWorld().dropItemNaturally(p.getLocation(), new ItemStack(Material.matchMaterial(Reward), amount));
			                            					  }
			                            					  else
			                            					  { 					  
				                            					if (Reward == null) continue;
			                            						 p.getInventory().addItem(new ItemStack[] { new ItemStack(Material.matchMaterial(Reward), amount) });
			                            					  }
				                                		  }
				                                		 // With DropItemInNormalWay true, the item drops at
				                                		 // the broken block's location instead.
				                                		 if (FileManage.getBoolean("DropItemInNormalWay"))
				                                		 {
				                                			 if (Reward == null) continue;
				                                           block.getWorld().dropItemNaturally(block.getLocation(), new ItemStack(Material.matchMaterial(Reward), amount));
				                                		 }
		                            				}
		                            			}
		                            			if ((!FileManage.getString("OnBlockDestroy.Reward." + test + ".Command").equals("false") 
		                            					|| (!FileManage.getString("OnBlockDestroy.Reward." + test + ".Command").equals("")) 
		                            					|| (!FileManage.getString("OnBlockDestroy.Reward." + test + ".Command").equals("[]"))))
		                            			{
		                            				// The command runs only when it is not false, empty
		                            				// or [].
		                            				if (!FileManage.getString("OnBlockDestroy.Reward." + test + ".Command").equals("false"))
		                            				{
		                            					if (!FileManage.getString("OnBlockDestroy.Reward." + test + ".Command").equals(""))
		                            					{
		                            						if (!FileManage.getString("OnBlockDestroy.Reward." + test + ".Command").equals("[]"))
		                            						{ 
		                    							    	// Dispatched as the console on the next tick through
		                    							    	// the scheduler. %player%, %playername%, %block%,
		                    							    	// %item% and %amount% are filled from the captured
		                    							    	// values.
		                    							    	new BukkitRunnable()
		                    							    	{            
		                                						  public void run()
		                                						  {
		                            							Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(cmd.replaceAll("%playername%", killer.getDisplayName()).replaceAll("%player%", killer.getName()).replaceAll("%block%", name).replaceAll("%item%", Reward).replaceAll("%amount%", String.valueOf(amount))));
		                            						 
		                                						  }
		                    							      }.runTask(plugin);
		                            						}
		                            					
		                            					}
		                            				}
		                            			}
		                            			 // With Debug on, logs the roll and the reward's
		                            			 // command and give values. The text false is removed
		                            			 // from all three, and spaces are removed from the
		                            			 // give values.
		                            			 if (FileManage.getBoolean("Debug"))
												{
												plugin.getLogger().info(killer.getName() + " destroy " + name + " and get reward type " + test);
												plugin.getLogger().info("Rewards Are: ");
												plugin.getLogger().info(" Command: " + FileManage.getString("OnBlockDestroy.Reward." + test + ".Command").replaceAll("false", ""));
												plugin.getLogger().info(" Give: " +  FileManage.getString("OnBlockDestroy.Reward." + test + ".Give.Amount").replaceAll("false", "").replaceAll(" ", "") + " " + FileManage.getString("OnBlockDestroy.Reward." + test + ".Give.Material").replaceAll("false", "").replaceAll(" ", ""));
												}
		    	          					else if (FileManage.getBoolean("Debug")); // Don't debug
											}
		                            	}	
												
											}
										}
											}
						}else{
    	    				 if(enabledBlock.toLowerCase().contains(name.toLowerCase()));
    	          			}
    	      		  }
    	      		  
    	            }
    	            },1L);

    	        }
    	            

    	    }}}}
