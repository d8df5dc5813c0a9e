// Stand-in of the Minecraft server (Bukkit API) for running HyCounter; written from the plug-in's calls.
package org.bukkit;

public final class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}
}
