/*
 * An inclusive range of real numbers, with bounds given as strings so it fits the Range interface.
 * It is used alone and as a sub-range inside CompositeRealRange.
 */
package telbeVia.model.metrics;

public class RealRange extends Range{
	private double min;
	private double max;
	private boolean initialised;
	
	public RealRange(){
		initialised = false;
	}
	
	public RealRange(double min, double max){
		this.min = min;
		this.max = max;
		initialised = true;
	}
	
	@Override
	public String getMax() {
		return Double.toString(max);
	}

	@Override
	public String getMin() {
		return Double.toString(min);
	}

	@Override
	public boolean isInRange(String value) {
		Double testVal;				
		try{
			// "NaN" parses, but every comparison with it is false, so it falls outside. An
			// unparseable string returns false instead of throwing.
			testVal = Double.valueOf(value);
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
		// False after the no-argument constructor, or when min exceeds max.
		if (initialised)
			return (max >= min);
		return false;
	}

	@Override
	public String getType() {
		return "Real Numbers Range";
	}	

	@Override
	public String toString(){
		// Example: 0.5 to 2.0 prints "Range(Real:1.5) 0.5 - 2.0".
		double range = max - min;
		return new StringBuilder().append("Range(Real:").append(range).append(") ").append(min).append(" - ").append(max).toString();
	}

}
