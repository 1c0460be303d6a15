package telbeVia.model.mappings;

/**
 * Types of interpolation applicable for measurement to display conversions
 * 
 * @deprecated Replaced by InterpolationStrategy
 */
@Deprecated
public enum InterpolationType {

	/**
	 * Lets a one-to-many mapping be defined by one-to-one linear mappings.
	 */
	Linear,
	/**
	 * Logarithmic, where log base can be defined by developer.
	 * Base is stored in MappingProperties under LogValue.
	 */
	MetricLog,
	
	/**
	 * Logarithmic, where log base can be defined by developer
	 * Base is stored in MappingProperties under LogValue
	 */
	AugmentationLog,
	/**
	 * Exponential, where exponent can be defined by a user.
	 * Exponent is stored in MappingProperties under ExponentialValue.
	 */
	MetricExponential,
	
	/**
	 * Exponential on the inverse, where exponent can be defined by a user.
	 * Exponent is stored in MappingProperties under ExponentialValue.
	 */
	AugmentationExponential
	
}
