/*
 * Runs ByteRp with Vault, Heroes or Reputation loaded by name into the Session and checks what
 * only works with them. That means bribes paid through the economy, class changes that join an
 * allegiance team, and the extra rows on the card. The console lines money, class, profession and
 * rep set each plugin's state for a player.
 */
package com.telsabex.ByteRp1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ByteRp's jobs through the stand-ins of Vault, Heroes and Reputation.
 */
class HostPluginsTest {

	@TempDir
	File dir;

	@Test
	void laterAllegianceChangeWithdrawsTheBribeThroughVault() throws Exception {
		Session session = new Session(dir, "Vault");
		assertTrue(session.run("join alice", "alice> /allegiance Crown").contains("[alice] Your RP allegiance has been set to Crown"));
		// Balances start at 0, and 99 is one short of the bribe of 100, so the change is refused
		// and nothing is taken.
		assertTrue(session.run("money alice 99", "alice> /allegiance Rebels")
				.contains("[alice] To change allegiance you need a bribe of at least 100"));
		assertTrue(session.run("alice> /card").contains("Allegiance: Crown"));
		// Another 51 makes 150. The change takes 100, and "money alice 0" then prints the 50 that
		// is left.
		String out = session.run("money alice 51", "alice> /allegiance Rebels", "money alice 0");
		assertTrue(out.contains("[alice] Your RP allegiance has been set to Rebels"));
		assertTrue(out.contains("[alice] You have bribed your way into another allegiance for a cost of 100\nalice has 50.0\n"));
		// A value that is not on the list costs nothing: 50 plus 100 stays at 150.
		assertTrue(session.run("money alice 100", "alice> /allegiance Nope", "money alice 0").endsWith("alice has 150.0\n"));
	}

	@Test
	void mappedClassChangeJoinsTheAllegianceTeam() throws Exception {
		Session session = new Session(dir, "Heroes");
		session.run("/scoreboard teams add Crown", "join alice");
		// Class Knight maps to Crown, so changing to it joins alice to team Crown.
		assertTrue(session.run("class alice Knight").contains("Added to team Crown: alice"));
		// Bard has no mapping, so nothing is printed and alice stays on Crown.
		assertEquals("", session.run("class alice Bard"));
		assertEquals("Crown", session.server.getScoreboardManager().getMainScoreboard().getPlayerTeam(session.server.getPlayer("alice")).getName());
	}

	@Test
	void cardShowsProfessionAndReputationRowsWhenThosePluginsAreLoaded() throws Exception {
		Session session = new Session(dir, "Heroes", "Reputation");
		String out = session.run("join alice", "profession alice Smith", "rep alice Honoured", "alice> /card");
		assertTrue(out.contains("[alice] Profession: Smith [RUN_COMMAND /Hero paths]"));
		assertTrue(out.contains("[alice] Reputation: Honoured (The reputation of this character"));
		// A fresh folder with only Heroes loaded shows no Reputation row.
		assertFalse(new Session(new File(dir, "other"), "Heroes").run("join bob", "bob> /card").contains("Reputation:"));
	}
}
