/*
 * Builds a list of blocked player UUIDs from a YAML list by parsing each entry's string form; a
 * null list gives an empty blacklist.
 */
package me.valnolio.tidycommandblock.obj;

import java.util.List;
import java.util.UUID;

public class Blacklist extends UUIDList<Blacklist> {
	
	private static final long serialVersionUID = 2831930873549995697L;

	public static Blacklist valueOf(List<?> list) {
		Blacklist uuidList = new Blacklist();
		
		if (list != null) {
			for (Object uuidObj : list) {
				uuidList.add(UUID.fromString(uuidObj.toString()));
			}
		}
		
		return uuidList;
	}
	
}
