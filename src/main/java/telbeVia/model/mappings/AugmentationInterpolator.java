package telbeVia.model.mappings;

import telbeVia.model.augmentation.Augmentation;

/**
 * Contains the logic to interpolate between an Augmentation and
 * a perfect Metric data set.
 * 
 *
 */
public class AugmentationInterpolator {

	protected Augmentation dStrat;
	
	/**
	 * Constructs an interpolation strategy for an augmentation.
	 * @param dStrat
	 */
	public AugmentationInterpolator(Augmentation dStrat) {
		this.dStrat = dStrat;
	}
	
	public double getMax() {
		return dStrat.getAugMax();
	}
	
	public double getMin() {
		return dStrat.getAugMin();
	}
	
	/**
	 * Null mapping from origin value to interpolated one.
	 * @param value the augmentation value
	 */
	public int interpolateValue(int value) {
		return value;
	}
}
