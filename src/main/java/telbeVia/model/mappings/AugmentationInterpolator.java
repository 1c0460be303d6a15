package telbeVia.model.mappings;

import telbeVia.model.augmentation.Augmentation;

/**
 * Contains the logic to interpolate between an Augmentation and
 * a perfect Metric data set.
 * 
 *
 */
public class AugmentationInterpolator {

	protected Augmentation augmentation;
	
	/**
	 * Constructs an interpolation strategy for an augmentation.
	 * @param augmentation
	 */
	public AugmentationInterpolator(Augmentation augmentation) {
		this.augmentation = augmentation;
	}
	
	/**
	 * The bounds are read from the augmentation on every call, so a null augmentation fails only
	 * here.
	 */
	public double getMax() {
		return augmentation.getAugMax();
	}
	
	public double getMin() {
		return augmentation.getAugMin();
	}
	
	/**
	 * Null mapping from origin value to interpolated one.
	 * @param value the augmentation value
	 */
	public int interpolateValue(int value) {
		return value;
	}
}
