package telbeVia.model.augmentation.other;

/**
 * This holds a bunch of {@link ShapeProperties}.
 * The instances for this should match the {@link ShapeProperties} equivalents of direction.
 *
 */
public enum ShapeDirection implements ShapeProperties {
	/**
	 * Declaration order matters: ShapeManager rotates by ordinal, so left takes 0 quarter turns,
	 * up 1, right 2 and down 3.
	 */
	left, up, right, down;
}
