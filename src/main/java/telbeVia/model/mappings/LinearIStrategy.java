package telbeVia.model.mappings;

/**
 * This is the typical default interpolation strategy.
 * Formula for this one is a simple:
 * <p>
 *	b = (dMax - dMin)/(mMax - mMin)
 *	a = dMax - b*mMax
 *	final = a+b*val
 * 
 *
 */
public class LinearIStrategy extends InterpolationStrategy {

	public LinearIStrategy() {}
	
	public LinearIStrategy(double dMax, double dMin, double mMax, double mMin) {
		super(dMax, dMin, mMax, mMin);
	}
	
	@Override
	public int getInterpolatedValue(String value) {
		double val = Double.parseDouble(value);
		// With d 0..10 and m 0..100, b is 0.1, a is 0, and 55 gives 5.5, which truncates to 5.
		double b = (dMax - dMin) / (mMax - mMin);
		double a = dMax - (b * mMax);
		
		double finalVal = a + (b * val);
		return (int) finalVal;
	}

	
	@Override
	public String getType() {
		return "Linear Interpolation";
	}

}
