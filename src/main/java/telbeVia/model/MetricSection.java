package telbeVia.model;

import java.util.Comparator;

/**
 * this class defines a valid section of text.
 * It allows comparison between sections, and has fields describing 
 * where the metric resides (startline column to endline column)
 * and the value of the metric.
 * MetricSections are checked for validity.
 *
 */
public class MetricSection implements Comparable<MetricSection>{
	
	/** the bounds of this section **/
	private int startLine, endLine, startCol, endCol;
	/** the metric value of a particular mapping **/
	private String value;
	
	
	/** the direct value that a relative metric applies to **/
	private String actualText;
	/** the user authored annotation used to label a metric **/
	private String annotation;
	
	/**
	 * Set only by assignType during construction. Later setter changes to the bounds do not
	 * recompute it.
	 */
	private SectionType stype;
	
	/**
	 * make a metric section, and ensure its valid
	 * @param startLine
	 * @param startCol
	 * @param endLine
	 * @param endCol
	 * @param value
	 * @throws Exception throws an exception when the input start/end cols/lines make no sense
	 */
	public MetricSection(int startLine, int startCol, int endLine,
			int endCol, String value) throws Exception{
		
		super();
		this.startLine = startLine;
		this.startCol = startCol;
		this.endLine = endLine;
		this.endCol = endCol;
		this.value = value;
		
		// Validity is checked before the type is assigned, so an invalid section never gets a
		// type.
		if (!checkValidity())
			throw new Exception();
		
		assignType();
	}
	
	/**
	 * Parameter order here is (startLine, endLine, startCol, endCol), unlike the five-argument
	 * constructor's (startLine, startCol, endLine, endCol).
	 */
	public MetricSection(int startLine, int endLine, int startCol,
			int endCol, String value, String actualText, String annotation) throws Exception {
		this(startLine,startCol,endLine,endCol, value);
		this.actualText = actualText;
		this.annotation = annotation;
	}

	/**
	 * sort the type of section this is
	 */
	private void assignType(){
		// Multi-line sections are SECTION. A single line starts as LINE and may be reclassified
		// below.
		if(startLine < endLine)
			stype = SectionType.SECTION;
		if(startLine == endLine)
			stype = SectionType.LINE;
		
		int LINELENGTH = 60;
		/** a single line below LINELENGTH is treated as a section **/
		if(startLine == endLine && endCol - startCol < LINELENGTH)
			stype = SectionType.SECTION;
	}
	
	/**
	 * makes sure the start and end bounds are in order
	 * @return true if valid, false otherwise
	 */
	private boolean checkValidity(){
		boolean test = false;
		// An empty span (startCol == endCol on one line) is accepted. A later end line allows any
		// columns.
		if(startLine == endLine && startCol <= endCol)
			test = true;
		else if(startLine < endLine)
			test = true;
		
		return test;
	}
	
	
	/** normal getters and setters **/
	public int getEndLine() {
		return endLine;
	}

	public void setEndLine(int endLine) {
		this.endLine = endLine;
	}

	public int getStartCol() {
		return startCol;
	}

	public void setStartCol(int startCol) {
		this.startCol = startCol;
	}

	public int getEndCol() {
		return endCol;
	}

	public void setEndCol(int endCol) {
		this.endCol = endCol;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getStartLine() {
		return startLine;
	}

	public void setStartLine(int startLine) {
		this.startLine = startLine;
	}

	public String getActualText() {
		return actualText;
	}

	public void setActualText(String actualText) {
		this.actualText = actualText;
	}
	
	public boolean hasActualText(){
		if (actualText != null)
			return true;
		return false;
	}

	public boolean hasAnnotation(){
		if (annotation != null)
			return true;
		return false;
	}
	
	public void setAnnotation(String annotation) {
		this.annotation = annotation;
	}
	
	public String getAnnotation(){
		return annotation;
	}
	/**
	 * return a simple representation of this section highlighting its value, and start/end points
	 */
	public String toString(){
		return new StringBuilder().append("MetricSection: [").append(value)
				.append("] ").append(startLine).append("c").append(startCol)
				.append(" - ").append(endLine).append("c").append(endCol).toString();
	}

	/**
	 * basically, all values and bounds have to be the same and we're good (0);
	 * other sections are ordered by their bounds, then their values
	 */
	@Override
	public int compareTo(MetricSection o) {
		// Zero only when all four bounds and the value match. Null values sort before non-null
		// ones.
		return SECTION_ORDER.compare(this, o);
	}

	private static final Comparator<MetricSection> SECTION_ORDER = Comparator
			.comparingInt((MetricSection s) -> s.startLine).thenComparingInt(s -> s.startCol)
			.thenComparingInt(s -> s.endLine).thenComparingInt(s -> s.endCol)
			.thenComparing(s -> s.value, Comparator.nullsFirst(Comparator.<String>naturalOrder()));
}
