/*
 * Tests the JoinPrize plug-in by starting the Server class in a temporary folder, typing lines at
 * it and checking what it prints, the plug-in's fields and the files under plugins/JoinPrize. Each
 * test calls start first, which points System.out at a buffer, and type then returns only what its
 * own lines printed. Tests that restart the server call server.stop first so that onDisable writes
 * the logs the next start reads.
 */
package io.github.quariro.joinprize;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs JoinPrize as the stand-in server loads it, from target/classes through its plugin.yml. */
class MainTest {

	/**
	 * JUnit gives each test a fresh empty folder, so config and logs from one test never reach
	 * another.
	 */
	@TempDir
	File folder;

	private Server server;
	/**
	 * Kept so restoreOutput can put back the output that start replaces.
	 */
	private final PrintStream standardOutput = System.out;
	/**
	 * Everything the server and its senders print lands here; type clears it before each batch of
	 * lines.
	 */
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();

	@AfterEach
	void restoreOutput(){
		// Needed after every test, since start leaves System.out pointing at the buffer.
		System.setOut(standardOutput);
	}

	private File file(String path){
		// file("") gives the data folder itself, which start creates before writing config.yml
		// into it.
		return new File(folder, "plugins/JoinPrize/" + path);
	}

	/** Writes config.yml unless it is null, then starts the server with these plug-ins. */
	private void start(String config, String... plugins) throws Exception {
		// With null no config is written, so the plug-in's enable step must supply its own.
		if(config != null){
			file("").mkdirs();
			Files.writeString(file("config.yml").toPath(), config);
		}
		// Redirected before the Server is built so that anything printed while plug-ins enable is
		// captured too; autoflush makes each println reach the buffer at once.
		System.setOut(new PrintStream(output, true));
		// The Server enables plug-ins in the order given, so in the Vault tests the Economy is
		// registered before JoinPrize enables.
		server = new Server(folder, plugins.length == 0 ? new String[]{"target/classes"} : plugins);
	}

	/**
	 * For example, config(0, "3,DIAMOND") gives "Seconds: 0\nKeepLog: true\nPrizeList:\n-
	 * '3,DIAMOND'\n"; the quotes keep each prize one YAML string.
	 */
	private static String config(int seconds, String prize){
		return "Seconds: " + seconds + "\nKeepLog: true\nPrizeList:\n- '" + prize + "'\n";
	}

	/** What the server prints for these typed lines. */
	private String type(String... lines) throws Exception {
		// Cleared first so the result holds only what these lines printed.
		output.reset();
		for(String line : lines){
			server.type(line);
		}
		return output.toString();
	}

	@Test
	void enableWritesConfigAndPlayerLogs() throws Exception {
		start(null);
		assertEquals(Files.readString(new File("src/main/resources/config.yml").toPath()), Files.readString(file("config.yml").toPath()));
		assertTrue(file("player_logs").isDirectory());
	}

	@Test
	void configAlreadyThereIsKeptAndHeld() throws Exception {
		String config = "Minutes: 1\nSeconds: 5\nPrizeList:\n- 2,DIRT\n";
		start(config);
		Main main = (Main) server.getPluginManager().getPlugin("JoinPrize");
		// 1 minute and 5 seconds is 65 seconds, held as 65000 milliseconds.
		assertEquals(65000L, main.timeBetweenPrize);
		assertEquals(List.of("2,DIRT"), main.prizeList);
		assertEquals(config, Files.readString(file("config.yml").toPath()));
	}

	@Test
	void disableWritesLogsThatTheNextEnableReads() throws Exception {
		start(config(0, "3,DIAMOND"));
		type("join Steve");
		// stop runs onDisable, which writes the three logs; the second start reads them, so
		// Steve's next join counts as a rejoin.
		server.stop();
		for(String log : new String[]{"PlayerTimesLog.yml", "PlayerPrizesLog.yml", "PrizesGivenLog.yml"}){
			assertTrue(file("player_logs/" + log).isFile(), log);
		}
		start(null);
		assertTrue(type("join Steve").contains("You just won 3 diamond!"));
	}

	@Test
	void itemPrizeOnRejoinIsHeldAndLogged() throws Exception {
		start(config(0, "3,DIAMOND"));
		// The first join only records the time; with Seconds: 0 the second join already wins.
		assertFalse(type("join Steve").contains("won"));
		assertTrue(type("join Steve").contains("Steve: [JoinPrize] You just won 3 diamond!"));
		assertTrue(type("inv Steve").contains("Steve slot 0: DIAMOND x3"));
		assertTrue(Files.readString(file("player_logs/PrizesGivenLog.yml").toPath()).contains("Steve:\n- '[Prize]: 3, DIAMOND'"));
	}

	@Test
	void enchantedItemPrize() throws Exception {
		start(config(0, "1,DIAMOND_SWORD:DAMAGE_ALL=3"));
		assertTrue(type("join Steve", "join Steve").contains("You just won 1 diamond_sword with a level 3 Sharpness enchantment"));
		assertTrue(type("inv Steve").contains("DIAMOND_SWORD x1 {DAMAGE_ALL=3}"));
	}

	@Test
	void commandPrizeRunsAsConsole() throws Exception {
		start(config(0, "/give %player DIAMOND 2 %CONSOLE"));
		assertTrue(type("join Steve", "join Steve").contains("You just won the /give Steve DIAMOND 2 command!"));
		assertTrue(type("inv Steve").contains("DIAMOND x2"));
	}

	@Test
	void commandPrizeRunsAsOpAndLeavesThePlayerWithoutOp() throws Exception {
		start(config(0, "/give %player DIAMOND 2 %OP"));
		type("join Steve", "join Steve");
		assertTrue(type("inv Steve").contains("DIAMOND x2"));
		assertTrue(type("Steve /give Steve DIRT 1").contains("You do not have permission"));
	}

	@Test
	void noPrizeInCreativeOrWithoutPermission() throws Exception {
		start(config(0, "3,DIAMOND"));
		type("join Steve");
		// The third word is the world the player joins in.
		assertFalse(type("join Steve Creative").contains("won"));
		// Sets joinprize.getprize to false on Steve, over the default that plugin.yml gives.
		server.getPlayerExact("Steve").addAttachment(null, "joinprize.getprize", false);
		assertFalse(type("join Steve").contains("won"));
		assertEquals("", type("inv Steve"));
	}

	@Test
	void fullInventoryKeepsThePrizeForCollect() throws Exception {
		start(config(0, "70,DIAMOND"));
		// 2240 dirt is 35 stacks of 64, leaving 1 of 36 slots free, while 70 diamonds need 2 (64 +
		// 6).
		type("join Steve", "/give Steve DIRT 2240");
		assertTrue(type("join Steve").contains("Your inventory is too full! Empty it and use: /joinprize collect"));
		assertTrue(type("Steve /joinprize collect").contains("You need: 2 empty slots"));
		server.stop();
		// A new Server starts with no players, so Steve rejoins with an empty inventory; Days: 1
		// keeps this join from winning, leaving only the logged prize for collect.
		start("Days: 1\nPrizeList:\n- 1,DIRT\n");
		assertTrue(type("join Steve", "Steve /joinprize collect").contains("You just won 70 diamond!"));
		// Collect fills slot 0 with 64 and slot 1 with the other 6.
		assertTrue(type("inv Steve").contains("Steve slot 1: DIAMOND x6"));
		assertTrue(type("Steve /joinprize collect").contains("No prizes ready for collection!"));
	}

	@Test
	void timeLeftBeforeTheNextPrize() throws Exception {
		start(config(86430, "3,DIAMOND"));
		// 86430 seconds is 1 day and 30 seconds.
		assertTrue(type("join Steve", "Steve /joinprize time").contains("You have: 1 days, 0 hours, 0 minutes and "));
		assertTrue(type("/op Steve", "Steve /joinprize cleartimes", "Steve /joinprize time").contains("You have: 1 days, 0 hours, 0 minutes and "));
	}

	@Test
	void helpListsWhatThePlayerMayUse() throws Exception {
		start(config(0, "3,DIAMOND"));
		String help = type("join Steve", "Steve /joinprize");
		assertTrue(help.contains("Steve: /joinprize collect"));
		assertFalse(help.contains("/joinprize reload"));
		assertTrue(type("/op Steve", "Steve /joinprize what").contains("Steve: /joinprize clearprizes"));
	}

	@Test
	void reloadReadsTheChangedConfigForOpsOnly() throws Exception {
		start(config(0, "3,DIAMOND"));
		assertTrue(type("join Steve", "Steve /joinprize reload").contains("You do not have permission to do this!"));
		Files.writeString(file("config.yml").toPath(), "PrizeList:\n- 2,DIRT\n");
		assertTrue(type("/op Steve", "Steve /joinprize reload").contains("Config File Successfully Reloaded"));
		assertTrue(type("join Steve").contains("You just won 2 dirt!"));
	}

	@Test
	void clearTimesMakesTheNextJoinAFirstJoin() throws Exception {
		start(config(0, "3,DIAMOND"));
		assertTrue(type("join Steve", "/op Steve", "Steve /joinprize cleartimes").contains("Player Time Log Successfully Cleared!"));
		// A cleared log is saved as an empty YAML map.
		assertEquals("{}\n", Files.readString(file("player_logs/PlayerTimesLog.yml").toPath()));
		assertFalse(type("join Steve").contains("won"));
	}

	@Test
	void clearPrizesDropsPrizesWaitingForCollect() throws Exception {
		start(config(0, "70,DIAMOND"));
		// 2304 dirt is 36 stacks of 64, filling every slot before the second join.
		type("join Steve", "/give Steve DIRT 2304", "join Steve", "/op Steve");
		assertTrue(type("Steve /joinprize clearprizes").contains("Player Prize Log Successfully Cleared!"));
		assertTrue(type("Steve /joinprize collect").contains("No prizes ready for collection!"));
	}

	@Test
	void consoleGetsTheUsage() throws Exception {
		start(null);
		// The console gets the usage line and nothing else.
		assertEquals("CONSOLE: /joinprize [time|collect|reload|cleartimes|clearprizes], typed by a player\n", type("/joinprize time"));
	}

	@Test
	void moneyPrizeIsDepositedThroughVault() throws Exception {
		// The Vault stub folder comes first so its Economy exists when JoinPrize enables.
		start(config(0, "$250"), "stubs/vault", "target/classes");
		assertTrue(type("join Steve", "join Steve").contains("You just won $250.0!"));
		assertTrue(type("inv Steve").contains("Steve balance: 250.0"));
	}

	@Test
	void moneyPrizeFailsWithoutVault() throws Exception {
		start(config(0, "$250"));
		// Without it no Economy is registered, so inv prints no balance.
		assertTrue(type("join Steve", "join Steve").contains("Plugin failed to give money prize!"));
		assertFalse(type("inv Steve").contains("balance"));
	}
}
