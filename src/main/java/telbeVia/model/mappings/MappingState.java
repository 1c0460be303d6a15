package telbeVia.model.mappings;

/**
 * Applicable states for a Mapping object to exist in 
 *
 */
public enum MappingState {
	
	/**
	 * A mapping exists on its own with some type associated to it
	 */
	StubMapping,

	/**
	 * Mapping exists as a standalone entity with no explicit Metric or Augmentation designation.
	 */
	UndeclaredMapping,
	
	/**
	 * Mapping has either a metric or augmentation, but is not fully declared
	 */
	DeclaredMapping,
		
	/**
	 * Is a Mapping object that is operating as a Mapping between a Metric and its augmented form.
	 */
	ActiveMapping
	
}
