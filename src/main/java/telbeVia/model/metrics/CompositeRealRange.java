/*
 * A range made of real-valued sub-ranges, each carrying a name, used as an ordered list of named
 * items. It mirrors CompositeIntegerRange, but it tests overlap pairwise on endpoints instead of
 * walking every value.
 */
package telbeVia.model.metrics;

import java.util.HashMap;
import java.util.Map;

public class CompositeRealRange extends MappedRange {
	private Map<RealRange, String> cRange;
	private boolean initialised;

	public CompositeRealRange() {
		cRange = new HashMap<RealRange, String>();
		initialised = false;
	}

	public CompositeRealRange(Map<RealRange, String> ranges) {
		cRange = ranges;
		initialised = true;
	}

	@Override
	public boolean isValid() {
		if (!initialised)
			return false;
		boolean validRange = true;
		int count = 0;

		// Each valid sub-range contains its own endpoints, so it counts itself once. A count above
		// 1 means it shares a point with another sub-range. Example: 1.0–3.0 and 3.0–5.0 touch at
		// 3.0, so the range is invalid. The loop keeps going after an overlap, but the result
		// stays false.
		for (RealRange rr : cRange.keySet()) {
			if (!rr.isValid()) {
				validRange = false;
				break;
			}

			for (RealRange rr2 : cRange.keySet()) {

				if (rr.isInRange(rr2.getMax()) || rr.isInRange(rr2.getMin())
						|| rr2.isInRange(rr.getMin())
						|| rr2.isInRange(rr.getMax())) {
					count++;
				}
			}
			if (count > 1) {
				validRange = false;
			}
			count = 0;
		}

		return validRange;
	}

	@Override
	public String getMax() {
		// -Double.MAX_VALUE is the most negative finite double. Double.MIN_VALUE would be the
		// smallest positive one.
		double max = -Double.MAX_VALUE;
		for (RealRange a : cRange.keySet()) {
			double cur = 0;
			if ((cur = Double.parseDouble(a.getMax())) > max)
				max = cur;
		}
		return String.valueOf(max);
	}

	@Override
	public String getMin() {
		double min = Double.MAX_VALUE;
		for (RealRange a : cRange.keySet()) {
			double cur = 0;
			if ((cur = Double.parseDouble(a.getMin())) < min)
				min = cur;
		}
		return String.valueOf(min);

	}

	@Override
	public String getMaxName() {
		String maxName = null;
		// The comparison is by string. It works because getMax builds its string with
		// String.valueOf(double), the same text as RealRange.getMax's Double.toString.
		String maxVal = getMax();
		for (RealRange a : cRange.keySet()) {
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
		for (RealRange a : cRange.keySet()) {
			if (a.getMin().equals(minVal)) {
				minName = cRange.get(a);
				break;
			}
		}
		return minName;
	}

	@Override
	public String getType() {
		return "Composite Real Range";
	}

	@Override
	public boolean isInRange(String value) {
		boolean inRange = false;
		for (RealRange a : cRange.keySet()) {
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
	public Map<RealRange, String> getRangeMap() {
		// Returns the backing map itself, not a copy.
		return this.cRange;
	}

	@Override
	public int getNumItems() {
		return cRange.size();
	}

}
