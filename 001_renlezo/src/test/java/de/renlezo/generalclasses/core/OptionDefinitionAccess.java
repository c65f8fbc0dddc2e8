package de.renlezo.generalclasses.core;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The store has no public way to create a multiple choice setting or to read every value, so the
 * tests reach its map.
 */
public final class OptionDefinitionAccess {

	private OptionDefinitionAccess() {
	}

	@SuppressWarnings("unchecked")
	private static SortedMap<String, OptionDefinition> items(SettingsStore store) throws Exception {
		Field items = SettingsStore.class.getDeclaredField("items");
		items.setAccessible(true);
		return (SortedMap<String, OptionDefinition>) items.get(store);
	}

	public static void addChoice(SettingsStore store, String key, int index, List<String> labels) throws Exception {
		items(store).put(key, new OptionDefinition(store, ParameterType.MULTIPLE_CHOICE, key, key, index, index, 0, true, labels, labels, null));
	}

	public static Map<String, Object> values(SettingsStore store) throws Exception {
		Map<String, Object> values = new TreeMap<>();
		for (OptionDefinition item : items(store).values()) {
			values.put(item.getName(), item.getValue());
		}
		return values;
	}
}
