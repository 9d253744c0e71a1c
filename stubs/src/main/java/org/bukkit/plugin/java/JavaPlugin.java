// Stand-in for the Bukkit API: the base of a plug-in, made by the stand-in server from its plugin.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
	private static Server loadingServer;
	private static PluginDescriptionFile loadingDescription;

	// Set before the subclass's own fields, which may already read them.
	private final Server server = loadingServer;
	private final PluginDescriptionFile description = loadingDescription;
	private final File dataFolder = new File(server.getPluginsFolder(), description.getName());
	private FileConfiguration config;

	/** Makes the plug-in in a jar or class folder from the main class its plugin.yml names. */
	public static JavaPlugin load(Server server, File location) throws Exception {
		ClassLoader loader = new URLClassLoader(new URL[] { location.toURI().toURL() }, JavaPlugin.class.getClassLoader());
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			loadingDescription = new PluginDescriptionFile(in);
		}
		loadingServer = server;
		return (JavaPlugin) Class.forName(loadingDescription.getMain(), true, loader).getDeclaredConstructor().newInstance();
	}

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	/** config.yml of the data folder, over the defaults of the plug-in's own config.yml. */
	public FileConfiguration getConfig() {
		if (config == null) {
			config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
			try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
				Map<String, Object> defaults = in == null ? null : new Yaml().load(in);
				if (defaults != null) defaults.forEach(config::addDefault);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return config;
	}

	/** Copies the plug-in's own config.yml into the data folder when none is there. */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists()) return;
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			dataFolder.mkdirs();
			Files.copy(in, file.toPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
