/*
 * Runs the counting over SQLite, checking renames, the stored name and that the count survives a
 * restart.
 */
package com.mibevia.hycounter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class DatabaseTest extends ServerTest {

	@Test
	void countsPlayersInSqlite() throws Exception {
		useSqlite();
		assertTrue(run("join Alex").contains("§eAlex joined for the first time! §7(1 unique players)"));
		assertTrue(run("join Alex").contains("§eAlex joined the game. §7(1 unique players)"));
		UUID alex = server.getOfflinePlayer("Alex").getUniqueId();
		// Alexa joins with Alex's UUID, so she is the same player renamed: the count stays 1.
		assertTrue(run("join Alexa " + alex).contains("§eAlexa joined the game. §7(1 unique players)"));
		assertEquals("Alexa", plugin.getSqlDatabase().getName(alex));
		assertTrue(run("join Sam").contains("§eSam joined for the first time! §7(2 unique players)"));
		// The restarted plug-in reads the same SQLite file, so both players are still counted.
		restart();
		assertEquals(2, plugin.getUniquePlayers());
		assertTrue(file("hycounter.db").toFile().exists());
	}
}
