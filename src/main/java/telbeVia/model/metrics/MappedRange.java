/*
 * Base for ranges whose points are named items. It exposes the map from each item to its name, the
 * item count and the names at both ends. RangeInterpolator places these items on positions 0 to
 * n-1.
 */
package telbeVia.model.metrics;

import java.util.Map;

public abstract class MappedRange extends Range {
	public abstract Map<? extends Object, String> getRangeMap();

	public abstract boolean isInRangeName(String value);
	
	public abstract String getMinName();
	
	public abstract String getMaxName();
	
	public abstract int getNumItems();

	
	@Override
	public String toString(){
		// Example for an ordered nominal range {10:"low", 20:"mid", 30:"high"}: "Range(Ordered
		// Nominal Range:3) low[10] - high[30]".
		return new StringBuilder().append("Range(")
				.append(getType()).append(":")
				.append(getNumItems()).append(") ")
				.append(getMinName()).append("[").append(getMin()).append("] - ")
				.append(getMaxName()).append("[").append(getMax()).append("]")
				.toString();
	}
	
}
