package telbeVia.model.augmentation.other;

/**
 * This is intended to be a rough identification for what type of shape to expect.
 *
 */
public enum ShapeType {
	/**
	 * roundedsquare and circle have no predefined points in ShapeManager, and getShape returns
	 * null for them.
	 */
	arrow, doublearrow, roundedsquare, star, circle, smalltriangle, largetriangle, smallsquare, largesquare;
}
