/*
 * Keeps a process-wide registry of loaded rules, keyed by lower-cased file name so that lookups
 * ignore case.
 */
package me.valnolio.tidycommandblock.obj;

import java.util.Collection;
import java.util.HashMap;

public class BlockedCommands {

	// -------------------------------------------- //
	// CONSTRUCT/FIELD
	// -------------------------------------------- //
	
	private static HashMap<String, BlockedCommand> blockedCommands = new HashMap<String, BlockedCommand>();

	// -------------------------------------------- //
	// METHODS
	// -------------------------------------------- //
	
	public static Collection<BlockedCommand> getAll() {
		return blockedCommands.values();
	}
	
	public static void add(BlockedCommand cmd) {
		// A rule with the same file name as an existing one replaces it.
		blockedCommands.put(cmd.getFileName(), cmd);
	}
	
	public static void clearAll() {
		blockedCommands.clear();
	}
	
	public static BlockedCommand find(String file) {
		// Lower-casing the query matches the stored keys, so find("Spawn.yml") returns the rule
		// loaded from spawn.yml; an unknown name returns null.
		if (blockedCommands.containsKey(file.toLowerCase()) == false) return null;
		return blockedCommands.get(file.toLowerCase());
	}
	
}
