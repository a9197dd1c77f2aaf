/*
 * Converts between an item's tags property and an ordered map; getTagsAsString writes the entries
 * back joined by ", ", and mapTags trims those spaces on reading.
 */
package com.renmetro.software.core.util;

import com.renmetro.core.util.StringUtility;
import com.renmetro.lib.repository.Item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Tags are kept in an item's "tags" property as a comma-separated list of key or key=value.
 */
public class ItemUtility {

	public static Map<String, String> mapTags(final String tags) {
		final Map<String, String> map = new LinkedHashMap<>();
		if (!StringUtility.isBlank(tags)) {
			for (final String tag : tags.split(",")) {
				// Limit 2 keeps later equals signs in the value: "k=a=b" maps k to "a=b".
				final String[] pair = tag.split("=", 2);
				if (!pair[0].isBlank()) {
					// A repeated key keeps its first place but takes the last value: "a=1, a"
					// gives {a=null}.
					map.put(pair[0].trim(), pair.length > 1 ? pair[1].trim() : null);
				}
			}
		}
		return map;
	}

	public static Map<String, String> mapTags(final Item item) {
		return mapTags(item.getProperties() == null ? null : item.getProperties().getProperty("tags"));
	}

	public static String getTagsAsString(final Map<String, String> tags) {
		return tags.entrySet().stream()
				.map(entry -> entry.getValue() == null ? entry.getKey() : entry.getKey() + "=" + entry.getValue())
				.collect(Collectors.joining(", "));
	}
}
