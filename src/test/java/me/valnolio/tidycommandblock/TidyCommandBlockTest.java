package me.valnolio.tidycommandblock;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import me.valnolio.tidycommandblock.obj.BlockedCommands;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

/**
 * Runs the plug-in in the stand-in server, as a server folder would, and reads what the console,
 * the players and the files were given.
 */
class TidyCommandBlockTest
{
	private static final String BLOCKED = "[to Bob] \u00a7cSorry, you need to be a \u00a76donor\u00a7c to use this warp!";
	
	@TempDir
	Path folder;
	/**
	 * Collects everything the server, the console and the players print; it is shared by every
	 * start and run in a test.
	 */
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private Server server;
	
	private Path data(String file)
	{
		return folder.resolve("plugins/TidyCommandBlock/" + file);
	}
	
	private void write(String file, String text) throws Exception
	{
		Files.createDirectories(data(file).getParent());
		Files.writeString(data(file), text);
	}
	
	/** Starts a server on the folder with the built plug-in; a config text is written first. */
	private String start(String config) throws Exception
	{
		if (config != null) this.write("config.yml", config);
		// The Server constructor also sets the static Bukkit server, so Bukkit.getPlayer in the
		// tests reads this instance.
		this.server = new Server(this.folder.toFile(), new PrintStream(this.output, true, UTF_8));
		// Loads the compiled class folder, so the plug-in classes and its plugin.yml must be built
		// before the tests run.
		this.server.loadPlugin(new File("target/classes"));
		return this.output.toString(UTF_8);
	}
	
	/** Types the lines at the console and returns what was printed. */
	private String run(String... lines)
	{
		this.output.reset();
		for (String line : lines) this.server.line(line);
		return this.output.toString(UTF_8);
	}
	
	@AfterEach
	void stop()
	{
		if (this.server != null) this.server.stop();
	}
	
	@Test
	void startWritesConfigAndExampleAndLoadsIt() throws Exception
	{
		// With no config written, the plug-in must copy its default config.yml and create
		// commands/example.yml, which is the one registered command.
		assertTrue(this.start(null).contains("Hello! :-) 1 command(s) registered."));
		assertTrue(Files.readString(this.data("config.yml")).contains("metrics: true"));
		String example = Files.readString(this.data("commands/example.yml"));
		assertTrue(example.contains("command: /warp donorsmarket") && example.contains("permission: warp.donormarket"));
		// Each list must hold exactly one 36-character entry made of hex digits and dashes.
		assertTrue(example.matches("(?s).*whitelist:\n- [-0-9a-f]{36}\nblacklist:\n- [-0-9a-f]{36}\n.*"), example);
		
		this.server.stop();
		// Replaces the example before the restart, so the check below proves that an existing
		// example.yml is left as it is.
		this.write("commands/example.yml", "command: /kept\n");
		this.start(null);
		assertEquals("command: /kept\n", Files.readString(this.data("commands/example.yml")));
	}
	
	@Test
	void blocksWithoutPermissionOnly() throws Exception
	{
		this.start("metrics: false");
		String blocked = this.run("Bob> /warp donorsmarket");
		assertTrue(blocked.contains(BLOCKED) && blocked.contains("/warp donorsmarket"));
		// The stub server prints "Bob ran" only when no listener cancelled the event, so its
		// absence means the command was stopped.
		assertFalse(blocked.contains("Bob ran"));
		assertTrue(this.run("perm Bob warp.donormarket", "Bob> /warp donorsmarket").contains("Bob ran /warp donorsmarket"));
	}
	
	@Test
	void helpForPlayerAndConsole() throws Exception
	{
		this.start("metrics: false");
		assertTrue(this.run("tcb help").contains("/tcb reload"));
		// Help given to a player arrives as player messages, hence the "[to Bob]" prefix.
		assertTrue(this.run("perm Bob tidycommandblock.help", "Bob> /tcb help").contains("[to Bob] \u00a76\u00a7l /tcb files"));
	}
	
	@Test
	void reloadCountsAddedAndRemovedFiles() throws Exception
	{
		this.start("metrics: false");
		this.write("commands/more/home.yml", "command: /home\npermission: home.use\n");
		// 2 is example.yml plus more/home.yml, so files in sub-folders of commands are counted
		// too.
		assertTrue(this.run("tcb reload").contains("Done. 2 command(s) registered."));
		Files.delete(this.data("commands/example.yml"));
		assertTrue(this.run("tcb reload").contains("Done. 1 command(s) registered."));
		// After example.yml is deleted and reloaded, its command is no longer blocked for Bob.
		assertFalse(this.run("Bob> /warp donorsmarket").contains(BLOCKED));
	}
	
	@Test
	void filesListsEveryFile() throws Exception
	{
		this.start("metrics: false");
		this.write("commands/more/home.yml", "command: /home\n");
		String files = this.run("tcb files");
		assertTrue(files.contains("example.yml") && files.contains("home.yml"));
	}
	
	@Test
	void whitelistAddThenRemove() throws Exception
	{
		this.start("metrics: false");
		// "Bob joined, UUID " is 17 characters and a UUID is 36, so characters 17 to 53 are Bob's
		// UUID; this works only because the join line is printed first.
		String uuid = this.run("Bob> /spawn").substring("Bob joined, UUID ".length(), 53);
		assertTrue(this.run("tcb whitelist add example.yml Bob").contains("Added to whitelist!"));
		assertTrue(Files.readString(this.data("commands/example.yml")).contains(uuid));
		assertTrue(this.run("Bob> /warp donorsmarket").contains("Bob ran"));
		assertTrue(this.run("tcb whitelist add example.yml Bob").contains("Already on the whitelist!"));
		assertTrue(this.run("tcb whitelist remove example.yml Bob").contains("Removed from whitelist!"));
		assertFalse(Files.readString(this.data("commands/example.yml")).contains(uuid));
		assertTrue(this.run("tcb whitelist remove example.yml Bob").contains("That player is not on the whitelist."));
	}
	
	@Test
	void blacklistAddThenRemove() throws Exception
	{
		this.start("metrics: false");
		// Bob is given the permission first, so the blocked reply below comes only from the
		// blacklist.
		String uuid = this.run("perm Bob warp.donormarket").substring("Bob joined, UUID ".length(), 53);
		assertTrue(this.run("tcb blacklist add example.yml Bob").contains("Added to Blacklist!"));
		assertTrue(Files.readString(this.data("commands/example.yml")).contains(uuid));
		assertTrue(this.run("Bob> /warp donorsmarket").contains(BLOCKED));
		assertTrue(this.run("tcb blacklist remove example.yml Bob").contains("Removed from blacklist!"));
		assertFalse(Files.readString(this.data("commands/example.yml")).contains(uuid));
		assertTrue(this.run("tcb blacklist remove example.yml Bob").contains("That player is not on the blacklist."));
		// A UUID of a player who never joined is still accepted and written to the file.
		String offline = "123e4567-e89b-12d3-a456-426614174000";
		assertTrue(this.run("tcb blacklist add example.yml " + offline).contains("Added to Blacklist!"));
		assertTrue(Files.readString(this.data("commands/example.yml")).contains(offline));
	}
	
	@Test
	void subcommandWithoutPermissionIsRefused() throws Exception
	{
		this.start("metrics: false");
		this.run("Bob> /spawn");
		this.write("commands/home.yml", "command: /home\n");
		// assertEquals proves the refusal is the only output: Bob joined earlier, so no join line,
		// and no "Bob ran", so the command was cancelled.
		assertEquals("[to Bob] \u00a7cYou don't have permission to do that.\n", this.run("Bob> /tcb reload"));
		// files lists what is on disk, while the refused reload leaves the registry at its single
		// example command.
		assertTrue(this.run("tcb files").contains("home.yml"));
		assertEquals(1, BlockedCommands.getAll().size());
	}
	
	@Test
	void stopSaysGoodbyeAndEmptiesCommands() throws Exception
	{
		this.start("metrics: false");
		this.server.stop();
		assertTrue(this.output.toString(UTF_8).contains("Goodbye :'( "));
		assertTrue(BlockedCommands.getAll().isEmpty());
		// Clearing server keeps stop from running onDisable a second time.
		this.server = null;
	}
	
	@Test
	void metricsSentOnlyWhenEnabled() throws Exception
	{
		BlockingQueue<String> received = new LinkedBlockingQueue<String>();
		HttpServer stats = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		stats.createContext("/", exchange -> {
			received.add(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		stats.start();
		try
		{
			String url = "http://localhost:" + stats.getAddress().getPort() + "/";
			this.start("metrics: false\nmetrics-url: " + url);
			// Waits a full second and expects no request while metrics is false.
			assertNull(received.poll(1, TimeUnit.SECONDS));
			this.server.stop();
			
			this.start("metrics: true\nmetrics-url: " + url);
			// The timer's first run has no delay, so one form should arrive soon after enabling;
			// the timeout is only a limit.
			String form = received.poll(10, TimeUnit.SECONDS);
			// The version is whatever the built plugin.yml gives; the form is passed as the
			// failure message.
			assertTrue(form.contains("plugin=TidyCommandBlock") && form.contains("version=1.0"), form);
		}
		finally
		{
			stats.stop(0);
		}
	}
	
	@Test
	void matchingRules() throws Exception
	{
		this.start("metrics: false");
		// Matching ignores case and extra arguments after the command.
		assertTrue(this.run("Bob> /WARP DonorsMarket now").contains(BLOCKED));
		// Runs of spaces between words still match.
		assertTrue(this.run("Bob> /warp  donorsmarket").contains(BLOCKED));
		
		this.write("commands/home.yml", "command: /home\npermission: home.use\nmessage: ''\n");
		this.run("tcb reload", "perm Ann home.use", "perm Cid home.use");
		// Ann is on both lists of home.yml and Cid only on the blacklist, although both hold the
		// permission.
		this.run("tcb whitelist add home.yml Ann", "tcb blacklist add home.yml Ann", "tcb blacklist add home.yml Cid");
		// Ann is let through, so here the whitelist wins over the blacklist.
		assertTrue(this.run("Ann> /home").contains("Ann ran /home"));
		// Cid is blocked, and because the message is empty nothing is sent to Cid, otherwise "[to
		// Cid]" would appear.
		assertFalse(this.run("Cid> /home").contains("Cid"));
	}
	
	@Test
	void loadingACommandFile() throws Exception
	{
		this.start("metrics: false");
		// A file without a command key still loads; the check below shows it is matched by typing
		// /null.
		this.write("commands/nokey.yml", "permission: x\nmessage: none\n");
		this.write("commands/spawn.yml", "command: spawn\npermission: Spawn.USE\n");
		this.write("commands/open.yml", "command: /open\n");
		this.run("tcb reload", "perm Bob spawn.use");
		// A file without a permission key lets any player through.
		assertTrue(BlockedCommands.find("open.yml").hasPermission(Bukkit.getPlayer("Bob")));
		assertTrue(this.run("Bob> /null").contains("[to Bob] none"));
		// The permission was written as Spawn.USE and granted as spawn.use, so it matches
		// regardless of case.
		assertTrue(this.run("Bob> /spawn").contains("Bob ran"));
		this.run("tcb whitelist add spawn.yml Bob");
		// Saving the file after a list change rewrites command with a leading slash and the
		// permission in lower case.
		assertTrue(Files.readString(this.data("commands/spawn.yml")).contains("command: /spawn\npermission: spawn.use\n"));
	}
	
	@Test
	void tcbDispatch() throws Exception
	{
		this.start("metrics: false");
		// The console may type the command with a slash and the subcommand in any case.
		assertTrue(this.run("/tcb RELOAD").contains("Done. 1 command(s) registered."));
		// An operator has every permission in the stub Player, so Ann can list files without being
		// granted one.
		assertTrue(this.run("op Ann", "Ann> /tcb Files").contains("[to Ann] \u00a76 -> "));
	}
	
	@Test
	void listErrorPaths() throws Exception
	{
		this.start("metrics: false");
		this.run("Bob> /spawn");
		assertTrue(this.run("tcb whitelist add missing.yml Bob").contains("File does not exist."));
		// Zed has never joined, so a name can't be turned into a UUID.
		assertTrue(this.run("tcb whitelist add example.yml Zed").contains("Player has not been on this server before. Please use UUID!"));
		String uuid = Bukkit.getPlayer("Bob").getUniqueId().toString();
		// A UUID given as text is accepted for a player who has joined.
		assertTrue(this.run("tcb blacklist add example.yml " + uuid).contains("Added to Blacklist!"));
		// A missing player argument and an unknown action both give the usage line of their list.
		assertTrue(this.run("tcb whitelist add example.yml").contains("Usage: /tcb whitelist"));
		assertTrue(this.run("tcb blacklist drop example.yml Bob").contains("Usage: /tcb blacklist"));
	}
	
	@Test
	void colouriseTurnsKnownTagsOnly() throws Exception
	{
		this.start("metrics: false");
		// Only known tags like <red> become colour codes; an unknown tag is left as typed.
		assertEquals("\u00a7cHi <nope>", TidyCommandBlock.get().colourise("<red>Hi <nope>"));
	}
}
