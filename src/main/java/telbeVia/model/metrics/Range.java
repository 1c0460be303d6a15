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
		if ((getType().equals(o.getType())) && (getMax().equals(o.getMax())) && (getMin().equals(o.getMin())))
			return 0;

		return RANGE_ORDER.compare(this, o);
	}

	private static final Comparator<Range> RANGE_ORDER = Comparator.comparing(Range::getType)
			.thenComparing(Range::getMin).thenComparing(Range::getMax);
}
