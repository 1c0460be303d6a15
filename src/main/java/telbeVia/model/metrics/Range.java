package telbeVia.model.metrics;

import java.util.Comparator;

import telbeVia.model.ITyped;

public abstract class Range implements Comparable<Range> , ITyped {
	public abstract String getMax();

	public abstract String getMin();

	public abstract boolean isInRange(String value);
	
	public abstract String getType();
	
	public abstract boolean isValid();

	public String toString(){
		return "Range(Default)";
	}

	@Override
	public int compareTo(Range o) {
		return RANGE_ORDER.compare(this, o);
	}

	/** ranges of the same type, min and max are equal (0); others are ordered by type, then min, then max */
	private static final Comparator<Range> RANGE_ORDER = Comparator.comparing(Range::getType)
			.thenComparing(Range::getMin).thenComparing(Range::getMax);
}
