/*
 * Drives the plug-in's commands through console lines and checks the printed text for welcoming,
 * the unique count, the credits, the recent-joiner list and reloading.
 */
package com.mibevia.hycounter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibevia.hycounter.commands.WelcomeCommandsCycler;

import org.junit.jupiter.api.Test;

class CommandsTest extends ServerTest {

	@Test
	void welcomeAndWelcomeBackNameTheLastJoinerOnline() {
		// The console is not a player, so welcoming from it is refused.
		assertTrue(run("/welcome").contains("You must be in-game to use this command!"));
		run("join Sam", "join Alex");
		assertTrue(run("Sam /welcome").contains("<Sam> §aWelcome, Alex!"));
		assertTrue(run("Sam /wb").contains("<Sam> §aWelcome back, Alex!"));
		// Five new joiners push Alex out of the last five and then all quit, so the test expects
		// no one left to welcome.
		run("join P1", "join P2", "join P3", "join P4", "join P5", "quit P1", "quit P2", "quit P3", "quit P4", "quit P5");
		assertTrue(run("Sam /w").contains("[to Sam] §cNo players have logged in recently whom you can welcome!"));
	}

	@Test
	void uniquePlayersTellsTheCount() {
		run("join Alex");
		assertTrue(run("Alex /uniqueplayers").contains("[to Alex] §e1 unique players have joined this server."));
	}

	@Test
	void hyCounterSendsTheCredits() {
		run("join Alex");
		assertTrue(run("Alex /hycounter").contains("[to Alex] §c§lHy§7Counter §o0.3\n[to Alex] §7§oCreated by"));
	}

	@Test
	void recentJoinersAreNewestFirstOnlineUniqueAndFiveAtMost() {
		// Six joiners, but only five kept: C quits and drops out, and the rejoining A and F move
		// to the front, leaving F, A, E, D, B.
		run("join A", "join B", "join C", "join D", "join E", "join F", "quit C", "join A", "join F");
		assertArrayEquals(new String[] { "F", "A", "E", "D", "B" }, WelcomeCommandsCycler.getLastFive());
	}

	@Test
	void reloadRereadsTheSettingsAndKeepsCounting() throws Exception {
		run("join Alex");
		// Changing the first-join wording on disk lets the next broadcast prove reload reread the
		// file; Alex still counts, so Sam is second.
		editConfig("joined for the first time!", "is new here!");
		assertTrue(run("/hycounter reload").contains("[to CONSOLE] §c§lHy§7Counter §o0.3 Reloaded!"));
		assertTrue(run("join Sam").contains("[broadcast] §eSam is new here! §7(2 unique players)"));
		assertTrue(run("Sam /uniqueplayers").contains("[to Sam] §e2 unique players"));
		// Sam is not an op, and in the test server a player's permissions follow op status alone.
		assertTrue(run("Sam /hycounter reload").contains("[to Sam] §cYou can't do this!"));
	}

	@Test
	void reloadWithSqlStorageEndsInTheCredits() throws Exception {
		useSqlite();
		assertTrue(run("/hycounter reload").contains("Reloaded!"));
	}
}
