/*
 * Handles /UniquePlayers. An in-game sender who passes the name and permission checks gets the
 * configured list-players message, while a console sender only gets a notice logged to the
 * console.
 */
package com.mibevia.hycounter.commands;

import com.mibevia.generic.Messanger;
import com.mibevia.hycounter.HyCounter;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandCountPlayers extends Command {

	public CommandCountPlayers(HyCounter plugin) {
		super(plugin, new String[] { "UniquePlayers" });
	}

	@Override
	public boolean onCommand(CommandSender sender, org.bukkit.command.Command cmd, String label, String[] args) {
		// Checks run in order: sender type, then command name, then permission. Each failure
		// returns false, which Bukkit treats as an unsuccessful command.
		if (!(sender instanceof Player)) {
			plugin.getMessanger().sendConsoleMessage("You must be in-game to use this command!", Messanger.DETAIL_CMD_INFO);
			return false;
		}
		Player player = (Player) sender;
		if (!this.isValidCmd(cmd.getName())) {
			return false;
		}
		// getPermission returns null here, so this check is skipped and every player may run the
		// command.
		if (this.getPermission() != null && !player.hasPermission(this.getPermission())) {
			plugin.getMessanger().sendMessage(player, "&cYou don't have enough permission to perform this command!");
			return false;
		}
		// Messanger fills the placeholders in the configured text.
		plugin.getMessanger().sendMessage(player, plugin.getConfig().getString("messages.list-players"));
		return true;
	}

	@Override
	public String getUsage() {
		return "&c/UniquePlayers";
	}

	@Override
	public String getPermission() {
		return null;
	}

}
