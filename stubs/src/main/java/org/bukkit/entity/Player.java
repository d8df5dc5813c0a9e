// Stand-in of the Minecraft server (Bukkit API) for running HyCounter; written from the plug-in's calls.
package org.bukkit.entity;

import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

	private final String name;
	private final UUID uniqueId;
	private final Set<String> ops;

	public Player(String name, UUID uniqueId, Set<String> ops) {
		this.name = name;
		this.uniqueId = uniqueId;
		this.ops = ops;
	}

	public UUID getUniqueId() {
		return uniqueId;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message);
	}

	@Override
	public boolean hasPermission(String permission) {
		// Ignores the permission asked and answers by op status alone, unlike Bukkit.
		return ops.contains(name);
	}

	public void chat(String message) {
		System.out.println("<" + name + "> " + message);
	}

	public boolean isOnline() {
		return Bukkit.getServer().getOnlinePlayers().contains(this);
	}
}
