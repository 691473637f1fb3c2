/*
 * Checks what JoinEventsPlus does as players join, quit and ticks pass. ConsoleSession starts
 * servers with edited config values and collects what players, the world, the console and
 * broadcasts print. Several tests start a second or third server in turn. Each start writes
 * config.yml anew from the defaults but keeps the rest of the data folder, so only the settings
 * passed to that start differ.
 */
package me.evrinix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** What JoinEventsPlus does when players join and leave. */
class JoinEventsTest extends ConsoleSession {

	@Test
	void firstJoinCommandsRunOnlyOnTheFirstJoin() throws Exception {
		start();
		has(run("join Alex"), "[Alex] §8> §f/jep reload", "[server] say Welcome Alex!");
		// On a rejoin neither the first-join message to the player nor the server's say command
		// runs again.
		lacks(run("quit Alex", "join Alex"), "/jep reload", "say Welcome");
	}

	@Test
	void titleShowsOnTheFirstJoinUnlessShownOnEveryJoin() throws Exception {
		start();
		// times carries fade-in, stay and fade-out in ticks; the title and subtitle go out as JSON
		// text.
		has(run("join Alex"), "[server] title Alex times 20 60 20",
				"[server] title Alex title {\"text\":\"Welcome\",\"color\":\"gold\",\"bold\":true,\"italic\":false,\"underlined\":false,\"strikethrough\":false,\"obfuscated\":false}",
				"[server] title Alex subtitle {\"text\": \"Have fun!\",\"color\":\"yellow\",\"bold\":false,\"italic\":true,");
		String again = run("quit Alex", "join Alex");
		has(again, "title Alex times");
		// On a rejoin the times line is still sent, but the title and the subtitle are not.
		lacks(again, "title Alex title", "title Alex subtitle");

		start("ShowEveryJoin: true", "FadeIn: 2");
		String every = run("join Alex", "quit Alex", "join Alex");
		// FadeIn 2 shows as 40 ticks, that is 2 × 20; with ShowEveryJoin on, both joins get the
		// full title.
		assertEquals(2, count(every, "[server] title Alex times 40 60 20"));
		assertEquals(2, count(every, "[server] title Alex title "));
		assertEquals(2, count(every, "[server] title Alex subtitle "));

		start("TitleEnabled: false");
		lacks(run("join Bob"), "[server] title");
	}

	@Test
	void motdIsSentOnJoinWhenEnabled() throws Exception {
		start();
		has(run("join Alex"), "[Alex] §7<>======== §8[§fJoinEventsPlus§8] §7========<>\n[Alex] §eWelcome to the server, §fAlex§e!");
		// This motd.yml survives the next start because the plugin copies its default file only
		// when none exists.
		write("motd.yml", "JoinMOTD: false\nMOTD:\n- 'Hello %player%'\n");
		start();
		lacks(run("join Bob"), "Hello");
	}

	@Test
	void joinBookHoldsTheConfiguredPages() throws Exception {
		// The indented "    Slot:" is the line prefix that start replaces, so only the nested slot
		// line changes.
		start("    Slot: 4");
		has(run("join Alex"), "[Alex] slot 4 set to WRITTEN_BOOK title Welcome, author Server, pages [§6Welcome to the server!\\n§7Have fun., §7Type");
		start("GiveJoinBook: false");
		lacks(run("join Bob"), "WRITTEN_BOOK");
	}

	@Test
	void bossBarsLoseAFifthEachSecondAndGoAtTheSixth() throws Exception {
		start();
		has(run("join Alex op"), "[Alex] boss bar shown, progress 1.0: §cOp §fAlex §cjoined");
		// Progress falls by 0.2 each 20 ticks: 1.0 at the join, then 0.8 at tick 20.
		has(run("tick 20"), "[Alex] boss bar progress 0.8: ");
		String drain = run("tick 99");
		// Ticks 21 to 119 bring exactly four more updates, at ticks 40, 60, 80 and 100, and no
		// removal.
		assertEquals(4, count(drain, "[Alex] boss bar progress "));
		lacks(drain, "removed");
		// The bar goes at tick 120, the sixth second.
		has(run("tick 1"), "[Alex] boss bar removed: §cOp §fAlex §cjoined");

		String bob = run("join Bob jep.defaultbar jep.joinbar.2");
		has(bob, "[Bob] boss bar shown, progress 1.0: §eWelcome §fBob§e!", "[Bob] boss bar shown, progress 1.0: §bRank 2 §fBob §bjoined");
		// Bob holds the default-bar and rank-2 permissions, so both bars show at his join; the
		// Goodbye bar comes only when he quits.
		lacks(bob, "Goodbye");
		has(run("quit Bob"), "[Bob] boss bar shown, progress 1.0: §7Goodbye, §fBob");
		lacks(run("join Cat"), "boss bar");

		write("server_version.yml", "mode: false\n");
		start();
		// With mode false, even an op gets no boss bar.
		lacks(run("join Dan op"), "boss bar");
	}

	@Test
	void joinMechanicsFollowTheirValues() throws Exception {
		start("SetHealth: '7'", "GameMode: 'ADVENTURE'", "SetFlight: true", "NoHunger: true");
		// SetHealth 7 gives 14.0, 10 gives 2.0 and 9 gives 20.0. SetFlight true first switches
		// flight off, then on, in that order.
		has(run("join Alex"), "[Alex] health 14.0", "[Alex] game mode ADVENTURE",
				"[Alex] allow flight false\n[Alex] flying false\n[Alex] allow flight true\n[Alex] flying true");
		has(run("hunger Alex"), "[Alex] food level change cancelled");

		start("SetHealth: '10'", "SetFlight: 'off'", "NoHunger: 'off'");
		String other = run("join Bob");
		has(other, "[Bob] health 2.0", "[Bob] allow flight false\n[Bob] flying false");
		// 'off' for SetFlight still sends the two false lines but never true, and no GameMode
		// leaves the game mode alone.
		lacks(other, "game mode", "allow flight true");
		has(run("hunger Bob"), "[Bob] food level change not cancelled");

		start("SetHealth: '9'");
		has(run("join Cat"), "[Cat] health 20.0");

		start();
		// With the defaults, health, game mode and flight are not touched, and hunger is not
		// cancelled.
		lacks(run("join Dan"), "health", "game mode", "flight", "flying");
		has(run("hunger Dan"), "[Dan] food level change not cancelled");
	}

	@Test
	void joinPotionIsGivenAndTakenOffOnQuit() throws Exception {
		start("JoinPotionEffect: 'JUMP'");
		// 3600 ticks is three minutes at 20 ticks a second; quitting removes the effect.
		has(run("join Alex"), "[Alex] potion JUMP for 3600 ticks, amplifier 1 added");
		has(run("quit Alex"), "[Alex] potion JUMP removed");
		start();
		lacks(run("join Bob", "quit Bob"), "potion");
	}

	@Test
	void joinSoundPlays() throws Exception {
		start("JoinSound: 'ANVIL'");
		// ANVIL plays at pitch 8.0 on join, unlike pitch 2.0 for jepplay motd. GUITAR is played as
		// a note.
		has(run("join Alex"), "[Alex] sound BLOCK_ANVIL_USE volume 2.0 pitch 8.0");
		start("JoinSound: 'GUITAR'");
		has(run("join Bob"), "[Bob] note GUITAR C octave 1");
		start("JoinSound: 'NONE'");
		lacks(run("join Cat"), "sound", "note");
	}

	@Test
	void joinMessagesGoByOpThenTheFirstRankHeld() throws Exception {
		start("Rank3Particle: 'CLOUD_PORTAL'", "Rank7Particle: 'ENDROD'", "OpJoinParticle: 'ENDROD'");
		String rank = run("join Alex jep.joinrank.7 jep.joinrank.3");
		// Rank 3 beats rank 7 although rank 7 was granted first. Only rank 3's particle plays:
		// CLOUD_PORTAL shows as 50 PORTAL at y 65.0, one block above the feet.
		has(rank, "[broadcast] §8[§a+§8] §7[§bRank 3§7] §fAlex", "[Alex] particle PORTAL x50 at world 0.5 65.0 0.5");
		lacks(rank, "Rank 7", "joined the game", "END_ROD");
		has(run("join Bob jep.default"), "[broadcast] §8[§a+§8] §7Bob");
		String both = run("join Hal jep.default jep.joinrank.2");
		has(both, "[broadcast] §8[§a+§8] §7[§bRank 2§7] §fHal");
		// Hal also holds jep.default, yet only the rank 2 line is broadcast.
		assertEquals(1, count(both, "[broadcast]"));
		String op = run("join Cat op jep.joinrank.1");
		has(op, "[broadcast] §8[§a+§8] §cCat");
		// Op Cat gets the red op line, and his rank 1 adds neither text nor particle.
		lacks(op, "Rank 1", "particle");
		lacks(run("join Dan"), "[broadcast]");

		start("Rank5Particle: 'NONE_PORTAL'", "Rank6Particle: 'BREATH'", "OpPlayerJoinMsg: false");
		// NONE_PORTAL plays nothing, BREATH plays 75 DRAGON_BREATH, and with OpPlayerJoinMsg false
		// an op's join is not broadcast.
		lacks(run("join Eve jep.joinrank.5"), "particle");
		has(run("join Fay jep.joinrank.6"), "[Fay] particle DRAGON_BREATH x75");
		lacks(run("join Gus op"), "[broadcast]");
	}

	@Test
	void leaveMessagesGoByOpThenTheFirstRankHeld() throws Exception {
		start();
		run("join Alex jep.LeaveRank.9 jep.LeaveRank.12", "join Bob jep.default", "join Cat op", "join Dan", "join Hal jep.default jep.LeaveRank.2");
		String rank = run("quit Alex");
		// LeaveRank 9 wins over 12 for Alex. Dan holds nothing, so his quit prints nothing at all.
		has(rank, "[broadcast] §8[§c-§8] §7[§bRank 9§7] §fAlex");
		lacks(rank, "Rank 12", "left the game");
		has(run("quit Bob"), "[broadcast] §8[§c-§8] §7Bob");
		assertEquals("[broadcast] §8[§c-§8] §cCat\n", run("quit Cat"));
		assertEquals("", run("quit Dan"));
		assertEquals("[broadcast] §8[§c-§8] §7[§bRank 2§7] §fHal\n", run("quit Hal"));
	}

	@Test
	void specialJoinEffects() throws Exception {
		start("SpecialJoinEffect: 'DRAGON LIGHTNING'");
		String dragon = run("join Alex");
		// The dragon spawns 22 blocks below the player, at y 42.0 against 64.0, and dies;
		// lightning strikes at the player's spot.
		has(dragon, "[world] spawned EnderDragon at world 0.5 42.0 0.5", "[world] the ender dragon dies", "[world] lightning at world 0.5 64.0 0.5");
		lacks(dragon, "end portal");

		start("SpecialJoinEffect: 'WEB'");
		run("join Bob");
		has(run("tick 40"), "[world] particle FIREWORKS_SPARK x0 at ");
		// WEB prints sparks within the first 40 ticks and nothing on tick 41; ENCHANT stops after
		// tick 62 in the same way.
		assertEquals("", run("tick 1"));

		start("SpecialJoinEffect: 'ENCHANT'");
		run("join Cat");
		has(run("tick 62"), "[world] particle ENCHANTMENT_TABLE x0 at ");
		assertEquals("", run("tick 1"));

		start("SpecialJoinEffect: 'NONE'");
		lacks(run("join Dan", "tick 5"), "[world] lightning", "[world] particle", "EnderDragon");
	}

	@Test
	void joinFireworkIsLaunchedAtThePlayer() throws Exception {
		start();
		has(run("join Alex"), "[world] spawned Firework at world 0.5 64.0 0.5", "[world] firework launched at world 0.5 64.0 0.5 with effects [BALL [AQUA]]");
		start("JoinFirework: false");
		lacks(run("join Bob"), "Firework");
	}
}
