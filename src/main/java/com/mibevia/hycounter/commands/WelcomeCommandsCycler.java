/*
 * Keeps up to five recently joined player names in static shared state, newest first. The join
 * listener feeds names in through addOnline, and the welcome commands read the newest name that is
 * still online.
 */
package com.mibevia.hycounter.commands;

import java.util.HashSet;

import org.bukkit.Bukkit;

public class WelcomeCommandsCycler {

	/**
	 * Slots may be null; on each add the whole array is replaced rather than edited in place.
	 */
	private static String[] lastFive = new String[5];

	public WelcomeCommandsCycler() {

	}

	public static String getLastOnline() {
		for (int i = 0; i < getLastFive().length; i++) {

			String currentPlayer = getLastFive()[i];

			if (currentPlayer != null && isOnline(currentPlayer)) {

				return currentPlayer;

			}
		}
		return null;
	}

	public static void addOnline(String name) {
		String[] newLastFive = new String[5];
		newLastFive[0] = name;
		int inputTo = 1;
		HashSet<String> namesContained = new HashSet<>();
		namesContained.add(name);
		// keep the newest name first, then older online names until the array is full
		for (int i = 0; i < getLastFive().length && inputTo < newLastFive.length; i++) {
			String currentIteration = getLastFive()[i];

			// Names already placed, including the new one, are skipped, so a rejoin moves a name
			// to the front. For example, [A,B,C] with B rejoining gives [B,A,C] if A and C are
			// online; offline names are dropped.
			if (currentIteration != null && isOnline(currentIteration) && !namesContained.contains(currentIteration)) {
				newLastFive[inputTo] = getLastFive()[i];
				inputTo++;
				namesContained.add(currentIteration);
			}
		}
		lastFive = newLastFive;
	}

	public static boolean isOnline(String name) {
		// Looks the name up through Bukkit's offline-player lookup and reports whether that player
		// is currently online.
		return Bukkit.getServer().getOfflinePlayer(name).isOnline();
	}

	public static String[] getLastFive() {
		return lastFive;
	}

}
