package telbeVia.augmentationStrategies;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import telbeVia.handlers.MetricFile;
import telbeVia.model.MetricSection;
import telbeVia.model.mappings.Mapping;

import org.eclipse.jdt.internal.ui.javaeditor.CompilationUnitEditor;
import org.eclipse.jface.text.source.projection.ProjectionViewer;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.ui.texteditor.AbstractTextEditor;

/**
 * The abstract AugmentationStrategy defines each augmentation views 
 * instantiation and release
 */
public abstract class AugmentationStrategy {

	/**Whether we are active*/
	protected boolean active;
	
	/**The MetricFile we correspond to*/
	protected MetricFile curMFile;
	
	/**The current editor*/
	protected CompilationUnitEditor editor;
	
	/**Provides viewer info*/
	protected ProjectionViewer viewer;
	
	/**
	 * Provides all the information about the StyledText window
	 */
	protected StyledText textWidget;
	
	/**The current Mapping*/
	protected Mapping mapping;

	/**
	 * Update the augmentation strategy - full initialisation
	 * @param mf The current MetricFile
	 * @param mm The current Mapping
	 */
	public void update(MetricFile mf, Mapping mm) {
		this.curMFile = mf;
		this.mapping = mm;

		// Throws ClassCastException, outside the try, if the workbench part is not a
		// CompilationUnitEditor.
		editor = (CompilationUnitEditor) curMFile.getWorkbenchPart();

		// On any failure the error is printed, and active is not set to true.
		try {

			// getSourceViewer is protected, so it is reached through reflection
			final Method getSourceViewer = AbstractTextEditor.class
					.getDeclaredMethod("getSourceViewer");
			getSourceViewer.setAccessible(true);
			// Assumes the editor's viewer is a ProjectionViewer.
			this.viewer = (ProjectionViewer) getSourceViewer
					.invoke(editor);
			this.textWidget = viewer.getTextWidget();

			setActive(true);
		} catch (Exception e) {
			System.err.println("Unable to intialise display strategy");
			e.printStackTrace();
		}

	}
	
	/**
	 * Sets whether we are active
	 * @param active Whether active
	 */
	public void setActive(boolean active)
	{
		this.active = active;
	}
	
	/**
	 * @return Whether we are active
	 */
	public boolean isActive()
	{
		return active;
	}


	/**
	 * Helper function to check and parse a color
	 * @param val The color to be parsed
	 * @return The color
	 */
	public static Color parseColor(String val) {
		// Takes the first three runs of one to three digits, with anything between them as
		// separators. For example, "rgb(250, 30, 30)" gives 250,30,30, and "1234,5" gives 123,4,5.
		// Returns null for null input, fewer than three numbers, or any part above 255.
		Color finalC = null;
		try {
			String value = val.trim();
			Pattern pattern = Pattern.compile("[0-9]{1,3}");
			Matcher m = pattern.matcher(value);
			m.find();
			int part1 = Integer.parseInt(m.group());
			m.find();
			int part2 = Integer.parseInt(m.group());
			m.find();
			int part3 = Integer.parseInt(m.group());
			if (part1 > 255
					|| part2 > 255
					|| part3 > 255)
				throw new Exception();
			finalC = new Color(null, part1,
					part2, part3);

		} catch (Exception e) {

		}
		return finalC;
	}

	/**
	 * Function to dispose the strategy
	 */
	public abstract void dispose();
	
	

	/**
	 * Helper to access the offset of a MetricSection
	 * @param mSec The MetricSection of interest
	 * @return The offset, or -1 when its line is folded away
	 */
	protected int getOffset(MetricSection mSec)
	{
		// Sections hold model lines; folding makes widget lines differ, and a folded line maps to
		// a negative value.
		int startLine = viewer.modelLine2WidgetLine(mSec.getStartLine());
		int startCol = mSec.getStartCol();
		if (startLine < 0)
			return -1;
		// Start of the widget line plus the column: a line starting at offset 200 with column 4
		// gives 204.
		int offset = textWidget.getOffsetAtLine(startLine)+startCol;
		return offset;
	}

	/**
	 * Helper to access the length of a MetricSection
	 * @param mSec The MetricSection of interest
	 * @return The length, or -1 when its first or last line is folded away
	 */
	protected int getLength(MetricSection mSec)
	{
		int endLine = viewer.modelLine2WidgetLine(mSec.getEndLine());
		int endCol = mSec.getEndCol();
		int offset = getOffset(mSec);
		if (endLine < 0 || offset < 0)
			return -1;
		// End position minus start position: an end line at 300 with column 10 and a start of 204
		// gives 106.
		int length = textWidget.getOffsetAtLine(endLine)+endCol - offset;
		return length;
	}
}
