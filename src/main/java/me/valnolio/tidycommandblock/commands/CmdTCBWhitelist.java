/*
 * Handles /tcb whitelist: argument 0 chooses add or remove, argument 1 names a loaded command
 * file, and argument 2 is a UUID or the name of an online player. The whitelist of that
 * BlockedCommand is changed and written to disk at once. Input that is short or unmatched ends
 * with the usage lines.
 */
package me.valnolio.tidycommandblock.commands;

import java.util.UUID;

import me.valnolio.tidycommandblock.commands.obj.TCBCommand;
import me.valnolio.tidycommandblock.obj.BlockedCommand;
import me.valnolio.tidycommandblock.obj.BlockedCommands;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class CmdTCBWhitelist extends TCBCommand
{
	public CmdTCBWhitelist()
	{
		this.setLabel("whitelist");
		this.setPermission("tidycommandblock.manage");
	}
	
	@Override
	public void execute()
	{
		// At least three arguments are needed; otherwise execution skips ahead to the usage lines.
		if (this.getArgs().size() > 2)
		{
			// The lookup is made only in the in-memory list, so the file must have been loaded
			// before it can be found.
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
				// A malformed UUID throws, and the text is then retried as a player name.
				uuid = UUID.fromString(this.getArgs().get(2));
			}
			catch (Exception e)
			{
				lookupByName = true;
			}
			
			if (lookupByName)
			{
				// Name lookups only find online players; a UUID is taken as it is.
				player = Bukkit.getPlayer( this.getArgs().get(2) );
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
			
			// The action is chosen by its first character, case-sensitively: "a…" adds and "r…"
			// removes. Anything else reaches the usage lines.
			if (this.getArgs().get(0).startsWith("a"))
			{
				if (file.isOnWhitelist( uuid ))
				{
					this.msg(ChatColor.RED + "Already on the whitelist!");
				}
				else
				{
					// The add call returns the entry itself, which allows save to be chained so
					// the file is rewritten right away.
					file.addToWhitelist(uuid).save();
					this.msg(ChatColor.GREEN + "Added to whitelist!");
				}

				return;
			}
			
			if (this.getArgs().get(0).startsWith("r"))
			{
				if (file.isOnWhitelist( uuid ))
				{
					file.removeFromWhitelist( uuid ).save();
					this.msg(ChatColor.GREEN + "Removed from whitelist!");
				}
				else
				{
					this.msg(ChatColor.RED + "That player is not on the whitelist.");
				}
				return;
			}
		}
		
		this.msg("<red>Usage: /tcb whitelist <add/remove> < file> <player/uuid>");
		// The files subcommand lists the file names that the second argument can take.
		this.msg("<red>For file names, type /tcb files");
	}
}
