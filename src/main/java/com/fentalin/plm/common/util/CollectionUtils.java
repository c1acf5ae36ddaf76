package com.fentalin.plm.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collection checks used by the dialogs and helpers.
 */
public class CollectionUtils {

	/** True for null or an empty collection. */
	public static boolean isEmpty(Collection<?> coll) {
		return coll == null || coll.isEmpty();
	}

	public static boolean isNotEmpty(Collection<?> coll) {
		return !isEmpty(coll);
	}

	/**
	 * The elements found in both collections, in the order of the first; an element that stands
	 * several times in both is kept as often as in the one that has it fewer times. Null counts as
	 * empty. The result is a new list.
	 */
	public static <T> Collection<T> intersection(Collection<T> a, Collection<T> b) {
		List<T> result = new ArrayList<T>();
		if (isEmpty(a) || isEmpty(b)) {
			return result;
		}
		// This map counts each element of b, and each match in a uses up one count. For example, a
		// = [x,x,y] and b = [x,y,y] give [x,y].
		Map<T, Integer> counts = new HashMap<T, Integer>();
		for (T t : b) {
			// Elements need a consistent equals and hashCode for the counts to match.
			counts.merge(t, 1, Integer::sum);
		}
		for (T t : a) {
			Integer n = counts.get(t);
			if (n != null && n > 0) {
				result.add(t);
				counts.put(t, n - 1);
			}
		}
		return result;
	}
}
