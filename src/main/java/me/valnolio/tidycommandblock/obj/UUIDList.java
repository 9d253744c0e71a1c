/*
 * Holds player UUIDs in insertion order and turns them into strings for YAML storage; the Player
 * overloads work on the player's unique id.
 */
package me.valnolio.tidycommandblock.obj;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;

public class UUIDList<T> extends ArrayList<UUID> {

	private static final long serialVersionUID = -6265795192158311621L;

	@SafeVarargs
	public final boolean add(UUID uuid, UUID... uuidMore) {
		// UUIDs are added in order, and the method returns false at the first failed add, leaving
		// any earlier UUIDs in the list.
		if (super.add(uuid) == false) {
			return false;
		}
		
		for (UUID someUUID : uuidMore) {
			if (super.add(someUUID) == false) {
				return false;
			}
		}
		
		return true;
	}
	
	public final boolean add(Player player) {
		// Unlike the UUID overload, this one skips a player who is already present, so repeated
		// calls for the same player add them only once.
		if (super.contains(player.getUniqueId()) == true) return false;
		return super.add(player.getUniqueId());
	}
	
	public final List<String> toStringList() {
		List<String> stringList = new ArrayList<String>();
		
		for (UUID uuid : this) {
			stringList.add(uuid.toString());
		}
		
		return stringList;
	}

	public final boolean remove(Player player) {
		return super.remove(player.getUniqueId());
	}
	public final boolean remove(UUID uuid) {
		return super.remove(uuid);
	}
}
