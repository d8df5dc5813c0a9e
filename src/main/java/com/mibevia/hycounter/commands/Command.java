/*
 * Base for the plugin's command executors: each subclass passes its accepted command names here,
 * and isValidCmd matches a given command name against them, ignoring case.
 */
package com.mibevia.hycounter.commands;

import com.mibevia.hycounter.HyCounter;

import org.bukkit.command.CommandExecutor;

public abstract class Command implements CommandExecutor {

	private String[] labels;
	protected HyCounter plugin;

	public Command(HyCounter plugin, String[] labels) {
		this.labels = labels;
		this.plugin = plugin;
	}

	public abstract String getUsage();

	public abstract String getPermission();

	public String[] getLabels() {
		return labels;
	}

	/**
	 * Returns false when no label matches; for example "wb" matches the label "WB".
	 */
	public boolean isValidCmd(String cmd) {
		for (String s : this.getLabels()) {
			if (s.equalsIgnoreCase(cmd)) {
				return true;
			}
		}
		return false;
	}
}
