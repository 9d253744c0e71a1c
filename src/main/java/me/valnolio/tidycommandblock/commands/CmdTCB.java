/*
 * Root /tcb command. The constructor creates the four subcommand objects, registers them through
 * setSubCommand under the keys reload, files, whitelist and blacklist, and requires the
 * tidycommandblock.help permission. execute prints the help listing.
 */
package me.valnolio.tidycommandblock.commands;

import me.valnolio.tidycommandblock.commands.obj.TCBCommand;

import org.bukkit.ChatColor;

public class CmdTCB extends TCBCommand
{
	// -------------------------------------------- //
	// CONSTRUCTORS
	// -------------------------------------------- //
	
	private TCBCommand cmdTCBReload;
	private TCBCommand cmdTCBFiles;
	private TCBCommand cmdTCBWhitelist;
	private TCBCommand cmdTCBBlacklist;
	
	/**
	 * Each subcommand also sets its own label and permission in its own constructor, so the keys
	 * given here must match those labels.
	 */
	public CmdTCB()
	{
		this.cmdTCBReload = new CmdTCBReload();
		this.cmdTCBFiles = new CmdTCBFiles();
		this.cmdTCBWhitelist = new CmdTCBWhitelist();
		this.cmdTCBBlacklist = new CmdTCBBlacklist();
		
		this.setSubCommand("reload", this.cmdTCBReload);
		this.setSubCommand("files", this.cmdTCBFiles);
		this.setSubCommand("whitelist", this.cmdTCBWhitelist);
		this.setSubCommand("blacklist", this.cmdTCBBlacklist);
		
		// Only the help view needs this node; the subcommands use reload or manage instead.
		this.setPermission("tidycommandblock.help");
	}
	
	// -------------------------------------------- //
	// EXECUTE
	// -------------------------------------------- //
	
	@Override
	public void execute()
	{
		// The lines printed here are plain help text. Adding a subcommand means registering it
		// above and adding its line here by hand.
		this.getSender().sendMessage(ChatColor.AQUA + "+ ----- TidyCommandBlock ----- +");
		this.getSender().sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + " /tcb" + ChatColor.RESET + " " + ChatColor.WHITE + "shows this help");
		this.getSender().sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + " /tcb reload" + ChatColor.RESET + " " + ChatColor.WHITE + "reloads TCB");
		this.getSender().sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + " /tcb files" + ChatColor.RESET + " " + ChatColor.WHITE + "list command files in use by TCB");
		this.getSender().sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + " /tcb whitelist <add/remove> < file> <player/uuid>" + ChatColor.RESET + " " + ChatColor.WHITE + "add or remove player/UUID from a whitelist");
		this.getSender().sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + " /tcb blacklist <add/remove> < file> <player/uuid>" + ChatColor.RESET + " " + ChatColor.WHITE + "add or remove player/UUID from a blacklist");
		this.getSender().sendMessage(ChatColor.AQUA + "+ -------------------------- +");
	}
}
