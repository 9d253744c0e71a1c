/*
 * Loads one command-blocking rule from its own YAML file, decides whether a sender may use that
 * command, and writes edits back. The constructor reads and normalises every field once. The
 * setters and list methods change only memory, so save must be called to keep their changes.
 * hasPermission combines the per-player whitelist and blacklist with an optional permission node.
 */
package me.valnolio.tidycommandblock.obj;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class BlockedCommand {

	private String command;
	private String permission;
	private String noPermMessage;
	private Whitelist whitelist;
	private Blacklist blacklist;
	
	private File file;
	private FileConfiguration data;
	
	@SuppressWarnings("deprecation")
	public BlockedCommand(File file) {
		this.file = file;

		try {
			if (this.file.exists() == false) {
				// A missing file is created empty, so loadConfiguration below reads a blank
				// configuration and every field falls back to its default; a failure here is only
				// printed.
				this.file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		this.data = YamlConfiguration.loadConfiguration(this.file);
		
		this.whitelist = Whitelist.valueOf(this.data.getList("whitelist"));
		this.blacklist = Blacklist.valueOf(this.data.getList("blacklist"));
		
		this.permission = this.data.getString("permission");
		if (this.permission != null) this.permission = this.permission.toLowerCase().trim();
		
		this.command = this.data.getString("command");
		// A missing command becomes "/null", and one written without a leading slash gains one, so
		// "spawn" is stored as "/spawn".
		if (this.command != null) this.command = this.command.trim(); else this.command = "/null";
		if (this.command.startsWith("/") == false) this.command = "/" + this.command;
		
		this.noPermMessage = this.data.getString("message");
		if (this.noPermMessage != null) {
			// An empty message counts as no message, so callers only need to test
			// getNoPermissionMessage for null.
			if (this.noPermMessage.isEmpty()) this.noPermMessage = null;
			else this.noPermMessage = this.noPermMessage.trim();
		}
	}

	public String getCommand() {
		// The command is lower-cased on each read rather than at load, so the saved file keeps the
		// case it was written in.
		return command.toLowerCase();
	}
	
	public String getNoPermissionMessage() {
		return noPermMessage;
	}
	
	public boolean hasPermission(CommandSender sender) {
		
		if (sender instanceof Player) {
			UUID uuid = ((Player) sender).getUniqueId();

			// The whitelist is checked first, so a UUID on both lists is allowed. Senders that are
			// not players, such as the console, skip both lists.
			if (this.whitelist != null && this.whitelist.contains(uuid)) return true;
			if (this.blacklist != null && this.blacklist.contains(uuid)) return false;
		}

		// A file without a permission blocks only its blacklist.
		if (permission != null && sender.hasPermission(permission) == false) return false;
		
		return true;
	}
	
	public BlockedCommand setPermission(String newPermission) {
		this.permission = newPermission;
		return this;
	}
	
	public BlockedCommand setMessage(String msg) { 
		this.noPermMessage = msg;
		return this;
	}
	
	public BlockedCommand addToWhitelist(UUID uuid) {
		this.whitelist.add(uuid);
		return this;
	}
	
	public BlockedCommand addToWhitelist(Player p) {
		this.whitelist.add(p);
		return this;
	}
	
	public BlockedCommand addToBlacklist(UUID uuid) {
		this.blacklist.add(uuid);
		return this;
	}

	public BlockedCommand addToBlacklist(Player p) {
		this.blacklist.add(p);
		return this;
	}
	
	public BlockedCommand removeFromWhitelist(UUID uuid) {
		this.whitelist.remove(uuid);
		return this;
	}
	
	public BlockedCommand removeFromWhitelist(Player p) {
		this.whitelist.remove(p);
		return this;
	}
	
	public BlockedCommand removeFromBlacklist(UUID uuid) {
		this.blacklist.remove(uuid);
		return this;
	}

	public BlockedCommand removeFromBlacklist(Player p) {
		this.blacklist.remove(p);
		return this;
	}

	public BlockedCommand setCommand(String command) {
		this.command = command;
		return this;
	}

	public boolean isOnBlacklist(UUID uuid) {
		return this.blacklist.contains(uuid);
	}
	public boolean isOnWhitelist(UUID uuid) {
		return this.whitelist.contains(uuid);
	}
	
	public BlockedCommand save() {
		// Every field is rewritten from memory, so edits made through the setters replace whatever
		// the file held.
		this.data.set("command", this.command);
		this.data.set("permission", this.permission);
		this.data.set("message", this.noPermMessage);
		this.data.set("whitelist", this.whitelist.toStringList());
		this.data.set("blacklist", this.blacklist.toStringList());
		
		try {
			this.data.save(this.file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return this;
	}

	public String getFileName() {
		// Lower-cased to match the key that BlockedCommands stores the rule under.
		return this.file.getName().toLowerCase();
	}
	
}
