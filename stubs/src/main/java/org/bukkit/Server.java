// Stand-in for the Minecraft server and its API (Bukkit's Server): plug-ins, commands, console, scheduler.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final PluginManager pluginManager;
	private final BukkitScheduler scheduler = new BukkitScheduler();
	/** The command lines that the console ran, other than plug-in commands. */
	public final List<String> console = new ArrayList<>();
	private final CommandSender consoleSender = new CommandSender() {
		public boolean hasPermission(String permission) {
			return true;
		}

		public void sendMessage(String message) {
			System.out.println(message);
		}
	};

	/** A server in that folder: plug-ins in its plugins/. */
	public Server(File folder) {
		pluginManager = new PluginManager(new File(folder, "plugins"));
		// Each new Server replaces it; Bukkit's setServer refuses a second.
		Bukkit.server = this;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public CommandSender getConsoleSender() {
		return consoleSender;
	}

	public Command getPluginCommand(String name) {
		for (Plugin plugin : pluginManager.getPlugins()) {
			Command command = ((JavaPlugin) plugin).getCommand(name);
			if (command != null)
				return command;
		}
		return null;
	}

	/** Runs a command line as if the sender typed it, without the slash. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ", -1);
		Command command = getPluginCommand(words[0]);
		// An unknown command is recorded and gives true; Bukkit's gives false.
		if (command == null)
			return console.add(commandLine);
		return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/** What the tab key offers for a command line, without the slash. */
	public List<String> tabComplete(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ", -1);
		Command command = getPluginCommand(words[0]);
		if (command == null || !(command.getExecutor() instanceof TabCompleter))
			return new ArrayList<>();
		return ((TabCompleter) command.getExecutor()).onTabComplete(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
	}
}
