/*
 * Drives ByteRp through Session by feeding console lines such as "join alice", "alice> /card" or
 * "wait 99", then asserts on the text the server printed since the previous run call. Each test
 * starts in its own temporary folder. Files written into plugins/ByteRp before a Session is made
 * are the saved state that the plugin must load or keep. No host plugins are loaded here, so every
 * case covers the plugin without Vault, Heroes or Reputation. Lines sent to a player start with
 * that player's name in brackets, and a row's click action follows it as "[RUN_COMMAND ...]" or
 * "[SUGGEST_COMMAND ...]".
 */
package com.telsabex.ByteRp1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ByteRp's own jobs, driven through the stand-in server as the players and the console would.
 */
class ByteRpTest {

	/**
	 * JUnit gives each test a fresh empty folder, so unless a test writes files first, the plugin
	 * enables into nothing and writes its defaults.
	 */
	@TempDir
	File dir;

	/**
	 * Reads a file of the plugin's data folder as UTF-8. Session hands the Server dir/plugins, and
	 * the plugin's files are under plugins/ByteRp there.
	 */
	private String read(String path) throws IOException {
		return new String(Files.readAllBytes(new File(dir, "plugins/ByteRp/" + path).toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Parent folders are made first, so a test can seed a card or a config before the Session
	 * exists and the plugin finds it when it enables.
	 */
	private void write(String path, String text) throws IOException {
		File file = new File(dir, "plugins/ByteRp/" + path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	void enableWritesTheDefaultsAndKeepsFilesThatArePresent() throws Exception {
		// An existing language.yml must survive enable untouched. Its msgType of holo turns the
		// card's send link from /bird into /holo, as the last assertion checks.
		write("players/x", "");
		write("language.yml", "msgType: holo\n");
		String out = new Session(dir).run("join alice", "join bob", "alice> /card bob");
		assertTrue(read("config.yml").contains("birdSpeed"));
		assertTrue(read("settings.yml").contains("Human"));
		assertEquals("msgType: holo\n", read("language.yml"));
		// With no host plugins passed to the Session, enable reports each of the three as not
		// found and the plugin still starts.
		assertTrue(out.contains("Vault plugin not Found") && out.contains("Heroes plugin not Found")
				&& out.contains("Reputation plugin not Found"));
		assertTrue(out.contains("(Send holo) [SUGGEST_COMMAND /holo bob ]"));
	}

	@Test
	void joinWritesADefaultCardOrLoadsTheSavedOne() throws Exception {
		// A saved card with only name and age is loaded as it is. bob has no file, so he gets the
		// full default card written on join, and the exact text pins both the key order and the
		// defaults.
		write("players/alice.yml", "name: Lady Alice\nage: 30\n");
		Session session = new Session(dir);
		assertTrue(session.run("join alice", "join bob", "alice> hello").contains("<Lady Alice> hello"));
		assertEquals("name: bob\nage: 20\ngender: Unknown\nrace: Human\nrealm: Unknown\nlanguage: Basic\nallegiance: None\n"
				+ "desc: New to this world\n", read("players/bob.yml"));
		// run returns only the output since its previous call, so this sees alice's saved age of
		// 30 without the earlier chat lines.
		assertTrue(session.run("alice> /card").contains("Age: 30"));
	}

	@Test
	void quitAndStopSaveTheCardsAndTheLists() throws Exception {
		Session session = new Session(dir);
		// Quit saves alice's card at once. bob's card is saved only by stop, because he is still
		// online then.
		session.run("join alice", "join bob", "alice> /age 33", "bob> /age 44", "quit alice");
		assertTrue(read("players/alice.yml").contains("age: 33"));
		session.run("op bob", "bob> /realm add Eastvale");
		session.stop();
		assertTrue(read("players/bob.yml").contains("age: 44"));
		// stop also writes the lists back to settings.yml: the realm the op added, and the
		// Knight,Crown entry that ties a class to an allegiance.
		assertTrue(read("settings.yml").contains("- Eastvale"));
		assertTrue(read("settings.yml").contains("Knight,Crown"));
		// A new Session over the same folder reloads alice's card from the file written when she
		// quit.
		assertTrue(new Session(dir).run("join alice", "alice> /card").contains("Age: 33"));
	}

	@Test
	void ownCardHasEachRowWithItsEditCommand() throws Exception {
		// /rp answers like /card. On one's own card, each row is followed by the action that edits
		// it: a suggested command for free fields, or a run of the list command for list fields.
		String out = new Session(dir).run("join alice", "alice> /rp");
		for (String row : new String[] { "Name: alice  (alice) [SUGGEST_COMMAND /name ]", "Age: 20 [SUGGEST_COMMAND /age ]",
				"Gender: Unknown [SUGGEST_COMMAND /gender ]", "Race: Human [RUN_COMMAND /race list]",
				"Nation: Unknown [RUN_COMMAND /realm list]", "Language: Basic [RUN_COMMAND /language list]",
				"Allegiance: None [RUN_COMMAND /allegiance list]", "Description: New to this world [SUGGEST_COMMAND /desc ]" }) {
			assertTrue(out.contains("[alice] " + row), row);
		}
		// Without Heroes and Reputation there is no Profession or Reputation row, and one's own
		// card has no send link.
		assertFalse(out.contains("Profession") || out.contains("Reputation:") || out.contains("Send bird"));
	}

	@Test
	void otherCardByAccountOrRpNameWithEditLinksOnlyForAdmins() throws Exception {
		Session session = new Session(dir);
		// /name keeps only the first two words, so "Bob the Brave" is stored as "Bob the".
		session.run("join alice", "join bob", "bob> /name Bob the Brave");
		String out = session.run("alice> /card bob");
		// Without op, the rows of another player's card carry no edit action, though the send link
		// still suggests /bird to the target.
		assertTrue(out.contains("[alice] Name: Bob the  (bob)\n"));
		assertTrue(out.contains("(Send bird) [SUGGEST_COMMAND /bird bob ]"));
		// The lookup also matches the RP name: "bob the" finds "Bob the". As op, each row now
		// suggests /card set with the target and the field.
		out = session.run("op alice", "alice> /card bob the");
		assertTrue(out.contains("Name: Bob the  (bob) [SUGGEST_COMMAND /card set bob name ]"));
		assertTrue(out.contains("Description: New to this world [SUGGEST_COMMAND /card set bob desc ]"));
		assertTrue(session.run("alice> /card nobody").contains("[alice] Target player must be a valid player"));
	}

	@Test
	void helpListsTheCommands() throws Exception {
		String out = new Session(dir).run("join alice", "alice> /card help");
		assertTrue(out.contains("[alice] /race <race> - Change RP race"));
	}

	@Test
	void adminSetsAFieldOfAnotherPlayer() throws Exception {
		Session session = new Session(dir);
		session.run("join alice", "join bob");
		// Permission is checked before the arguments, so a non-op is refused even with a complete
		// command.
		assertTrue(session.run("bob> /card set alice age 50").contains("[bob] You do not have permission for this command"));
		session.run("op bob");
		// With op, "set alice age" with the value missing gives the usage line, which names /rp
		// set.
		assertTrue(session.run("bob> /card set alice age").contains("[bob] use /rp set <player> <field> <value>"));
		assertTrue(session.run("bob> /card set carol age 50").contains("[bob] Target player must be a valid player"));
		// A successful set tells both the admin and the target player.
		String out = session.run("bob> /card set alice race Dwarf");
		assertTrue(out.contains("[bob] Target player RP race has been set to Dwarf"));
		assertTrue(out.contains("[alice] Your RP race has been set to Dwarf"));
		assertTrue(session.run("alice> /card").contains("Race: Dwarf"));
	}

	@Test
	void debugTogglesAndReloadRereadsTheConfig() throws Exception {
		Session session = new Session(dir);
		session.run("join alice");
		assertTrue(session.run("alice> /card debug").contains("[alice] You do not have permission"));
		session.run("op alice");
		// Each /card debug flips the flag, so two calls in a row give on and then off.
		assertTrue(session.run("alice> /card debug").contains("[alice] Debugging on"));
		assertTrue(session.run("alice> /card debug").contains("[alice] Debugging off"));
		// config.yml is edited on disk while the plugin runs. Only /card reload picks the change
		// up, after which the own card shows an allegiance cost of 7 instead of 100.
		write("config.yml", read("config.yml").replace("allegianceChangeCost: 100", "allegianceChangeCost: 7"));
		session.run("alice> /card reload");
		assertTrue(session.run("alice> /card").contains("costs 7"));
	}

	@Test
	void freeFieldsAreSetByTheirRules() throws Exception {
		Session session = new Session(dir);
		// The & is stripped from "&c", and the name is cut to two words, giving "Sir cAlice". An
		// age of -3 is refused, so the age stays at 20.
		session.run("join alice", "alice> /name Sir &cAlice Long", "alice> /age -3", "alice> /desc a tall woman");
		// gender accepts only male or female. The capitalised "Female" below is still accepted.
		assertTrue(session.run("alice> /gender robot").contains("[alice] Enter male or female"));
		session.run("alice> /gender Female");
		String card = session.run("alice> /card");
		assertTrue(card.contains("Name: Sir cAlice  (alice)"));
		assertTrue(card.contains("Age: 20 "));
		assertTrue(card.contains("Gender: Female "));
		assertTrue(card.contains("Description: a tall woman  "));
	}

	@Test
	void listFieldsListSetAndChangeTheirLists() throws Exception {
		Session session = new Session(dir);
		session.run("join alice");
		// Each list item is printed with a run action that selects it.
		assertTrue(session.run("alice> /language list").contains("[alice] Elvish [RUN_COMMAND /language Elvish]"));
		assertTrue(session.run("alice> /race Elf").contains("Your RP race has been set to Elf"));
		// Without op, add is ignored and the realm does not appear in the list.
		session.run("alice> /realm add Eastvale");
		assertFalse(session.run("alice> /realm list").contains("Eastvale"));
		// As op, add and remove change the lists, and a realm just added can be chosen at once.
		session.run("op alice", "alice> /realm add Eastvale", "alice> /language remove Elvish", "alice> /realm Eastvale");
		assertTrue(session.run("alice> /card").contains("Nation: Eastvale"));
		assertFalse(session.run("alice> /language list").contains("Elvish"));
	}

	@Test
	void valueNotOnTheListIsAnsweredWithTheList() throws Exception {
		Session session = new Session(dir);
		session.run("join alice");
		// A value that is not on the list is answered with the list, each item clickable, and the
		// field is left unchanged, as "Race: Human" shows.
		assertTrue(session.run("alice> /race Nope").contains("[alice] Elf [RUN_COMMAND /race Elf]"));
		assertTrue(session.run("alice> /realm Nope").contains("[alice] Northreach [RUN_COMMAND /realm Northreach]"));
		assertTrue(session.run("alice> /language Nope").contains("[alice] Elvish [RUN_COMMAND /language Elvish]"));
		assertTrue(session.run("alice> /card").contains("Race: Human"));
	}

	@Test
	void firstAllegianceIsFreeAndRunsItsCommands() throws Exception {
		Session session = new Session(dir);
		// The team is made from the console first, so the allegiance's change command, which joins
		// alice to a team named after the value, can succeed.
		session.run("join alice", "/scoreboard teams add Crown");
		String out = session.run("alice> /allegiance Crown");
		assertTrue(out.contains("[alice] Your RP allegiance has been set to Crown"));
		assertTrue(out.contains("Added to team Crown: alice"));
		// Once an allegiance is set, changing it needs a bribe of 100, and without Vault the
		// change is refused.
		assertTrue(session.run("alice> /allegiance Rebels").contains("[alice] To change allegiance you need a bribe of at least 100"));
	}

	@Test
	void changeCommandsReplacePlayerAndValue() throws Exception {
		// A config holding only nameCommands. <value> and <player> are filled in, and the space in
		// "Sir Alice" becomes an underscore, giving team Sir_Alice.
		write("config.yml", "nameCommands:\n- scoreboard teams join <value> <player>\n");
		new File(dir, "plugins/ByteRp/players").mkdirs();
		Session session = new Session(dir);
		session.run("join alice", "/scoreboard teams add Sir_Alice");
		assertTrue(session.run("alice> /name Sir Alice").contains("Added to team Sir_Alice: alice"));
	}

	@Test
	void oocMarksChat() throws Exception {
		Session session = new Session(dir);
		session.run("join alice");
		// A chat line containing = is split there and marked out of character: "a = b" prints a,
		// the OOC tag, a dash and then b.
		assertTrue(session.run("alice> a = b").contains("<alice> a  (OOC)  -  b\n"));
		// /ooc toggles the marking for all chat. While it is on, the whole line goes after the
		// tag.
		assertTrue(session.run("alice> /ooc").contains("Out of character chat is ON"));
		assertTrue(session.run("alice> hi").contains("<alice>  (OOC)  -  hi\n"));
		assertTrue(session.run("alice> /ooc", "alice> hi").contains("Out of character chat is OFF\n<alice> hi\n"));
	}

	@Test
	void birdArrivesWithAReplyLink() throws Exception {
		Session session = new Session(dir);
		// bob is 50 blocks away on x, and the delay here is two ticks a block. 50 blocks give 100
		// ticks, so nothing has arrived after 99 and the next tick delivers the bird.
		session.run("join alice", "join bob", "tp bob 50 64 0");
		assertTrue(session.run("alice> /bird bob hi there").contains("[alice] * Your messenger bird has been sent"));
		assertFalse(session.run("wait 99").contains("arrived"));
		String out = session.run("wait 1");
		assertTrue(out.contains("[alice] Your messenger bird has reached bob"));
		// The recipient gets the sender's name, the quoted message and a Reply link that suggests
		// /bird back to the sender.
		assertTrue(out.contains("[bob] * A messenger bird has arrived from alice\n[bob] 'hi there '\n"
				+ "[bob] (Reply) [SUGGEST_COMMAND /bird alice ]"));
		assertTrue(session.run("alice> /bird bob").contains("[alice] /bird <player> <message>"));
		assertTrue(session.run("alice> /bird carol hi").contains("[alice] Please enter an online player"));
	}

	@Test
	void birdDelayFollowsTheGroundDistanceNotTheHeight() throws Exception {
		Session session = new Session(dir);
		// bob is 200 blocks away on z, so the bird takes 400 ticks and tick 399 is still too
		// early.
		session.run("join alice", "join bob", "tp bob 0 64 200", "alice> /bird bob far");
		assertFalse(session.run("wait 399").contains("'far '"));
		assertTrue(session.run("wait 1").contains("[bob] 'far '"));
		// bob is now 100 blocks higher but at the same x and z as in the bird tests' start, so the
		// ground distance is 0 and the bird lands after one tick; height is ignored.
		session.run("tp bob 0 164 0", "alice> /bird bob up");
		assertTrue(session.run("wait 1").contains("[bob] 'up '"));
	}

	@Test
	void rollIsToldToPlayersWithinFiveBlocks() throws Exception {
		Session session = new Session(dir);
		session.run("join alice", "join bob", "join carol", "tp bob 5 64 -5", "tp carol 6 64 0");
		// bob is 5 off on both x and z (about 7.1 blocks in a straight line) and still hears the
		// roll, while carol, 6 off on x, does not. Each axis is held to 5, not the straight-line
		// distance.
		String out = session.run("alice> /roll 1");
		assertTrue(out.contains("[alice] alice rolled a 1") && out.contains("[bob] alice rolled a 1"));
		assertFalse(out.contains("[carol]"));
		assertTrue(session.run("alice> /roll").contains("[alice] /roll <number>"));
	}

	@Test
	void hitsOnTeammatesDoNoDamage() throws Exception {
		Session session = new Session(dir);
		// alice and bob share team T, dave is in U, and carol is in no team.
		session.run("join alice", "join bob", "join carol", "join dave", "/scoreboard teams add T", "/scoreboard teams add U",
				"/scoreboard teams join T alice bob", "/scoreboard teams join U dave");
		// Both the melee hit and the shot fired by alice count as alice's hit, so bob takes 0
		// either way, while carol and dave take the full 1.
		assertEquals("bob takes 0.0 damage\nbob takes 0.0 damage\ncarol takes 1.0 damage\ndave takes 1.0 damage\n",
				session.run("hit alice bob", "shoot alice bob", "hit alice carol", "shoot alice dave"));
	}
}
