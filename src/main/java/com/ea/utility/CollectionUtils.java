/*
 * Null-tolerant emptiness checks: a null map or list counts as empty, as does one with no entries.
 */
package com.ea.utility;

import java.util.List;

public final class CollectionUtils {

	public static boolean isEmptyMap(EAMap map) {
		return map == null || map.isEmpty();
	}

	public static <T> boolean isEmptyList(List<T> list) {
		return list == null || list.isEmpty();
	}

}
