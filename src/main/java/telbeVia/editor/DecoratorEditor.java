package telbeVia.editor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Iterator;

import telbeVia.Activator;
import telbeVia.model.MetricDocument;
import telbeVia.model.MetricSection;
import telbeVia.model.mappings.Mapping;

import org.eclipse.jdt.internal.ui.javaeditor.CompilationUnitEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentInformationMapping;
import org.eclipse.jface.text.ISlaveDocumentManager;
import org.eclipse.jface.text.ISlaveDocumentManagerExtension;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.text.projection.ProjectionDocument;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.AnnotationModelEvent;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.IAnnotationModelListener;
import org.eclipse.jface.text.source.IAnnotationModelListenerExtension;
import org.eclipse.jface.text.source.projection.ProjectionViewer;
import org.eclipse.swt.custom.LineBackgroundEvent;
import org.eclipse.swt.custom.LineBackgroundListener;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.ui.editors.text.EditorsUI;
import org.eclipse.ui.texteditor.AbstractTextEditor;

/**
 * This is a decorator class in the sense of an the Eclipse decorator pattern.
 * It assists the editor in highlighting the code.
 */
public class DecoratorEditor {
	
	/**
	 * coloringType and equationType both use NONE as their unset value. LINEAR shares the value 1
	 * with TIME, so only the field being tested tells them apart.
	 */
	private static final int NONE = 0, TIME = 1;
	private static final int LINEAR = 1, EXPOTENTIAL = 2;
	/**
	 * Choices for dateType, which decide how setBeginTime and setEndTime pick the range that time
	 * values are scaled into.
	 */
	private static final int EARLIESTDATE=1, SETDATES=2, OPENTIME=3,SETSTARTDATE=4,SETENDDATE=5;

	private CompilationUnitEditor editor = null;
	private ProjectionViewer viewer = null;
	private StyledText textWidget = null;

	private int coloringType = NONE;
	private int equationType = NONE;
	private boolean hasFocus = true;
	private boolean colour = false;
	private Color startColor = null, endColor = null;
	/**
	 * With the default OPENTIME, beginTime is fixed at the first update and endTime moves to the
	 * current time on every update.
	 */
	private int dateType = OPENTIME;
	/**
	 * A beginTime of 0 means not yet chosen; setBeginTime fills it only while it is still 0.
	 */
	private long beginTime = 0L, endTime = 0L;
	private MetricDocument mDoc;

	public DecoratorEditor(CompilationUnitEditor editor) {
		this.editor = editor;
		System.out.println("Constructor Called!");
		try {
			// getDeclaredMethod finds only methods declared on that exact class, so the lookup
			// must name AbstractTextEditor rather than the editor's own class.
			Method getSourceViewer = AbstractTextEditor.class
					.getDeclaredMethod("getSourceViewer");
			getSourceViewer.setAccessible(true);
			// Any failure here is caught below and leaves viewer and textWidget null and colour
			// false. That includes a viewer that is not a ProjectionViewer.
			ProjectionViewer viewer = ((ProjectionViewer) getSourceViewer
					.invoke(editor));
			this.viewer = viewer;
			this.textWidget = viewer.getTextWidget();
			// colour is set before the listener is attached so the first repaint already draws the
			// highlights.
			colour = true;
			addLineListener();
			textWidget.redraw();

		} catch (Exception e) {
			System.err.println("Unable to add LineBackgroundListener");
			e.printStackTrace();
		}
	}
	
	public DecoratorEditor(CompilationUnitEditor editor, MetricDocument mDoc)
	{
		this(editor);
		// mDoc is assigned only after this(editor) has attached the listener. The listener reads
		// it each time a line's background is asked for.
		this.mDoc=mDoc;
		System.out.println("Call the editor!");
	}

	/**
	 * Adds the Line Background Listener to the StyledText Widget in the Editor
	 */
	public void addLineListener() {
		textWidget.addLineBackgroundListener(new LineBackgroundListener() {

			public void lineGetBackground(LineBackgroundEvent event) {
				 // The widget asks for line backgrounds on the UI thread, where syncExec runs the
				 // runnable at once. So event.lineBackground is set before this method returns.
				 textWidget.getDisplay().syncExec(
	                        new Runnable(){
	                            public void run(){
	                            	 System.out.println("Background Event Called"+colour);
	                            	 // Widget lines skip folded text, so the line is turned into a
	                            	 // model line before it is compared with section start and end
	                            	 // lines.
	                            	 int line = viewer.widgetLine2ModelLine(textWidget.getLineAtOffset(event.lineOffset));
	            			for(Mapping curMap:mDoc.getAllMappings())
	            			{
	            				for(MetricSection mSec:curMap.getMetric().getMetricSections())
	            				{
	            					 // The same value a is used for red, green and blue, giving a
	            					 // gray. It must lie in 0 to 255 for the Color constructor.
	            					 int a=curMap.getInterpolatedValue(mSec.getValue());
	            					 // Every matching section overwrites the background, so where
	            					 // sections overlap the last one in iteration order wins.
	            					 if(colour && (line >= mSec.getStartLine() && line <= mSec.getEndLine()))
	         						{
	         						event.lineBackground = new Color(null,a,a,a);
	         						}
	            					
	            				}
	            			}
	                            }
				 });
			}
			
		});
	}
/**
 * Returns IDocumentInformationMapping which will allow the position of an x position in the document to be calculated.
 * @return
 */
	private IDocumentInformationMapping getProjectViewerMap() {
		// Any exception leaves the result null, and callers then compare offsets without mapping.
		IDocumentInformationMapping map = null;
		ISlaveDocumentManagerExtension docManager = null;
		try {
			// getSlaveDocumentManager is declared on TextViewer and is not public, hence the
			// reflective call.
			Method getSlaveDocumentManager = TextViewer.class
					.getDeclaredMethod("getSlaveDocumentManager");
			getSlaveDocumentManager.setAccessible(true);
			docManager = (ISlaveDocumentManagerExtension) getSlaveDocumentManager
					.invoke(viewer);
			IDocument[] slaveDocs = docManager
					.getSlaveDocuments(viewer.getDocument());
			ProjectionDocument pDoc = null;
			for (int i = 0; i < slaveDocs.length; i++) {
				// Only an exact ProjectionDocument matches; subclasses are skipped.
				if (slaveDocs[i].getClass().equals(ProjectionDocument.class)) {
					pDoc = (ProjectionDocument) slaveDocs[i];
					break;
				}
			}
			map = ((ISlaveDocumentManager) docManager)
					.createMasterSlaveMapping(pDoc);

		} catch (Exception e) {
		}
		return map;
	}

	/**
	 * Gets the color by an offset of the position in the document
	 * @param event
	 * @return
	 */
	private Color getColorByOffset(LineBackgroundEvent event) {
		// Blank and whitespace-only lines get no color and skip the preference refresh.
		if (event.lineText.matches("[\\s]*")) {
			return null;
		}

		// Preferences are read again for every line, so a changed color shows at the next repaint.
		updatePreferences();
		IAnnotationModel model = viewer.getAnnotationModel();
		Color color = null;
		IDocumentInformationMapping map = getProjectViewerMap();
		try {
			Iterator it = model.getAnnotationIterator();
			Annotation current = null;
			if (this.coloringType == NONE) {

				return color;
			}
			while (it.hasNext()) {
				current = (Annotation) it.next();
				// matches treats its argument as a regex over the whole string, so the type must
				// be exactly "Colouring".
				if (current.getType().matches("Colouring")) {
					// check to see if there is a map.
					if (map == null) {
						// Without a map, widget offsets are compared directly; with one, the
						// offset is first turned into a master document offset. The first
						// annotation covering the line decides the color.
						if (model.getPosition(current).includes(
								event.lineOffset)) {
							color = getColorByColouring(current.getText());
							return color;
						}
					} else if (model.getPosition(current).includes(
							map.toOriginOffset(event.lineOffset))) {
						color = getColorByColouring(current.getText());
						return color;
					}

				}
			}
		} catch (Exception e) {
			System.err.println("error in getColorByOffset:");
			e.printStackTrace();
		}

		return color;
	}

	/**
	 * Updates all the preferences from the plug-in preferences form.
	 */
	private void updatePreferences() {
		setEquationType();
		setColoringType();
		setStartColor();
		setEndColor();
		setBeginTime();
		setEndTime();
	}

	private void setColoringType() {
		//Value should be set from the user interface
		this.coloringType = TIME; // setValue to default time/hours function
	}

	private void setEquationType() {
		//Value should be set from the user interface
		this.equationType = EXPOTENTIAL;// set default equation to exp
	}
	
	/**
	 * A dateType outside the listed cases leaves endTime unchanged.
	 */
	private void setEndTime() {
		//Value should be set from the user interface
		switch (this.dateType) {
		case OPENTIME:
		case SETSTARTDATE:
		case EARLIESTDATE:
			this.endTime = new Date().getTime();
			break;
		case SETDATES:
		case SETENDDATE:
			this.endTime = getEndTime();
		}
	}

	private void setBeginTime() {
		//Value should be set from the user interface
		switch(this.dateType)
		{
		case EARLIESTDATE:
			// Under EARLIESTDATE the earliest value is looked up only once, while beginTime is
			// still 0.
			if(this.beginTime==0l)
				this.beginTime=getEarliestTimeInDoc();
			// falls through to use the current time if nothing was found
		case OPENTIME:
		case SETENDDATE:
			if(this.beginTime==0l)
				this.beginTime=new Date().getTime();
			break;

		case SETDATES:
		case SETSTARTDATE:
			this.beginTime = getBeginTime();
			break;
	
		}
	}
	
	/**
	 * Starts from the current time, so the result is never later than now, and is now when no
	 * Colouring annotation exists.
	 */
	private long getEarliestTimeInDoc() {
		Iterator it = viewer.getAnnotationModel().getAnnotationIterator();
		Annotation current = null;
		long smallestVal = new Date().getTime();
		long tempVal=smallestVal;
		while(it.hasNext()) {
			current= (Annotation) it.next();
			if (current.getType().matches("Colouring")) {
				tempVal =parseLongFromString("Time", current.getText());
				if(tempVal<smallestVal)
				{
					smallestVal=tempVal;
				}
			}
		}
		return smallestVal;
	}

	/**
	 * Sets the end color for the relative coloring.
	 */
	private void setEndColor() {
		//Value should be set from the user interface
		
		this.endColor=getEndColor();
	}

	/**
	 * Sets the start color for the relative coloring.
	 */
	private void setStartColor() {
		//Value should be set from the user interface

		this.startColor=getStartColor();		
	}

	/**
	 * Uses time as the metric for coloring the lines. Other
	 * coloring types can be added for other coloring metrics
	 */

	private Color getColorByColouring(String text) {
		Color color = null;
		double relativePosition =-1;
		if (this.coloringType == TIME) {
			// parseTime and set relative position;
			long value = parseLongFromString("Time", text);
			relativePosition = calcRelativeTimeColor(value);
		} else {
			return null;
		}
		// calcRelativeTimeColor clamps into 0 to 1, so this only catches its -1 for an empty or
		// reversed time range.
		if (relativePosition > 1 || relativePosition < 0) {
			return null;
		}

		// With equationType NONE neither branch runs and no color is returned.
		if (this.equationType == LINEAR) {
			color = getColorByEquation(relativePosition, "linearRange");
		} else if (this.equationType == EXPOTENTIAL) {
			color = getColorByEquation(relativePosition, "expotentialRange");
		}
		return color;
	}

	/**
	 * Generic method that will get the color based upon a relative position.
	 * @param relativeLocation
	 * @param equationName
	 * @return
	 */
	private Color getColorByEquation(double relativeLocation, String equationName) {

		try {
			// The equation is found by name, so linearRange and expotentialRange must keep these
			// names and their three double parameters.
			Method equation = DecoratorEditor.class.getDeclaredMethod(
					equationName, new Class[] { double.class, double.class,
							double.class });
			// invoke widens the int components to double and returns the int result boxed as
			// Integer. Arguments go in the order end, start, position.
			return new Color(null, (Integer) equation.invoke(this, endColor
					.getRed(), startColor.getRed(), relativeLocation),
					(Integer) equation.invoke(this, endColor.getGreen(),
							startColor.getGreen(), relativeLocation),
					(Integer) equation.invoke(this, endColor.getBlue(),
							startColor.getBlue(), relativeLocation));

		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Uses linear line slope for coloring the lines.
	 * @param endCol
	 * @param startCol
	 * @return
	 */
	protected int linearRange(double endCol, double startCol,
			double relativeLocation) {
		// Example: end 255, start 0 and position 0.5 give 127.5, truncated to 127. Position 0
		// gives start, position 1 gives end.
		return (int) (((endCol - startCol) * relativeLocation) + startCol);
	}

	/**
	 * Returns a color component based upon an exponential function:
	 * r=(end-start)*e^(pos-1)+start
	 * @param endCol
	 * @param startCol
	 * @param relativeLocation
	 * @return
	 */
	protected int expotentialRange(double endCol, double startCol,
			double relativeLocation) {
		// Position 1 gives end, but position 0 gives start plus about 0.37 of the span. With start
		// 0 and end 255 that is 93, not 0.
		return (int) (((endCol - startCol) * Math.exp(relativeLocation - 1)) + startCol);
	}

	@Deprecated
	/**
	 *@Deprecated 
	 *DO NOT USE
	 */
	protected Color getExpotentialColor(double relativeLocation) {

		return new Color(null, expotentialRange(endColor.getRed(), startColor
				.getRed(), relativeLocation), expotentialRange(endColor
				.getGreen(), startColor.getGreen(), relativeLocation),
				expotentialRange(endColor.getBlue(), startColor.getBlue(),
						relativeLocation));
	}

	@Deprecated
	/**
	 *@Deprecated 
	 *DO NOT USE
	 */
	protected Color getLinearColor(double relativeLocation) {

		return new Color(null,
				linearRange(endColor.getRed(), startColor.getRed(),
						relativeLocation), linearRange(endColor.getGreen(),
						startColor.getGreen(), relativeLocation), linearRange(
						endColor.getBlue(), startColor.getBlue(),
						relativeLocation));
	}

	/**
	 * Calculates a relative position of the between 0-1 based upon time.
	 * @param value
	 */
	private double calcRelativeTimeColor(long value) {
		
		// Example: begin 1000, end 3000 and value 2500 give 0.75. A value of 4000 is clamped to
		// 3000 and gives 1.0.
		if (value > this.endTime) {
			value = this.endTime;
		} else if (value < this.beginTime) {
			value = this.beginTime;
		}
		// Checked after clamping; equal times would otherwise divide by zero.
		if (this.beginTime >= this.endTime) {
			System.err.println("error in time Begin>=end");
			return -1;
		}
		return (double) (value - this.beginTime)
				/ (double) (this.endTime - this.beginTime);
	}

	/**
	 * Retrieves the color of the plug-in preferences for the new color
	 * @return
	 */
	private Color getEndColor() {

		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		// "new_color" is the end color, reached at relative position 1, the latest time;
		// "old_color" is the start color. Each call builds a new Color.
		return new Color(null, PreferenceConverter.getColor(store, "new_color"));

	}
	/**
	 * Retrieves the color of the plug-in preferences for the old color
	 * @return
	 */
	private Color getStartColor() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		return new Color(null, PreferenceConverter.getColor(store, "old_color"));

	}

	/**
	 * retrieves a time in abstract time units
	 * @return
	 */
	private long getEndTime() {

		// With SETDATES, this and getBeginTime give the range 0 to 1.
		return 1;
	}
/**
 * Retrieves the begin time in abstract time units.
 * @return
 */
	private long getBeginTime() {
		return 0;
	}
	/**
	 * This is an annotation model listener needed to verify if the annotation
	 * model has changed.
	 */
	
	private class TimeAnnotationModelListener implements IAnnotationModelListenerExtension,IAnnotationModelListener{

		public void modelChanged(AnnotationModelEvent event) {
			Annotation[] annos = event.getChangedAnnotations();
			
			annos = event.getAddedAnnotations();

		}

		
		public void modelChanged(IAnnotationModel arg0) {
		}
	
	};


	/**
	 * Parses the long value that follows the given tag, up to the end of its line.
	 * @param text
	 * @return
	 */
	private long parseLongFromString(String tag,String text) {
		// Example: "Time 12345\n" with tag "Time" starts reading at 5, past the tag and one
		// separator character, and reads "12345". The value must be followed by a newline or
		// substring throws; a non-numeric value throws NumberFormatException.
		int endOfTag = text.indexOf(tag) + tag.length() + 1;
		String tempStr = text.substring(endOfTag, text.indexOf("\n", endOfTag));
		return Long.valueOf(tempStr);
	}

	/**
	 * Sets the type of Methodology to use to relatively color the line
	 * @param value
	 */
	public void setCodeHighlighting(int value) {
		this.coloringType = value;
		System.out.println("this is working!!");
		textWidget.redraw();
	}

	/**
	 * If true the line-highlighting will be turned on.
	 * @param value
	 */
	public void setColoring(boolean value) {
		this.colour = value;
		
		// set current line highlighting to false
		if (this.colour) {
			// This writes the shared editors preference store, so the current-line highlight
			// changes in every text editor, not only this one.
			IPreferenceStore store = EditorsUI.getPreferenceStore();
			store.setValue("currentLine",
					false);
		}

		// set current line highlighting to true
		else {
			IPreferenceStore store = EditorsUI.getPreferenceStore();
			store.setValue("currentLine",
					true);
		}

		textWidget.redraw();
	}

	public CompilationUnitEditor getEditor()
	{
		return this.editor;
	}
	

}
