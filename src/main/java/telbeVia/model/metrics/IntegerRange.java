/*
 * An inclusive range of integers, with bounds given as strings so it fits the Range interface. It
 * is used alone and as a sub-range inside CompositeIntegerRange.
 */
package telbeVia.model.metrics;

public class IntegerRange extends Range {
	private int min, max;
	/**
	 * False only after the no-argument constructor, which makes isValid return false.
	 */
	private boolean initialised;

	public IntegerRange() {
		initialised = false;
	}

	public IntegerRange(int min, int max) {
		this.min = min;
		this.max = max;
		initialised = true;
	}

	@Override
	public String getMax() {
		return Integer.toString(max);
	}

	@Override
	public String getMin() {
		return Integer.toString(min);
	}

	@Override
	public boolean isInRange(String value) {
		Integer testVal;
		// An unparseable value such as "2.5" or a name returns false instead of throwing.
		// Composite lookups depend on this, because they pass names to this method.
		try{
			testVal = Integer.valueOf(value);
		} catch (NumberFormatException e){
			testVal = null;
		}
		boolean result = false;
		if (testVal == null)
			result = false;
		else if (testVal >= min && testVal <= max)
			result = true;
		return result;
	}

	@Override
	public boolean isValid() {
		if (initialised)
			return (max >= min);
		return false;
	}

	@Override
	public String getType() {
		return "Integer Range";
	}

	@Override
	public String toString() {
		// Example: 1 to 100 prints "Range(Integer:99) 1 - 100". The number shown is max - min.
		int range = max - min;
		return new StringBuilder().append("Range(Integer:").append(range)
				.append(") ").append(min).append(" - ").append(max).toString();
	}

}
