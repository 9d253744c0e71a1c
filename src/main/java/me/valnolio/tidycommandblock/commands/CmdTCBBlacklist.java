/*
 * Handles /tcb blacklist: argument 0 is the action, argument 1 names a loaded command file, and
 * argument 2 is a UUID or an online player's name. The matching BlockedCommand is changed and
 * saved straight away. Any path that does not complete prints the usage line.
 */
package me.valnolio.tidycommandblock.commands;

import java.util.UUID;

import me.valnolio.tidycommandblock.commands.obj.TCBCommand;
import me.valnolio.tidycommandblock.obj.BlockedCommand;
import me.valnolio.tidycommandblock.obj.BlockedCommands;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class CmdTCBBlacklist extends TCBCommand
{
	public CmdTCBBlacklist()
	{
		this.setLabel("blacklist");
		this.setPermission("tidycommandblock.manage");
	}
	
	@Override
	public void execute()
	{
		// Three arguments are required; with two or fewer, control drops straight to the usage
		// message.
		if (this.getArgs().size() > 2)
		{
			// find looks only among files already loaded, so a file added to disk after the last
			// load or reload is not found.
			BlockedCommand file = BlockedCommands.find(this.getArgs().get(1));
			
			if (file == null)
			{
				this.msg(ChatColor.RED + "File does not exist.");
				return;
			}
			
			Boolean lookupByName = false;
			Player player = null;
			UUID uuid = null;
			
			try
			{
				// A string that is not a valid UUID makes fromString throw, and the argument is
				// then treated as a player name.
				uuid = UUID.fromString(this.getArgs().get(2));
			}
			catch (Exception e)
			{
				lookupByName = true;
			}
			
			if (lookupByName)
			{
				// Bukkit.getPlayer only resolves online players, so a name must be of a player online.
				player = Bukkit.getPlayer( this.getArgs().get(2) );
				// An offline or unknown name leaves uuid null, which produces the "use UUID" reply
				// below.
				if (player != null) uuid = player.getUniqueId();
			}
			
			if (uuid == null)
			{
				if (lookupByName)
				{
					this.msg(ChatColor.RED + "Player has not been on this server before. Please use UUID!");
				}
				else
				{
					this.msg( ChatColor.RED + "Invalid UUID, could not find player." );
				}
				return;
			}
			
			// Only the first letter is checked and the test is case-sensitive, so "add" or "a"
			// adds, while "Add" matches neither branch and falls through to the usage line.
			if (this.getArgs().get(0).startsWith("a"))
			{
				if (file.isOnBlacklist( uuid ))
				{
					this.msg(ChatColor.RED + "Already on the Blacklist!");
				}
				else
				{
					// addToBlacklist returns the same entry, so save writes the change to its file
					// immediately.
					file.addToBlacklist(uuid).save();
					this.msg(ChatColor.GREEN + "Added to Blacklist!");
				}

				return;
			}
			
			if (this.getArgs().get(0).startsWith("r"))
			{
				if (file.isOnBlacklist( uuid ))
				{
					file.removeFromBlacklist(uuid).save();
					this.msg(ChatColor.GREEN + "Removed from blacklist!");
				}
				else
				{
					this.msg(ChatColor.RED + "That player is not on the blacklist.");
				}
				return;
			}
		}
		
		this.msg("<red>Usage: /tcb blacklist <add/remove> < file> <player/uuid>");
	}
}
