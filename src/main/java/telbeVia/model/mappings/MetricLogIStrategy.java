/*
 * Maps a numeric metric value onto a display range with a logarithmic curve of base log, so that
 * mMin lands on dMin and mMax lands on dMax. The bounds come from the LogIStrategy superclass.
 */
package telbeVia.model.mappings;

public class MetricLogIStrategy extends LogIStrategy {
	
	public MetricLogIStrategy() {
		super();
	}

	public MetricLogIStrategy(double dMax, double dMin, double mMax,
			double mMin, double log) {
		super(dMax, dMin, mMax, mMin, log);
	}

	@Override
	public int getInterpolatedValue(String value) {
		double val = Double.parseDouble(value);
		// Dividing log10 values by log10(log) turns them into logarithms in base log. Example:
		// dMax 100, dMin 0, mMax 100, mMin 1, log 10 gives b = 50 and a = 0, so "10" maps to 50.
		double b = (dMax - dMin) / ((Math.log10(mMax) - Math.log10(mMin)) / Math.log10(log));
		double a = dMax - b * (Math.log10(mMax) / Math.log10(log));
		double finalVal = a + b * Math.log10(val) / Math.log10(log);
		// Values of zero or below give a non-finite log10, and the cast then truncates the result.
		return (int) finalVal;
	}

	@Override
	public String getType() {
		return "Log Interpolation (Metric)";
	}

}
