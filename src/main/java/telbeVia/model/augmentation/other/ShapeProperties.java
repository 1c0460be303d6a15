package telbeVia.model.augmentation.other;

/**
 * This can be used to hold properties about data in a {@link GeoShapeAugmentation}
 * object.
 *
 */
public interface ShapeProperties {
	
}
