package telbeVia.model.mappings;

/**
 * Logarithmic interpolation strategy
 * Goes from Augmentation to a Metric
 * 
 * You can set the base to whatever you wish for the 
 * logarithmic base.
 *
 */
public class AugmentLogIStrategy extends LogIStrategy {

	public AugmentLogIStrategy() {}
	
	public AugmentLogIStrategy(double dMax, double dMin, double mMax,
			double mMin, double log) {
		super(dMax, dMin, mMax, mMin, log);
	}

	@Override
	public int getInterpolatedValue(String value) {
		double val = Double.parseDouble(value);
		
		// The mapping is linear in log space: mMax maps to dMax. With base 10, d 1..100 and m
		// 0..10, b is 0.2, a is 0, and 5 gives 10. dMin and dMax must be positive.
		double b = (Math.log10(dMax / dMin) / Math.log10(log)) / (mMax - mMin);
		double a = (Math.log10(dMax) /  Math.log10(log)) - (b * mMax);
		
		double finalVal = Math.pow(log,(a + (b * val)));
		return (int) finalVal;
	}

	@Override
	public String getType() {
		return "Log Interpolation (Augmentation)";
	}

}
