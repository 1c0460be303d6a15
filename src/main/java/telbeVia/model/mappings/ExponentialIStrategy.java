package telbeVia.model.mappings;

/**
 * Abstract representation of an exponential-type strategy
 * 
 * Unlike Linear a constant is required for this type
 * of strategy so a designer can choose what constant to use
 * 
 *
 */
public abstract class ExponentialIStrategy extends InterpolationStrategy {

	/**
	 * exp is 0.0 after the no-arg constructor. 1/exp is then infinite, so it must be set before
	 * interpolating.
	 */
	protected double exp; 
	
	public ExponentialIStrategy() {}
	
	public ExponentialIStrategy(double dMax, double dMin, double mMax, double mMin, double exp) {
		super(dMax,dMin,mMax,mMin);
		this.exp = exp;
	}
	
	/**
	 * The constant is returned as text, so 2.0 gives "2.0".
	 */
	public String getConstant() {
		return String.valueOf(exp);
	}
	
	public void setConstant(double expValue) {
		exp = expValue;
	}
}
