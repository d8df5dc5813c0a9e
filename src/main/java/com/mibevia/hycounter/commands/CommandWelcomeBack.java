/*
 * Same flow as the Welcome executor, but under the labels WelcomeBack and WB, and it chats the
 * welcome-back-player text from the config instead.
 */
package com.mibevia.hycounter.commands;

import com.mibevia.generic.Messanger;
import com.mibevia.hycounter.HyCounter;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandWelcomeBack extends Command {

	public CommandWelcomeBack(HyCounter plugin) {
		super(plugin, new String[] { "WelcomeBack", "WB" });
	}

	@Override
	public String getUsage() {
		return "§cUsage: /WelcomeBack ";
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
		// isValidCmd compares cmd.getName(), the registered command name rather than the typed
		// alias label, against WelcomeBack and WB.
		if (!this.isValidCmd(cmd.getName())) {
			return false;
		}
		if (this.getPermission() != null && !player.hasPermission(this.getPermission())) {
			plugin.getMessanger().sendMessage(player, "&cYou don't have enough permission to perform this command!");
			return false;
		}
		// The greeting is sent only while at least one of the five most recent joiners is online;
		// otherwise the player gets an error message and false is returned.
		String lastOnline = WelcomeCommandsCycler.getLastOnline();
		if (lastOnline == null) {
			plugin.getMessanger().sendMessage(player, "&cNo players have logged in recently whom you can welcome!");
			return false;
		}
		// The configured text is looked up on every use rather than cached, so a reloaded config
		// applies without recreating this executor.
		player.chat(plugin.getMessanger().applyReplacements(plugin.getConfig().getString("messages.welcome-back-player"), null));
		return true;
	}

}
