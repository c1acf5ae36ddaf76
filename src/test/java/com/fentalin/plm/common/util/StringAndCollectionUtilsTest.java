/*
 * Checks the blank rules of StringUtils and the emptiness and intersection helpers of
 * CollectionUtils.
 */
package com.fentalin.plm.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class StringAndCollectionUtilsTest {

	@Test
	void blankRules() {
		assertTrue(StringUtils.isBlank(null));
		assertTrue(StringUtils.isBlank(" \t"));
		assertFalse(StringUtils.isBlank(" a "));
		assertTrue(StringUtils.isNotBlank("x"));
		// hasBlank is true when any argument is blank, so one empty string among three is enough.
		assertTrue(StringUtils.hasBlank("a", "", "b"));
		assertFalse(StringUtils.hasBlank("a", "b"));
	}

	@Test
	void emptinessAndIntersection() {
		assertTrue(CollectionUtils.isEmpty(null));
		assertTrue(CollectionUtils.isEmpty(new ArrayList<String>()));
		assertTrue(CollectionUtils.isNotEmpty(Arrays.asList("a")));
		@SuppressWarnings("unchecked")
		List<String> both = (List<String>) CollectionUtils.intersection(Arrays.asList("x1", "x2", "x3"),
				Arrays.asList("x3", "x1", "x9"));
		// The result follows the first list's order: x1 comes before x3 even though the second
		// list has x3 first.
		assertEquals(Arrays.asList("x1", "x3"), both);
		// A null second collection gives an empty result, not an error.
		assertTrue(CollectionUtils.intersection(Arrays.asList("a"), null).isEmpty());
	}
}
