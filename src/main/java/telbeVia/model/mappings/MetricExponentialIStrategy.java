/*
 * Maps a numeric metric value onto a display range with a power curve, so that mMin lands on dMin
 * and mMax lands on dMax. The curve parameters and bounds come from the ExponentialIStrategy
 * superclass.
 */
package telbeVia.model.mappings;

public class MetricExponentialIStrategy extends ExponentialIStrategy {
	public MetricExponentialIStrategy() {
		super();
	}

	public MetricExponentialIStrategy(double dMax, double dMin, double mMax,
			double mMin, double exp) {
		super(dMax, dMin, mMax, mMin, exp);
	}

	@Override
	public int getInterpolatedValue(String value) {
		double val = Double.parseDouble(value);
		// Solves d = a + b·m^exp through the two end points. Example: dMax 100, dMin 0, mMax 10,
		// mMin 0, exp 2 gives b = 1 and a = 0, so "5" maps to 25. mMax^exp must differ from
		// mMin^exp, or b divides by zero.
		double b = (dMax - dMin) / (Math.pow(mMax, exp) - Math.pow(mMin, exp));
		double a = dMax - b * Math.pow(mMax, exp);
		double finalVal = a + b * Math.pow(val, exp);

		// The cast truncates toward zero, so 24.9 becomes 24.
		return (int) finalVal;
	}

	@Override
	public String getType() {
		return "Exponential Interpolation (Metric)";
	}

}
