/*
 * Checks the join broadcasts for new and returning players and that joins reach joins.yml only
 * when the repeating task runs.
 */
package com.mibevia.hycounter;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class JoinTest extends ServerTest {

	@Test
	void firstJoinIsBroadcastAsUnique() {
		assertTrue(run("join Alex").contains("[broadcast] §eAlex joined for the first time! §7(1 unique players)"));
	}

	@Test
	void returningPlayerIsGreetedAfterRestart() throws Exception {
		run("join Alex");
		// The count must come back from what the stopped plug-in saved.
		restart();
		assertTrue(run("join Alex").contains("[broadcast] §eAlex joined the game. §7(1 unique players)"));
		assertTrue(run("join Sam").contains("[broadcast] §eSam joined for the first time! §7(2 unique players)"));
	}

	@Test
	void repeatingTaskSavesJoinsAfterAMinute() throws Exception {
		run("join Alex");
		String alex = server.getOfflinePlayer("Alex").getUniqueId().toString();
		// 1199 scheduler ticks leave joins.yml without Alex; the 1200th, one minute at 20 ticks a
		// second, must write it.
		for (int tick = 1; tick < 1200; tick++) {
			server.getScheduler().tick();
		}
		assertFalse(Files.readString(file("joins.yml")).contains(alex));
		server.getScheduler().tick();
		assertTrue(Files.readString(file("joins.yml")).contains(alex));
	}
}
