// Stand-in for the Bukkit API: a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> values;

	public PluginDescriptionFile(InputStream in) {
		this.values = new Yaml().load(in);
	}

	public String getName() {
		// A plugin.yml without name throws NullPointerException here; Bukkit rejects such a file
		// when loading.
		return values.get("name").toString();
	}

	public String getVersion() {
		return values.get("version").toString();
	}

	public String getMain() {
		return values.get("main").toString();
	}
}
