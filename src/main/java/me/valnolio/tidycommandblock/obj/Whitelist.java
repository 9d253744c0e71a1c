/*
 * Builds a list of allowed player UUIDs from a YAML list by parsing each entry's string form; a
 * null list gives an empty whitelist.
 */
package me.valnolio.tidycommandblock.obj;

import java.util.List;
import java.util.UUID;

public class Whitelist extends UUIDList<Whitelist> {
	
	private static final long serialVersionUID = -896177263650456194L;

	public static Whitelist valueOf(List<?> list) {
		Whitelist uuidList = new Whitelist();
		
		if (list != null) {
			for (Object uuidObj : list) {
				uuidList.add(UUID.fromString(uuidObj.toString()));
			}
		}
		
		return uuidList;
	}
	
}
