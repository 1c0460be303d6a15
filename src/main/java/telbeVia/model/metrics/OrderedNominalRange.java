/*
 * A range of named items, each keyed by an integer that sets its order. The min and max are the
 * smallest and largest keys. The end names are looked up from those keys, and membership is by key
 * or by name.
 */
package telbeVia.model.metrics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class OrderedNominalRange extends MappedRange {
	private Map<Integer, String> map;
	private boolean initialised;

	public OrderedNominalRange() {
		map = new HashMap<Integer, String>();
		initialised = false;
	}

	public OrderedNominalRange(Map<Integer, String> map) {
		this.map = map;
		initialised = true;
	}

	@Override
	public String getMax() {
		// An empty map returns Integer.MIN_VALUE here, and getMaxName then returns null.
		int maxVal = Integer.MIN_VALUE;
		for (Integer i : map.keySet())
			if (i > maxVal)
				maxVal = i;
		return Integer.toString(maxVal);
	}

	@Override
	public String getMin() {
		int minVal = Integer.MAX_VALUE;
		for (Integer i : map.keySet())
			if (i < minVal)
				minVal = i;
		return Integer.toString(minVal);
	}

	@Override
	public String getMinName() {
		return map.get(Integer.parseInt(getMin()));
	}

	@Override
	public String getMaxName() {
		return map.get(Integer.parseInt(getMax()));
	}

	@Override
	public boolean isInRange(String value) {
		// Integer.parseInt throws NumberFormatException for a non-integer string. IntegerRange
		// returns false in that case instead.
		if (map.containsKey(Integer.parseInt(value)))
			return true;
		return false;
	}

	@Override
	public boolean isInRangeName(String value) {
		if (map.containsValue(value))
			return true;
		return false;
	}

	@Override
	public String getType() {
		return "Ordered Nominal Range";
	}

	@Override
	public Map<Integer, String> getRangeMap() {
		// A read-only view, unlike the composite ranges, which return their backing map.
		return Collections.unmodifiableMap(this.map);
	}

	@Override
	public int getNumItems() {
		return this.map.size();
	}

	@Override
	public boolean isValid() {
		// Needs at least one entry, and it must have been built with a map.
		if (initialised)
			return (map.size() > 0);
		return false;
	}
}
