/*
 * Plugin entry point that creates and keeps the YAML files the other classes read: config.yml,
 * Translations.yml, and one file per name in Enabled-Mobs and Enabled-Blocks under Mobs/ and
 * Blocks/. Each loader opens its file, registers defaults and saves so that missing keys are
 * written out. It then copies a bundled resource only if the file still does not exist. onEnable
 * runs these loaders and registers the /Drops executor and both listeners. DropsCommand reruns
 * Load and Loads on reload, and the block listener reruns Loads when a block type is first broken.
 */
package Drop;

import java.io.File;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin
{

	/**
	 * Translations.yml location and contents, set by TranslationsLoading and read directly by
	 * DropsCommand.
	 */
	File Translations;
	FileConfiguration TranslationsFile;
	/**
	 * Reassigned on each pass of the loop in Load, so afterwards these hold only the last mob's
	 * file. Block and BlockFile behave the same way in Loads.
	 */
	public File Mob;
	public FileConfiguration MobFile;
	public File Block;
	public FileConfiguration BlockFile;
	public void Load()
	{
		
		
		List<String> mobs = getConfig().getStringList("Enabled-Mobs");
		for(String mob: mobs)
		{
			Mob = new File(getDataFolder(), "Mobs/" + mob + ".yml");
			MobFile = YamlConfiguration.loadConfiguration(Mob);
			MobFile.options().copyDefaults(true);
			// With no file yet, this list is empty, so the default becomes [world, enabled_world].
			// Once the file is saved, the stored list wins over this default, so repeated loads do
			// not keep appending.
			List<String> worlds = MobFile.getStringList("Enabled-Mob-Worlds");
			worlds.add("world");
			worlds.add("enabled_world");
			
			MobFile.addDefault("Debug", false);
			MobFile.addDefault("NumberOfRewards", 20);
			MobFile.addDefault("Enabled-Mob-Worlds", worlds);
			MobFile.addDefault("DropItemInNormalWay", true);
			MobFile.addDefault("OnMonsterDeath.Reward.1.Message", "&2%playername%: I killed %mob% and got &6%amount%x %item%");
			MobFile.addDefault("OnMonsterDeath.Reward.1.Command", false);
			MobFile.addDefault("OnMonsterDeath.Reward.1.Give.Material", "Stick");
			MobFile.addDefault("OnMonsterDeath.Reward.1.Give.Amount", 1);
			
			try {
				// With copyDefaults on, saving writes every default whose key the file lacks and
				// keeps existing values.
				MobFile.save(Mob);
			}catch(Exception ex)
			{
			ex.printStackTrace();
			}
			// True only if the save failed. saveResource then copies the jar's file of that name
			// without overwriting.
			if(!Mob.exists())
			{
				this.saveResource("Mobs/" + mob + ".yml", false); 
				
			}
		}
	}
	public void Loads()
	{
		List<String> blocks = getConfig().getStringList("Enabled-Blocks");
		for (String block : blocks)
		{
			Block = new File(getDataFolder(), "Blocks/" + block + ".yml");
			BlockFile = YamlConfiguration.loadConfiguration(Block);
			BlockFile.options().copyDefaults(true);
			List<String> worlds = BlockFile.getStringList("Enabled-Block-Worlds");
			worlds.add("world");
			worlds.add("enabled_world");
			
			BlockFile.addDefault("Debug", false);
			BlockFile.addDefault("NumberOfRewards", 20);
			BlockFile.addDefault("Enabled-Block-Worlds", worlds);
			BlockFile.addDefault("DropItemInNormalWay", true);
			BlockFile.addDefault("OnBlockDestroy.Reward.1.Message", "&2%playername%: I destroyed %block% and got &6%amount%x %item%");
			BlockFile.addDefault("OnBlockDestroy.Reward.1.Command", false);
			BlockFile.addDefault("OnBlockDestroy.Reward.1.Give.Material", "Gold_Nugget");
			BlockFile.addDefault("OnBlockDestroy.Reward.1.Give.Amount", 1);
			
			try {
				BlockFile.save(Block);
			}catch(Exception ex)
			{
			ex.printStackTrace();
			}
			if(!Block.exists())
			{
				this.saveResource("Blocks/" + block + ".yml", false); 
				
			}
		}
	
	}
	
	public void onEnable()
	{
	
		    // Copies defaults from the bundled config.yml. Translations load before the command
		    // executor is created because its replies read TranslationsFile.
		    getConfig().options().copyDefaults(true);
		    saveConfig();
		    TranslationsLoading();
		    saveTranslations();
		    getCommand("Drops").setExecutor(new DropsCommand(this));  
		    getServer().getPluginManager().registerEvents(new PlayerDestroyBlockEvent(this), this);
		    getServer().getPluginManager().registerEvents(new PlayerKillMobEvent(this), this);
		    Load();
		    Loads();

	}

	public void onDisable()
	{
		// Rereads config.yml from disk before saving, so in-memory changes not already saved are
		// not written.
		reloadConfig();
		saveConfig();
    }
	public void TranslationsLoading()
	{

		
			Translations = new File(getDataFolder(), "Translations.yml");
			TranslationsFile = YamlConfiguration.loadConfiguration(Translations);
			TranslationsFile.options().copyDefaults(true);
			TranslationsFile.addDefault("Prefix", "&5Drops &e>>>");
			TranslationsFile.addDefault("Line", "&2-=-=-=-=-=-=-=-=-=-=-");
			TranslationsFile.addDefault("UknownCommand", "&4Uknown command");
			TranslationsFile.addDefault("NoPermissions", "&4You do not have permissions for that !");
			TranslationsFile.addDefault("Version", "&2Plugin version: &c%version%");
			TranslationsFile.addDefault("Config.Reloaded", "&2Configurations are reloaded.");
			TranslationsFile.addDefault("Help.Version", "&c%command% &7- &6Show you version of plugin.");
			TranslationsFile.addDefault("Help.Reload", "&c%command% &7- &6Reload all configurations.");
			TranslationsFile.addDefault("Words.Reload", "&c-=-=-=-=-< &6Reload &c>-=-=-=-=-");
			TranslationsFile.addDefault("Words.Version", "&c-=-=-=-=-< &6Version &c>-=-=-=-=-");
			TranslationsFile.addDefault("Words.Help", "&c-=-=-=-=-< &6Help &c>-=-=-=-=-");
			saveTranslations();
			if(!Translations.exists())
			{
				this.saveResource("Translations.yml", false); 
				
			}

	}
		/**
		 * Needs TranslationsLoading to have set both fields first. Any error is printed and not
		 * rethrown.
		 */
		public void saveTranslations()
		{
			try {
				TranslationsFile.save(Translations);
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}

	}
