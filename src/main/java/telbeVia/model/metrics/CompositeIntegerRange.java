/*
 * A range made of integer sub-ranges, each carrying a name. Together they form an ordered list of
 * named items. The overall min and max are the extremes over all sub-ranges. A value belongs if
 * any sub-range contains it, and a name belongs if it is one of the map's values.
 */
package telbeVia.model.metrics;

import java.util.HashMap;
import java.util.Map;

public class CompositeIntegerRange extends MappedRange {
	private Map<IntegerRange, String> cRange;
	/**
	 * Set only by the map constructor. A range built with no arguments always reports itself
	 * invalid.
	 */
	private boolean initialised;

	public CompositeIntegerRange() {
		cRange = new HashMap<IntegerRange, String>();
		initialised = false;
	}

	public CompositeIntegerRange(Map<IntegerRange, String> ranges) {
		cRange = ranges;
		initialised = true;
	}

	@Override
	public boolean isValid() {
		if (!initialised)
			return false;
		boolean validRange = true;
		for (IntegerRange ir : cRange.keySet())
			if (!ir.isValid())
				return false;

		// check for overlapping intervals e.g. 1 - 3 and 3 - 5

		int numOccurances = 0;

		// Walks every integer from the overall min to the overall max and counts the sub-ranges
		// that contain it. Example: 1–3 and 3–5 both contain 3, so the range is invalid. Gaps
		// between sub-ranges are allowed. The work grows with the span times the number of
		// sub-ranges. An empty map yields min Integer.MAX_VALUE and max Integer.MIN_VALUE, so the
		// loop does not run and the result is true.
		for (int i = Integer.parseInt(getMin()); i <= Integer
				.parseInt(getMax()); i++) {
			for (IntegerRange ir : cRange.keySet())
				if (ir.isInRange(String.valueOf(i)))
					numOccurances++;
			if (numOccurances > 1) {
				validRange = false;
				break;
			}

			numOccurances = 0;
		}
		return validRange;
	}

	@Override
	public String getMax() {
		// Starting at Integer.MIN_VALUE means an empty map returns that value as a string.
		int max = Integer.MIN_VALUE;
		for (IntegerRange a : cRange.keySet()) {
			int cur = 0;
			if ((cur = Integer.parseInt(a.getMax())) > max)
				max = cur;
		}
		return String.valueOf(max);
	}

	@Override
	public String getMin() {
		int min = Integer.MAX_VALUE;
		for (IntegerRange a : cRange.keySet()) {
			int cur = 0;
			if ((cur = Integer.parseInt(a.getMin())) < min)
				min = cur;
		}
		return String.valueOf(min);

	}

	@Override
	public String getMaxName() {
		String maxName = null;
		// The name of the first sub-range, in map iteration order, whose max string equals the
		// overall max. An empty map returns null.
		String maxVal = getMax();
		for (IntegerRange a : cRange.keySet()) {
			if (a.getMax().equals(maxVal)) {
				maxName = cRange.get(a);
				break;
			}
		}
		return maxName;
	}

	@Override
	public String getMinName() {
		String minName = null;
		String minVal = getMin();
		for (IntegerRange a : cRange.keySet()) {
			if (a.getMin().equals(minVal)) {
				minName = cRange.get(a);
				break;
			}
		}
		return minName;
	}

	@Override
	public String getType() {
		return "Composite Integer Range";
	}

	@Override
	public boolean isInRange(String value) {
		boolean inRange = false;
		for (IntegerRange a : cRange.keySet()) {
			if (a.isInRange(value)) {
				inRange = true;
				break;
			}
		}
		return inRange;
	}

	@Override
	public boolean isInRangeName(String value) {
		if (cRange.containsValue(value))
			return true;
		return false;
	}

	@Override
	public Map<IntegerRange, String> getRangeMap() {
		// Returns the backing map itself, so changes made by callers show up in this range.
		return this.cRange;
	}

	@Override
	public int getNumItems() {
		return cRange.size();
	}

}
