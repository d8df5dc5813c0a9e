// Stand-in of the Minecraft server (Bukkit API) for running HyCounter; written from the plug-in's calls.
package org.bukkit.event.server;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginDisableEvent {

	private final JavaPlugin plugin;

	public PluginDisableEvent(JavaPlugin plugin) {
		this.plugin = plugin;
	}

	public JavaPlugin getPlugin() {
		return plugin;
	}
}
