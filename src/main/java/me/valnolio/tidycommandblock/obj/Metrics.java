package me.valnolio.tidycommandblock.obj;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Sends the plugin's name, version and online player count to the stats address in config.yml, at
 * start and then every 15 minutes.
 */
public class Metrics {

	private static final long PERIOD = 15 * 60 * 1000;

	private Plugin plugin;
	private URL url;
	private Timer timer;

	public Metrics(Plugin plugin) throws IOException {
		this.plugin = plugin;
		// A malformed address is a MalformedURLException, so an IOException.
		this.url = new URL(plugin.getConfig().getString("metrics-url"));
	}

	public void start() {
		this.timer = new Timer("TidyCommandBlock metrics", true);
		this.timer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				try {
					send();
				} catch (IOException e) {
					// A failed send is skipped; the next one tries again.
				}
			}
		}, 0, PERIOD);
	}

	private void send() throws IOException {
		String form = "plugin=" + encode(this.plugin.getDescription().getName())
			+ "&version=" + encode(this.plugin.getDescription().getVersion())
			+ "&players=" + Bukkit.getOnlinePlayers().size();
		
		HttpURLConnection connection = (HttpURLConnection) this.url.openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		connection.getResponseCode();
		connection.disconnect();
	}

	private static String encode(String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	public void disable() throws IOException {
		this.timer.cancel();
	}

}
