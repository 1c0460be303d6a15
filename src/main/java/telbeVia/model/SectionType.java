package telbeVia.model;

/** enum describing the 3 types of sections
 * LINE_SEGMENT is a shorter version of a line
 * LINE is a full line
 * SECTION is a multi line section
 */
public enum SectionType {
	/**
	 * Ordinals follow this declaration order.
	 */
	LINE_SEGMENT, LINE, SECTION
}
