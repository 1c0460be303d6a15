package telbeVia.model.mappings;

import telbeVia.model.ITyped;

/**
 * Abstract class defining what is minimally required to perform an interpolation from
 * a Metric value (e.g. 123 LOC) to an Augmentation value (e.g. a Red Chip with value of 32)
 * <p>
 * Requires passing max and min values for the Metric's range and the Augmentations range.
 * 
 *
 */
public abstract class InterpolationStrategy implements ITyped {

	/**
	 * d* bounds the augmentation range and m* the metric range, as Mapping sets them. They all
	 * default to 0, and equal mMax and mMin divide by zero.
	 */
	protected double dMax, dMin, mMax, mMin;
	
	public InterpolationStrategy() {}
	
	public InterpolationStrategy(double dMax, double dMin, double mMax, double mMin) {
		this.dMax = dMax; this.dMin = dMin; this.mMax = mMax; this.mMin = mMin;
	}
	
	
	/**
	 * value must be numeric text, because subclasses parse it with Double.parseDouble.
	 */
	public abstract int getInterpolatedValue(String value); 
	
	@Override
	public abstract String getType();
	
	/**
	 * The argument order is dMax, dMin, mMax, mMin, not min before max.
	 */
	public void setMinMax(double dMax, double dMin, double mMax, double mMin) {
		this.dMax = dMax; this.dMin = dMin; this.mMax = mMax; this.mMin = mMin;
	}
	
}
