package telbeVia.model.augmentation.other;

/**
 * This contains the different underline augmentation types available.
 *
 */
public enum UnderlineType {
	/**
	 * These names are not the MappingProperties ULINE_ strings; for example, SwiggleUnderline
	 * versus "squiggle".
	 */
	SingleUnderline, DoubleUnderline, SwiggleUnderline, LinkUnderline;
}
