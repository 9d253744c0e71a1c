/*
 * Reloads command files from disk and reports how many are now registered.
 */
package me.valnolio.tidycommandblock.commands;

import me.valnolio.tidycommandblock.TidyCommandBlock;
import me.valnolio.tidycommandblock.commands.obj.TCBCommand;
import me.valnolio.tidycommandblock.obj.BlockedCommands;

import org.bukkit.ChatColor;

public class CmdTCBReload extends TCBCommand
{
	public CmdTCBReload()
	{
		this.setLabel("reload");
		this.setPermission("tidycommandblock.reload");
	}
	
	@Override
	public void execute()
	{
		// The list is cleared first because load only appends, and would otherwise add onto the
		// old entries.
		BlockedCommands.clearAll();
		TidyCommandBlock.get().load();
		this.msg(ChatColor.GREEN + "Done. " + BlockedCommands.getAll().size() + " command(s) registered.");
	}
}
