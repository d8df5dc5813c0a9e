package com.mibevia.hycounter;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class JoinTest extends ServerTest {

	@Test
	void firstJoinIsBroadcastAsUnique() {
		assertTrue(run("join Alex").contains("[broadcast] §eAlex joined for the first time! §7(1 unique players)"));
	}
}
