// Stand-in for a Bukkit server: loads plug-ins from plugins/ and reads its console from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private static final Pattern PLAYER_LINE = Pattern.compile("(\\w+)> (/.*)");

	private final File folder;
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			out.println(message);
		}

		public boolean isOp() {
			return true;
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};

	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		Bukkit.setServer(this);
	}

	/** Run inside a server folder: enables plugins/*.jar, then reads console lines until stop or end of input. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		File[] jars = server.getPluginsFolder().listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) server.loadPlugin(jar);
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = console.readLine()) != null && server.line(line)) {
		}
		server.stop();
	}

	/** Loads the plug-in in a jar or class folder and enables it. */
	public JavaPlugin loadPlugin(File location) throws Exception {
		JavaPlugin plugin = JavaPlugin.load(this, location);
		plugins.add(plugin);
		plugin.onEnable();
		return plugin;
	}

	/** Runs one console line, "NAME> /command" for a player; false once the server is told to stop. */
	public boolean line(String line) {
		Matcher typed = PLAYER_LINE.matcher(line);
		if (typed.matches()) {
			Player player = join(typed.group(1));
			PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, typed.group(2));
			pluginManager.callEvent(event);
			if (!event.isCancelled()) out.println(player.getName() + " ran " + event.getMessage());
			return true;
		}
		ServerCommandEvent event = new ServerCommandEvent(line);
		pluginManager.callEvent(event);
		if (event.isCancelled()) return true;
		String[] words = line.trim().split(" ");
		if (words[0].equals("stop")) return false;
		if (words[0].equals("op") && words.length == 2) join(words[1]).setOp(true);
		else if (words[0].equals("perm") && words.length == 3) join(words[1]).addPermission(words[2]);
		else out.println("Unknown command");
		return true;
	}

	private Player join(String name) {
		return players.computeIfAbsent(name.toLowerCase(), key -> {
			Player player = new Player(name, out);
			out.println(name + " joined, UUID " + player.getUniqueId());
			return player;
		});
	}

	public void stop() {
		for (JavaPlugin plugin : plugins) plugin.onDisable();
	}

	public File getPluginsFolder() {
		return new File(folder, "plugins");
	}

	/**
	 * Only an exact name, ignoring case, is found here; Bukkit's getPlayer also accepts the start
	 * of an online player's name.
	 */
	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	/**
	 * Players never leave this stub, so this is everyone who has typed a line since start, unlike
	 * Bukkit, which gives only those online.
	 */
	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public CommandSender getConsoleSender() {
		return console;
	}
}
