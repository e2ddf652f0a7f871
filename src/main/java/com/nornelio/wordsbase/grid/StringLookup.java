package com.nornelio.wordsbase.grid;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the numbers the games use for Play Games achievements, leaderboards and events to the
 * string resources that hold their ids. The table is not part of this code, so it has no
 * entries and every number gives 0 (no such id). All the look-up names are the same look-up.
 */
public final class StringLookup {

	/** Number to string resource id. */
	private static final Map<Integer, Integer> table = new HashMap<Integer, Integer>();

	public static int get(int number) {
		Integer id = table.get(number);
		return id == null ? 0 : id;
	}

	public static int lookup(int number) { return get(number); }
	public static int lookupId(int number) { return get(number); }
	public static int resolve(int number) { return get(number); }
	public static int getText(int number) { return get(number); }
	public static int getMessage(int number) { return get(number); }
	public static int getString(int number) { return get(number); }
	public static int getStringIdFor(int number) { return get(number); }
}
