package me.valnolio.tidycommandblock;

import java.util.ArrayList;
import java.util.List;

import me.valnolio.tidycommandblock.commands.CmdTCB;
import me.valnolio.tidycommandblock.obj.BlockedCommand;
import me.valnolio.tidycommandblock.obj.BlockedCommands;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.server.ServerCommandEvent;

/**
 * Blocks player commands that match a loaded BlockedCommand and routes /tcb from players and the
 * console to CmdTCB.
 */
public class TidyCommandBlockListener implements Listener
{
	private CmdTCB cmdTCB = new CmdTCB();
	
	@EventHandler
	public void onCommandRun(PlayerCommandPreprocessEvent event)
	{		
		// /tcb is cancelled so the server never handles it as an unknown command.
		if (this.checkForTCBCommand(event))
		{
			event.setCancelled(true);
			return;
		}
		
		// Every other player command is echoed to the console.
		TidyCommandBlock.get().log(event.getMessage());
		
		// Remove the slash from the command.
		String cmd = event.getMessage().substring(1).toLowerCase().trim();
		
		// The slash is always put back, so cmd is compared in the "/warp donorsmarket" form used
		// by the command files.
		if ( ! cmd.startsWith("/"))
		{
			cmd = "/"+ cmd;
		}
		
		// A single pass, so "/warp  donorsmarket" becomes "/warp donorsmarket", but three spaces
		// only shrink to two.
		String cmdSingleSpaced = cmd.replace("  ", " ");
		
		// Loop through the blocked commands.
		for (BlockedCommand blockedCmd : BlockedCommands.getAll())
		{
			// If the command we are checking IS the blocked command
			// or the command we are checking starts with the blocked command.
			if (cmd == blockedCmd.getCommand() || cmdSingleSpaced == blockedCmd.getCommand() || cmd.startsWith(blockedCmd.getCommand()) || cmdSingleSpaced.startsWith(blockedCmd.getCommand()))
			{
				// If they do not have permission...
				if ( ! blockedCmd.hasPermission(event.getPlayer()))
				{
					// Send no permission message.
					if (blockedCmd.getNoPermissionMessage() != null)
					{
						event.getPlayer().sendMessage(TidyCommandBlock.get().colourise(blockedCmd.getNoPermissionMessage()));
					}
					
					// Cancel the event.
					event.setCancelled(true);
					return;
				}
				
				// Assuming they had permission, we don't need to continue, do we?
				return;
			}
		}
	}
	
	// Handles the /tcb command when run from the console.
	@EventHandler
	public void onConsoleCommandRun(ServerCommandEvent event)
	{
		// Console input, e.g. "tcb reload", gives cmd "tcb" and arguments ["reload"].
		String cmd = event.getCommand().trim();
		List<String> arguments = new ArrayList<String>();
		
		// Handle args if any
		if (cmd.contains(" "))
		{
			// Split the base command and command arguments.
			String[] cmdParts = cmd.split(" ");
			
			// Set the command to the first key in the cmd array.
			cmd = cmdParts[0];
			
			// Used to skip the base command.
			boolean isFirst = true;
			
			// Loop through the args
			for (final String arg : cmdParts)
			{
				// If we're on the first argument try to skip it only this once.
				if (isFirst)
				{
					isFirst = false;
					continue;
				}
				
				arguments.add(arg);
			}
		}
		
		// Strip the leading slash, if any.
		if (cmd.startsWith("/"))
		{	
			// Console commands usually arrive without a slash, so it is only stripped when
			// present.
			cmd = cmd.toLowerCase().substring(1);
		}
		
		// If the command is /tcb we handle it ourselves.
		// Otherwise do nothing.
		if (cmd.equalsIgnoreCase("tcb"))
		{
			cmdTCB.runAs(TidyCommandBlock.get().getServer().getConsoleSender(), arguments);
			event.setCancelled(true);
		}
	}
	
	// @return boolean indicating whether OR not the command checked was a TCB command. Will return true if it was, false if it wasn't.
	private boolean checkForTCBCommand(PlayerCommandPreprocessEvent event)
	{
		// "/tcb whitelist add example.yml Steve" gives cmd "tcb" and arguments ["whitelist",
		// "add", "example.yml", "Steve"].
		String cmd = event.getMessage().trim();
		List<String> arguments = new ArrayList<String>();
		
		// Handle args if any
		if (cmd.contains(" "))
		{
			// Split the base command and command arguments.
			String[] cmdParts = cmd.split(" ");
			
			// Set the command to the first key in the cmd array.
			cmd = cmdParts[0];
			
			// Used to skip the base command.
			boolean isFirst = true;
			
			// Loop through the args
			for (final String arg : cmdParts)
			{
				// If we're on the first argument try to skip it only this once.
				if (isFirst)
				{
					isFirst = false;
					continue;
				}
				
				arguments.add(arg);
			}
		}
		
		// Remove the slash from the command.
		cmd = cmd.toLowerCase().substring(1);
		
		// If the command is /tcb we handle it ourselves.
		// Otherwise do nothing.
		if (cmd.equalsIgnoreCase("tcb"))
		{
			cmdTCB.runAs(event.getPlayer(), arguments);
			return true;
		}
		
		return false;
	}
}
