/*
 * Dispatches a command through a tree of sub commands, then checks permission and runs the chosen
 * node's execute. runAs walks down one level per leading argument that names a registered sub
 * command. The node that finally runs stores the sender and the remaining arguments in its own
 * fields, and getArgs, getSender and msg read them from there afterwards.
 */
package me.valnolio.tidycommandblock.commands.obj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.valnolio.tidycommandblock.TidyCommandBlock;

import org.bukkit.command.CommandSender;

public abstract class TCBCommand {
	
	// -------------------------------------------- //
	// CORE FEATURES
	// -------------------------------------------- //
	
	private String label;
	public final TCBCommand setLabel(String label) { this.label = label; return this; }
	public final String getLabel() { return this.label; }
	
	private List<String> args = new ArrayList<String>();
	public final List<String> getArgs() { return this.args; }
	
	private CommandSender sender;
	public final CommandSender getSender() { return this.sender; }
	public abstract void execute();
	
	private HashMap<String, TCBCommand> subCommands = new HashMap<String, TCBCommand>();
	/**
	 * Names are stored lower-cased, so the lookup in runAs ignores case; registering the same name
	 * again replaces the earlier command.
	 */
	public final TCBCommand setSubCommand(String name, TCBCommand cmd) { this.subCommands.put(name.toLowerCase(), cmd); return this; }
	
	private String permission = null;
	public final String getPermission() { return this.permission; }
	public final TCBCommand setPermission(String perm) { this.permission = perm; return this; }
	
	public final void runAs(CommandSender sender, List<String> arguments) {
	
		// Hand off to a matching sub command, passing along the remaining arguments
		if (arguments.size() > 0 && this.subCommands.containsKey(arguments.get(0).toLowerCase())) {
			String subCommand = arguments.get(0);
			// This shortens the caller's list in place, so ["reload", "x"] reaches the sub command
			// as ["x"].
			arguments.remove(0);
			this.subCommands.get(subCommand.toLowerCase()).runAs(sender, arguments);
			return;
		}
		
		this.args = arguments;
		this.sender = sender;

		// Operators skip the check entirely, and so does any command with no permission set.
		if (getPermission() != null && (this.sender.isOp() == false)) {
			if (this.sender.hasPermission(permission) == false) {
				msg("<red>You don't have permission to do that.");
				return;
			}
		}

		execute();
	}
	
	// -------------------------------------------- //
	// UTIL
	// -------------------------------------------- //
	
	public final TCBCommand msg(String msg) {
		// This relies on the sender stored by runAs, so it only works once runAs has reached this
		// command.
		this.sender.sendMessage(TidyCommandBlock.get().colourise(msg));
		return this;
	}

}
