/*
 * Builds text by substituting placeholder keys, then sends it to a command sender or prints it to
 * standard output. The constructor reads settings.info-level and registers fixed words, which are
 * stored with their text, and dynamic words, which are resolved on each call from the plugin and
 * WelcomeCommandsCycler. Every send builds a map in getReplacements and rewrites the message with
 * it in applyReplacements.
 */
package com.mibevia.generic;

import com.mibevia.hycounter.HyCounter;
import com.mibevia.hycounter.commands.WelcomeCommandsCycler;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Messanger {

	/**
	 * Console priorities are compared against settings.info-level in sendConsoleMessage;
	 * DETAIL_CMD_INFO bypasses that level.
	 */
	public static final int DETAIL_CRITICAL = 1;
	public static final int DETAIL_ERROR = 2;
	public static final int DETAIL_INFO = 3;
	public static final int DETAIL_CMD_INFO = 4;

	private HyCounter plugin;

	private int debugDetail;
	/**
	 * Only keys handled by the switch in getReplacements resolve to a value.
	 */
	private ArrayList<String> replacementWords;
	private HashMap<String, String> regularReplacementWords;
	private boolean isUsable = false;

	public Messanger(HyCounter plugin) {
		this.plugin = plugin;
		init();
	}

	private void init() {
		replacementWords = new ArrayList<String>();
		regularReplacementWords = new HashMap<String, String>();
		// Read once here, so a changed level only takes effect when a new Messanger is built.
		debugDetail = plugin.getConfig().getInt("settings.info-level");
		
		try{
			addReplacementWord("@unique_players");
			addReplacementWord("@new_player");
			addReplacementWord("@unique_prefix");
			addReplacementWord("@rejoin_prefix");
			addReplacementWord("&", "§");
			isUsable = true;
		}catch(Exception e){
			criticalMessage("Failed to add a replacement word to the HashMap.");
			isUsable = false;
			plugin.getServer().getPluginManager().disablePlugin(plugin);
		}
	}

	/**
	 * A null sender is ignored. The extras are merged in getReplacements, and applyReplacements
	 * merges them with the base words again before rewriting.
	 */
	public void sendMessage(CommandSender sender, String message, HashMap<String, String> replacement) {
		if (sender == null) {
			return;
		}
		sender.sendMessage(applyReplacements(message, getReplacements(replacement)));
	}

	public void sendMessage(Player player, String message, HashMap<String, String> replacement) {
		sendMessage((CommandSender) player, message, replacement);
	}

	public void sendMessage(CommandSender sender, String message) {
		sendMessage(sender, message, null);
	}

	public void sendMessage(Player player, String message) {
		sendMessage(player, message, null);
	}

	public void criticalMessage(String message) {
		sendConsoleMessage(message, DETAIL_CRITICAL);
	}

	public void errorMessage(String message) {
		sendConsoleMessage(message, DETAIL_ERROR);
	}

	public void infoMessage(String message) {
		sendConsoleMessage(message, DETAIL_INFO);
	}

	public void sendConsoleMessage(String message, int priority) {
		// Console output requires isUsable. Otherwise a priority below settings.info-level is
		// dropped, except DETAIL_CMD_INFO, which ignores the level. With level 2, priority 1 is
		// dropped while 2 and 3 print.
		if (priority < debugDetail && priority != DETAIL_CMD_INFO || !isUsable()) {
			return;
		}
		// DETAIL_CMD_INFO, and any other priority that passes the filter, prints with no tag.
		switch (priority) {
		case DETAIL_CRITICAL:
			message = "[Critical]" + message;
			break;
		case DETAIL_ERROR:
			message = "[Error]" + message;
			break;
		case DETAIL_INFO:
			message = "[Info]" + message;
		}
		System.out.println(applyReplacements(message, getReplacements(null)));
	}

	/**
	 * String.replaceAll treats keys as regular expressions and values as replacement patterns, so
	 * $ or \ in them take regex meaning. HashMap order decides which key is applied first. A null
	 * message yields an empty string.
	 */
	public String applyReplacements(String message, HashMap<String, String> extraReplacements) {
		if (message == null) {
			return "";
		}
		HashMap<String, String> replacements = getReplacements(extraReplacements);
		for (String key : replacements.keySet()) {
			message = message.replaceAll(key, replacements.get(key));
		}
		return message;
	}

	public void addReplacementWord(String replacement, String value) {
		regularReplacementWords.put(replacement, value + "");
	}

	public void addReplacementWord(String replacement) {
		replacementWords.add(replacement);
	}

	public boolean isUsable() {
		return isUsable;
	}

	public HashMap<String, String> getReplacements(HashMap<String, String> extraReplacements) {
		HashMap<String, String> replacements = new HashMap<String, String>();
		for (String key : regularReplacementWords.keySet()) {
			replacements.put(key, regularReplacementWords.get(key));
		}
		for (String key : replacementWords) {
			try {
				String value = "";
				switch (key) {
				case "@unique_players":
					value += plugin.getUniquePlayers();
					break;
				case "@new_player":
					value += WelcomeCommandsCycler.getLastOnline();
					break;
				case "@unique_prefix":
					value += plugin.getUniquePrefix().replaceAll("&", "§");
					break;
				case "@rejoin_prefix":
					value += plugin.getRejoinPrefix().replaceAll("&", "§");
					break;
				case "&":
					value = "§";
					break;
				}
				// Empty results are not stored. With the unique prefix disabled, HyCounter returns
				// "", so @unique_prefix stays in the text as written unless an extra supplies it.
				if (!value.equals("") && value != null) {
					replacements.put(key, value);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		if (extraReplacements != null) {
			for (String key : extraReplacements.keySet()) {
				replacements.put(key, extraReplacements.get(key));
			}
			return replacements;
		}
		return replacements;
	}

	public HyCounter getPlugin() {
		return plugin;
	}

}
