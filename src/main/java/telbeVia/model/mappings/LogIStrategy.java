package telbeVia.model.mappings;

/**
 * Abstract representation of a logarithmic-type strategy
 * 
 * You can set the base to whatever you wish for the 
 * logarithmic base.
 * 
 *
 */
public abstract class LogIStrategy extends InterpolationStrategy {

	/**
	 * The base is 0 by default. It must be positive and not 1, or log10(log) makes the slope
	 * infinite or NaN.
	 */
	protected double log;
	
	public LogIStrategy() {}
	
	public LogIStrategy(double dMax, double dMin, double mMax, double mMin, double log) {
		super(dMax,dMin,mMax,mMin);
		this.log = log;
	}
	
	public String getConstant() {
		return String.valueOf(log);
	}
	
	public void setConstant(double logValue) {
		log = logValue;
	}
	
}
