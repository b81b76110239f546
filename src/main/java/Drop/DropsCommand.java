/*
 * Handles the /Drops command and its tab completion. With no arguments it shows help, with Reload
 * it rereads config.yml and regenerates the per-mob and per-block files, and with Version it shows
 * the plugin version. Reply texts come from the plugin's TranslationsFile, prefixed with its
 * Prefix entry and passed through Colors.chat. The translations must already be loaded, which
 * onEnable does before it registers this executor.
 */
package Drop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.util.StringUtil;

public class DropsCommand implements CommandExecutor, TabCompleter { 
/**
 * Plugin instance whose TranslationsFile, config and loader methods the subcommands use.
 */
public Main plugin; 
public DropsCommand(Main instance)
{
	plugin = instance;
}

@Override
public boolean onCommand(CommandSender s, Command cmd, String label, String[] args)
{
// Senders without RandomDrops.Commands get the no-permission text. Others get a help list in which
// %command% in Help.Version and Help.Reload is replaced by the literal command.
if(args.length == 0)
{
	if(!s.hasPermission("RandomDrops.Commands"))
	{
	s.sendMessage(Colors.chat(plugin.TranslationsFile.getString("Prefix") + " " + plugin.TranslationsFile.getString("NoPermissions")));
		return true;
	}
	if(s.hasPermission("RandomDrops.Commands"))
	{
	s.sendMessage(Colors.chat(plugin.TranslationsFile.getString("Prefix")+ " " + plugin.TranslationsFile.getString("Words.Help")));
	s.sendMessage("");
	s.sendMessage(Colors.chat(plugin.TranslationsFile.getString("Prefix")+ " " +plugin.TranslationsFile.getString("Help.Version").replaceAll("%command%", "/Drops Version")));
	s.sendMessage(Colors.chat(plugin.TranslationsFile.getString("Prefix")+ " " +plugin.TranslationsFile.getString("Help.Reload").replaceAll("%command%", "/Drops Reload")));
	return true;
	}
	return true;
}
if(args.length == 1)
{
	if(args[0].equalsIgnoreCase("Reload"))
	{
		if(!s.hasPermission("RandomDrops.Commands"))
		{
			s.sendMessage(Colors.chat(plugin.TranslationsFile.getString("Prefix") + " " + plugin.TranslationsFile.getString("NoPermissions")));

			return true;
		}
		if(s.hasPermission("RandomDrops.Commands"))
		{
			if(args[0].equalsIgnoreCase("Reload"))
			{
				
			}
			s.sendMessage(Colors.chat(plugin.TranslationsFile.getString("Prefix") + " " + plugin.TranslationsFile.getString("Words.Reload")));
			s.sendMessage("");
			s.sendMessage(Colors.chat(plugin.TranslationsFile.getString("Prefix") + " " + plugin.TranslationsFile.getString("Config.Reloaded")));

			// Rereads config.yml and writes it back before Load and Loads, so the per-mob and
			// per-block files follow the freshly read Enabled-Mobs and Enabled-Blocks lists.
			plugin.reloadConfig();
			plugin.saveConfig();
			plugin.Load();
			plugin.Loads();
			return true;
		}
	
	
	}
	if(args[0].equalsIgnoreCase("Version"))
	{
		if(!s.hasPermission("RandomDrops.Commands"))
		{
			s.sendMessage(Colors.chat(plugin.TranslationsFile.getString("Prefix") + " " + plugin.TranslationsFile.getString("NoPermissions")));

			return true;
		}
		if(s.hasPermission("RandomDrops.Commands"))
		{
			if(args[0].equalsIgnoreCase("Version"))
			{
				
			}
			s.sendMessage(Colors.chat(plugin.TranslationsFile.getString("Prefix") + " " + plugin.TranslationsFile.getString("Words.Version")));
			s.sendMessage("");

				// %version% is filled from the plugin description's version.
				s.sendMessage(Colors.chat(plugin.TranslationsFile.getString("Prefix") +" "+ plugin.TranslationsFile.getString("Version").replaceAll("%version%", plugin.getDescription().getVersion())));

		
			return true;
		}
	}
}
else
{
	// Two or more arguments end here silently, and returning true stops Bukkit from showing usage
	// text.
	return true;
}
// Reached only with one argument that matched neither Reload nor Version. One string cannot equal
// both, so the else branch sends UknownCommand.
switch(args.length)
{
	case 0:
	case 1:
		if(args[0].equalsIgnoreCase("Reload") && args[0].equalsIgnoreCase("Version"))
		{
			
		}else{
				s.sendMessage(Colors.chat(plugin.TranslationsFile.getString("Prefix") + " " + plugin.TranslationsFile.getString("UknownCommand")));

				return true;
			}
	
	break;
}
	return false;
}
	private static final List<String> Reload = Arrays.asList("Reload");
	private static final List<String> Version = Arrays.asList("Version");

/**
 * For the first argument, suggests Version and Reload by case-insensitive prefix, so 're' gives
 * Reload. Each suggestion needs its own RandomDrops.Commands.Version or
 * RandomDrops.Commands.Reload permission.
 */
public List<String> onTabComplete(CommandSender s, Command cmd, String alias, String[] args)
{
	 List<String> c = new ArrayList<>();

	 if (cmd.getName().equalsIgnoreCase("Drops") && args.length == 1)
	 {
	     if (s.hasPermission("RandomDrops.Commands.Version"))
	     {
	         c.addAll(StringUtil.copyPartialMatches(args[0], Version, new ArrayList<>()));
	     }
	     if (s.hasPermission("RandomDrops.Commands.Reload"))
	     {
	         c.addAll(StringUtil.copyPartialMatches(args[0], Reload, new ArrayList<>()));
	     }
	}
	return c;
}
}
