// Stand-in of the Minecraft server (Bukkit API) for running HyCounter; written from the plug-in's calls.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * A command that a plug-in declares in its plugin.yml; without an executor it goes to the plug-in.
 */
public class Command {

	private final String name;
	private final JavaPlugin plugin;
	private CommandExecutor executor;

	public Command(String name, JavaPlugin plugin) {
		this.name = name;
		this.plugin = plugin;
	}

	public String getName() {
		return name;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		return (executor != null ? executor : plugin).onCommand(sender, this, label, args);
	}
}
