package telbeVia.model.mappings;

/**
 * Exponential interpolation strategy going from Augmentation to Metric
 * You can set the exponent to whatever you wish.
 * 
 *
 */
public class AugmentExponentialIStrategy extends ExponentialIStrategy {

	public AugmentExponentialIStrategy() {}
	
	public AugmentExponentialIStrategy(double dMax, double dMin, double mMax,
			double mMin, double exp) {
		super(dMax, dMin, mMax, mMin, exp);
	}

	@Override
	public int getInterpolatedValue(String value) {
		double val = Double.parseDouble(value);
		
		// The mapping is linear in power space: mMax maps to dMax^exp, and the result is then
		// rooted. With exp 2, d 0..10 and m 0..100, b is 1, a is 0, and 25 gives 5.
		double b = (Math.pow(dMax, exp) - Math.pow(dMin, exp)) / (mMax - mMin);
		double a = Math.pow(dMax, exp) - (b * mMax);
		
		double finalVal = Math.pow((a + (b * val)),(1/exp));
		// The cast truncates toward zero. A NaN, for example from a negative base with a
		// fractional root, becomes 0.
		return (int) finalVal;
	}

	
	@Override
	public String getType() {
		return "Exponential Interpolation (Augmentation)";
	}

}
