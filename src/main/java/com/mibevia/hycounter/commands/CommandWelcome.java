/*
 * Lets an in-game player greet a recent joiner by chatting the configured welcome-player text as
 * though they typed it. Both the labels Welcome and W are accepted, and the greeting is sent only
 * while a remembered recent joiner is still online.
 */
package com.mibevia.hycounter.commands;

import com.mibevia.generic.Messanger;
import com.mibevia.hycounter.HyCounter;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandWelcome extends Command {

	public CommandWelcome(HyCounter plugin) {
		super(plugin, new String[] { "Welcome", "W" });
	}

	@Override
	public String getUsage() {
		return "§cUsage: /Welcome ";
	}

	@Override
	public String getPermission() {
		return null;
	}

	@Override
	public boolean onCommand(CommandSender sender, org.bukkit.command.Command cmd, String label, String[] args) {
		if (!(sender instanceof Player)) {
			plugin.getMessanger().sendConsoleMessage("You must be in-game to use this command!", Messanger.DETAIL_CMD_INFO);
			return false;
		}
		Player player = (Player) sender;
		if (!this.isValidCmd(cmd.getName())) {
			return false;
		}
		if (this.getPermission() != null && !player.hasPermission(this.getPermission())) {
			plugin.getMessanger().sendMessage(player, "&cYou don't have enough permission to perform this command!");
			return false;
		}
		// WelcomeCommandsCycler returns the newest remembered joiner who is still online, or null
		// when none of the up to five remembered names are online; in that case nothing is
		// chatted.
		String lastOnline = WelcomeCommandsCycler.getLastOnline();
		if (lastOnline == null) {
			plugin.getMessanger().sendMessage(player, "&cNo players have logged in recently whom you can welcome!");
			return false;
		}
		// player.chat sends the text as the player's own chat message, so it goes through the
		// server's normal chat handling.
		player.chat(plugin.getMessanger().applyReplacements(plugin.getConfig().getString("messages.welcome-player"), null));
		return true;
	}

}
