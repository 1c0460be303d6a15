/*
 * Turns a raw string value into a number on the numeric scale of one Range. getMin and getMax
 * report the ends of that scale. Plain integer and real ranges keep their own units and clamp
 * values to the range. Mapped ranges (ordered nominal and both composite kinds) use item positions
 * 0 to n-1. Each value goes to the item's rank in a sorted order, found either by its name or by
 * the number it holds.
 */
package telbeVia.model.mappings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import telbeVia.model.metrics.CompositeIntegerRange;
import telbeVia.model.metrics.CompositeRealRange;
import telbeVia.model.metrics.IntegerRange;
import telbeVia.model.metrics.MappedRange;
import telbeVia.model.metrics.OrderedNominalRange;
import telbeVia.model.metrics.Range;
import telbeVia.model.metrics.RealRange;

public class RangeInterpolator {
	protected Range curRange;

	public RangeInterpolator(Range curRange) {
		this.curRange = curRange;
	}

	/**
	 * For a mapped range with 4 items this is 3. That matches the highest index the interpolate
	 * methods can return.
	 */
	public double getMax() {
		if (curRange instanceof MappedRange)
			return ((MappedRange) curRange).getNumItems() - 1;
		return Double.valueOf(curRange.getMax());
	}

	public double getMin() {
		// mapped ranges interpolate to item indices starting at 0
		if (curRange instanceof MappedRange)
			return 0;
		return Double.valueOf(curRange.getMin());
	}

	/**
	 * Only four Range kinds are dispatched. Any other kind leaves finalVal null, and unboxing it
	 * to double then throws NullPointerException.
	 */
	public double interpolateValue(String value) {
		Double finalVal = null;
		if (curRange instanceof IntegerRange || curRange instanceof RealRange)
			finalVal = simpleRangeInterpolator(value);
		else if (curRange instanceof OrderedNominalRange)
			finalVal = orderedNominalRangeInterpolator(value);
		else if (curRange instanceof CompositeIntegerRange)
			finalVal = compositeIntegerRangeInterpolator(value);
		else if (curRange instanceof CompositeRealRange)
			finalVal = compositeRealRangeInterpolator(value);
		return finalVal;
	}

	/**
	 * Clamps without scaling. For range 1 to 100, "150" gives 100.0 and "-3" gives 1.0. A
	 * non-numeric string throws NumberFormatException from Double.valueOf.
	 */
	private Double simpleRangeInterpolator(String value) {
		Double dblVal = Double.valueOf(value);
		Double max = Double.valueOf(curRange.getMax());
		Double min = Double.valueOf(curRange.getMin());
		assert (max >= min);
		if (max < dblVal)
			dblVal = max;
		if (min > dblVal)
			dblVal = min;
		return dblVal;
	}

	private Double orderedNominalRangeInterpolator(String value) {
		Map<Integer, String> onMap = ((OrderedNominalRange) curRange)
				.getRangeMap();
		Integer chosenInt = null;
		// find it by name or by value
		if (value.matches("-?\\d+") && onMap.containsKey(Integer.valueOf(value)))
			chosenInt = Integer.valueOf(value);
		else if (onMap.containsValue(value))
			for (Integer i : onMap.keySet())
				if (onMap.get(i).equals(value)) {
					chosenInt = i;
					break;
				}
		// find index of integer value of value in sorted list of all integer
		// ranges
		List<Integer> vals = new ArrayList<Integer>(onMap.keySet());
		Collections.sort(vals);
		// Example: keys {10, 20, 30} with "20" or its name give index 1. An unknown value leaves
		// chosenInt null, and indexOf then returns -1.
		int returnInt = vals.indexOf(chosenInt);
		return Double.valueOf(returnInt);
	}

	private Double compositeIntegerRangeInterpolator(String value) {
		Map<IntegerRange, String> onMap = ((CompositeIntegerRange) curRange)
				.getRangeMap();
		IntegerRange chosenIntRange = null;
		// find it by name or by value
		for (IntegerRange i : onMap.keySet()) {
			if (onMap.get(i).equals(value))
				chosenIntRange = i;
			if (i.isInRange(value)) {
				chosenIntRange = i;
				break;
			}
		}
		// find index of integer value of value in sorted list of all integer
		// ranges
		ArrayList<IntegerRange> vals = new ArrayList<IntegerRange>(
				onMap.keySet());
		Collections.sort(vals, getIntRangeComparator());
		// The result is the rank of the chosen sub-range in midpoint order. A value that matches
		// no sub-range by name or number gives -1.
		int returnInt = vals.indexOf(chosenIntRange);
		return Double.valueOf(returnInt);
	}

	/**
	 * Orders sub-ranges by min + max, which is twice the midpoint. Example: 1–3 (sum 4) sorts
	 * before 4–10 (sum 14). Ranges with equal sums compare as equal.
	 */
	private Comparator<IntegerRange> getIntRangeComparator() {
		return new Comparator<IntegerRange>() {
			public int compare(IntegerRange intR1, IntegerRange intR2) {
				int r1Tot = Integer.valueOf(intR1.getMax())
						+ Integer.valueOf(intR1.getMin());
				int r2Tot = Integer.valueOf(intR2.getMax())
						+ Integer.valueOf(intR2.getMin());
				if (r1Tot > r2Tot)
					return 1;
				else if (r2Tot > r1Tot)
					return -1;
				return 0;
			}
		};
	}

	private Double compositeRealRangeInterpolator(String value) {
		Map<RealRange, String> onMap = ((CompositeRealRange) curRange)
				.getRangeMap();
		RealRange chosenRealRange = null;
		// find it by name or by value
		for (RealRange i : onMap.keySet()) {
			if (onMap.get(i).equals(value))
				chosenRealRange = i;
			if (i.isInRange(value)) {
				chosenRealRange = i;
				break;
			}
		}
		// find index of integer value of value in sorted list of all real
		// ranges
		ArrayList<RealRange> vals = new ArrayList<RealRange>(onMap.keySet());
		Collections.sort(vals, getRealRangeComparator());
		int returnInt = vals.indexOf(chosenRealRange);
		return Double.valueOf(returnInt);
	}

	/**
	 * Orders real sub-ranges by min + max, so they sort by midpoint just like the integer
	 * comparator.
	 */
	private Comparator<RealRange> getRealRangeComparator() {
		return new Comparator<RealRange>() {
			public int compare(RealRange realR1, RealRange realR2) {
				double r1Tot = Double.valueOf(realR1.getMax())
						+ Double.valueOf(realR1.getMin());
				double r2Tot = Double.valueOf(realR2.getMax())
						+ Double.valueOf(realR2.getMin());
				if (r1Tot > r2Tot)
					return 1;
				else if (r2Tot > r1Tot)
					return -1;
				return 0;
			}
		};
	}
}
