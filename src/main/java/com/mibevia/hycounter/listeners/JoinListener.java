/*
 * Counts unique players and announces each join. On a join it checks whether the player was seen
 * before, records new players, broadcasts the regular or unique join message with the running
 * total, and pushes the name into WelcomeCommandsCycler. Storage is either the plugin's SQL
 * database or a joins config holding UUID strings. In config mode, new UUIDs only mark the list as
 * needing a save, and either run(), as a repeating task, or this plugin's disable event writes it
 * out.
 */
package com.mibevia.hycounter.listeners;

import com.mibevia.hycounter.Configuration;
import com.mibevia.hycounter.HyCounter;
import com.mibevia.hycounter.commands.WelcomeCommandsCycler;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class JoinListener extends BukkitRunnable implements Listener {

	private HyCounter plugin;
	private Configuration joins;
	private List<String> players;
	/**
	 * Set when players has entries not yet saved to the joins config; update() clears it.
	 */
	private boolean needsUpdate;
	/**
	 * Counts calls to run(); a save is attempted only every 1200 calls, which is one minute if the
	 * task runs every tick.
	 */
	private int ticks = 0;

	public JoinListener(HyCounter plugin) {
		this.plugin = plugin;
		this.init();
	}

	public void init() {
		addInit();
	}

	/**
	 * In database mode, joins and players are left null and needsUpdate stays false, so only the
	 * database branches may be used then.
	 */
	public void addInit() {
		if (!plugin.shouldUseDatabase()) {
			joins = new Configuration(plugin, "joins");
			players = new ArrayList<String>();
			needsUpdate = false;
			for (String s : joins.getConfig().getStringList("players")) {
				players.add(s);
			}
		}
	}

	public void update() {
		joins.getConfig().set("players", players);
		joins.save();
		needsUpdate = false;
	}

	@Override
	public void run() {
		ticks++;
		if (ticks % (20 * 60) == 0 && needsUpdate) {
			this.update();
		}
	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		Player player = event.getPlayer();

		if (this.hasPlayerJoined(player.getUniqueId())) {
			// A known player whose stored name differs from their current name is added again,
			// passing the new name to the database.
			if (plugin.shouldUseDatabase() && !(plugin.getSqlDatabase().getName(player.getUniqueId()).equals(player.getName()))) {
				this.addPlayer(player);
			}
			// Every '&' becomes '§' for colour codes, then @player and @unique_players are filled
			// in. The total is read after any add, so a first-time joiner is included in the
			// count.
			plugin.getServer().broadcastMessage(plugin.getRegularJoinMessage().replaceAll("&", "§").replaceAll("@player", player.getName()).replaceAll("@unique_players", this.getPlayersTotal() + ""));

		} else {
			this.addPlayer(player);
			plugin.getServer().broadcastMessage(plugin.getUniqueJoinMessage().replaceAll("&", "§").replaceAll("@player", player.getName()).replaceAll("@unique_players", this.getPlayersTotal() + ""));
		}
		WelcomeCommandsCycler.addOnline(player.getName());
	}

	public void addPlayer(Player player) {
		if (plugin.shouldUseDatabase()) {
			plugin.getSqlDatabase().addToDatabase(player.getUniqueId(), player.getName());
		} else {
			players.add(player.getUniqueId().toString());
			needsUpdate = true;
		}
	}

	public boolean hasPlayerJoined(UUID playerId) {
		if (plugin.shouldUseDatabase()) {
			return plugin.getSqlDatabase().hasLoggedIn(playerId);
		} else {
			return players.contains(playerId.toString());
		}
	}

	@EventHandler
	public void onPluginDisable(PluginDisableEvent event) {
		// PluginDisableEvent fires for every plugin, so only this plugin's own disable triggers
		// the final save.
		if (event.getPlugin().getName().equals(plugin.getName())) {
			if (needsUpdate) {
				this.update();
			}
		}
	}

	public int getPlayersTotal() {
		if (plugin.shouldUseDatabase()) {
			return plugin.getSqlDatabase().getTotalLogins();
		} else {
			return players.size();
		}
	}

}
