package metricsprovider;

import editorListener.handlers.UpdatedEditor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import telbeVia.api.IMetricOverlay;
import telbeVia.api.MetricOverlayFactory;
import telbeVia.handlers.MetricFile;
import telbeVia.model.MetricDocument;
import telbeVia.model.MetricSection;
import telbeVia.model.augmentation.BackgroundLineAugmentation;
import telbeVia.model.augmentation.MarginAugmentation;
import telbeVia.model.augmentation.UnderlineAugmentation;
import telbeVia.model.augmentation.other.ShapeDirection;
import telbeVia.model.augmentation.other.ShapeType;
import telbeVia.model.augmentation.other.UnderlineType;
import telbeVia.model.mappings.Mapping;
import telbeVia.model.mappings.MappingState;
import telbeVia.model.metrics.ActualMetric;
import telbeVia.model.metrics.IntegerRange;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.graphics.Color;

public class PaperExamples extends MetricsGenerator {
	/**
	 * Return an instant of the Paper Example Generator Factory
	 * 
	 * @return An instantiated Paper Example Generator instance
	 */
	public static PaperExamples getPaperExamplesInstance() {
		if (mGen == null)
			mGen = new PaperExamples();
		// This throws ClassCastException if mGen was already filled by another generator subclass.
		return (PaperExamples) mGen;
	}

	/**
	 * Generate a basic set of metrics for a java file opened in the eclipse
	 * editor
	 * 
	 * @param upEditor
	 *            The updated editor holding the java file
	 */
	public void generateMetrics(UpdatedEditor upEditor) {
		MetricFile mf = null;

		// createModel adds every mapping before the document is wrapped and sent, so observers
		// receive it complete.
		MetricDocument mDoc = createModel(upEditor);
		mf = new MetricFile(upEditor.getDocument(), upEditor.getWorkbenchPart(),
				mDoc, upEditor.getPath(), true);
		// Notify observers
		setChanged();
		// Without the setChanged call just above, Observable delivers nothing.
		notifyObservers(mf);
	}

	// Model a Metric Document to show Code Age and whether a method was Written
	// by User or extended
	private MetricDocument createModel(UpdatedEditor upEditor) {
		// Initialiser for overlay and metric doc
		IPath iPath = upEditor.getPath();
		IMetricOverlay mOverlay = MetricOverlayFactory.instance();
		MetricDocument mDoc = mOverlay.createMetricDocument(iPath);

		// Demonstrate Visualising Code Age
		IntegerRange ir = new IntegerRange(0, 200);
		ActualMetric codeAge = new ActualMetric("CodeAge", ir);
		Set<MetricSection> age = new HashSet<MetricSection>();
		try {
			// One try wraps the whole loop, so an exception ends it and keeps only the sections
			// made before the failing line.
			for (int i = 0; i < upEditor.getDocument().getNumberOfLines(); i++) {
				int val = 199;
				if (i >= 29 && i < 33)
					val = 0;
				if (i >= 35 && i < 37)
					val = 30;

				// Math.max keeps the end column at zero when getLineLength returns zero.
				MetricSection ms = new MetricSection(i, 0, i, Math.max(0, upEditor
						.getDocument().getLineLength(i) - 1), String
						.valueOf(val));
				ms.setAnnotation("This code was last altered 4 days ago");
				age.add(ms);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		codeAge.setMetricSections(age);

		// Create an augmentation for Age (Background)
		BackgroundLineAugmentation bgLineAug = new BackgroundLineAugmentation(
				"Yellow BG Colouring");
		bgLineAug.setEditable(false);
		bgLineAug.setAnnotations(true);
		bgLineAug.setImportance(60);

		// Setup Colour Scheme, Yellow is Most Recent, White is older code
		List<Color> cols = new ArrayList<Color>();
		cols.add(new Color(null, 255, 255, 150));
		cols.add(new Color(null, 255, 255, 255));

		bgLineAug.setColors(cols);
		// Create a new mapping for Age and apply Metric and Augmentation
		Mapping mapAge = new Mapping("Visualising CodeAge");
		mapAge.setAugmentation(bgLineAug);
		mapAge.setMetric(codeAge);
		mapAge.setEditable(false);
		mapAge.setMappingState(MappingState.ActiveMapping);

		// Add the Mapping to the document
		mDoc.addMapping(mapAge);

		// Visualising Last Edited By!
		IntegerRange intRang = new IntegerRange(1, 3);
		ActualMetric devMet = new ActualMetric("EditedBy", intRang);
		Set<MetricSection> devBy = new HashSet<MetricSection>();

		try {
			// This always covers 50 lines, whatever the document's length, and each section spans
			// columns 2 to 22.
			for (int j = 0; j < 50; j++) {
				if (j >= 29 && j < 33) {
					MetricSection ms = new MetricSection(j, 2, j, 22, "1");
					ms.setAnnotation("Alex Wrote This!");
					devBy.add(ms);
				} else {

					if (j >= 35 && j < 37) {
						MetricSection ms = new MetricSection(j, 2, j, 22, "2");
						ms.setAnnotation("Alex corrected a bug\nSee Tracker: #26573");
						devBy.add(ms);
					} else {
						MetricSection ms = new MetricSection(j, 2, j, 22, "3");
						ms.setAnnotation("Alex Fixed A Bug Here,\nSee Tracker: #26573");
						devBy.add(ms);
					}
				}
			}
		} catch (Exception e) {

		}

		// Any exception in the loop above is dropped without logging, and the sections created
		// before it remain.
		devMet.setMetricSections(devBy);

		MarginAugmentation margAug = new MarginAugmentation("Dev Margin Chips");
		margAug.setEditable(false);
		margAug.setAnnotations(true);
		margAug.setImportance(40);
		margAug.setIsLeft(true);
		margAug.setDiscrete(true);
		margAug.setShape(ShapeType.roundedsquare, ShapeDirection.left);
		List<Color> cols2 = new ArrayList<Color>();
		// There are three colours, one for each value of the 1..3 range.
		cols2.add(new Color(null, 0, 0, 255));
		cols2.add(new Color(null, 240, 0, 0));
		cols2.add(new Color(null, 255, 170, 100));
		margAug.setColors(cols2);

		Mapping mapDev = new Mapping("Last Edited By Visuals");
		mapDev.setAugmentation(margAug);
		mapDev.setMetric(devMet);
		mapDev.setEditable(false);
		mapDev.setMappingState(MappingState.ActiveMapping);

		// Add the Mapping to the document
		mDoc.addMapping(mapDev);

		// Now Demonstrate Default Mappings
		createMapping(mDoc, upEditor.getDocument());
		// Curly Brace Mapping
		createMapping2(mDoc, upEditor.getDocument());

		// Default Primitive Mapping
		underlineMapping(mDoc, upEditor.getDocument());

		// The mappings were added in this order: code age, edited-by, line length, braces, then
		// primitives.
		return mDoc;
	}

	// Simple Line Visualisation
	private void createMapping(MetricDocument mDoc, IDocument iDoc) {
		int lines = iDoc.getNumberOfLines();

		Mapping map = new Mapping("Line Length Mapping", false);
		BackgroundLineAugmentation ma = new BackgroundLineAugmentation(
				"Green Line Length Augmentation");
		ma.addColor(new Color(null, 255, 255, 255));
		ma.addColor(new Color(null, 0, 200, 0));
		map.setAugmentation(ma);
		Set<MetricSection> mSections = new HashSet<MetricSection>();

		int linesize = 0;
		for (int i = 0; i < lines; i++) {
			try {
				// getLineLength counts the delimiter, so "abc\n" gives 4 - 1 = 3. A negative
				// result is clamped to zero, and zero-length lines get no section.
				int lineLength = (iDoc.getLineLength(i)) - 1;

				if (lineLength < 0)
					lineLength = 0;
				if (lineLength > 0) {
					MetricSection ms = new MetricSection(i, 0, i, lineLength,
							Integer.toString(lineLength));
					ms.setAnnotation("New Metric Info For Line: " + i);
					mSections.add(ms);
				}
				// linesize ends as the longest adjusted line. Lines of 10 and 40 give a range of
				// 0..40, and an empty document gives 0..0.
				if (lineLength > linesize)
					linesize = lineLength;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Create a new Metric with this information for a range of 0 to the
		// longest line length
		ActualMetric met = new ActualMetric("Line Length", new IntegerRange(0,
				linesize));
		met.setMetricSections(mSections);

		// Set the metric to the mapping
		map.setMetric(met);

		// Add the mapping to the Metric Document
		mDoc.addMapping(map);

	}

	// Right Margin Brace Detection
	private void createMapping2(MetricDocument mDoc, IDocument iDoc) {
		int lines = iDoc.getNumberOfLines();
		Mapping map = new Mapping("Code Block Visualisation", false);
		MarginAugmentation ma = new MarginAugmentation("Right Margin Pointers");
		ma.addColor(new Color(null, 20, 250, 20));
		ma.addColor(new Color(null, 240, 20, 20));
		ma.setShape(ShapeType.doublearrow, ShapeDirection.left);
		ma.setIsLeft(false);
		ma.setDiscrete(true);
		map.setAugmentation(ma);

		Set<MetricSection> mSections = new HashSet<MetricSection>();
		for (int i = 0; i < lines; i++) {
			try {
				int lineLength = (iDoc.getLineLength(i)) - 1;
				int lineVal = 0;

				// "}" is tested first and "{" second, so "} else {" ends with value 2. Lines
				// without a brace get no section.
				if ((iDoc.get(iDoc.getLineOffset(i),
						iDoc.getLineLength(i)).contains("}")))
					lineVal = 1;
				if ((iDoc.get(iDoc.getLineOffset(i),
						iDoc.getLineLength(i)).contains("{")))
					lineVal = 2;

				if (lineLength < 0)
					lineLength = 0;
				if (lineVal > 0) {
					MetricSection ms = new MetricSection(i, 0, i, lineLength,
							Integer.toString(lineVal));
					ms.setAnnotation("New Metric Info For Line: " + i);
					mSections.add(ms);
				}
			} catch (Exception e) {
				System.out.println("On line:" + i);
				e.printStackTrace();
			}
		}

		// Create a new Metric with this information for a range of 1 to 2
		ActualMetric met = new ActualMetric("Open/closing codeblock",
				new IntegerRange(1, 2));
		met.setMetricSections(mSections);

		// Set the metric to the mapping
		map.setMetric(met);

		// Add the mapping to the Metric Document
		mDoc.addMapping(map);
	}

	// Primitive detect underline
	private void underlineMapping(MetricDocument mDoc, IDocument iDoc) {
		Mapping map = new Mapping("Primitive Mapping", false);

		UnderlineAugmentation ma = new UnderlineAugmentation("Swiggle Underline");

		ma.setUnderlineType(UnderlineType.SwiggleUnderline);

		// Create a list of colours
		ma.addColor(new Color(null, 150, 150, 255));

		// Set mapping to augmentation
		map.setAugmentation(ma);

		// Now add some metric information
		// Add a new metric section to the hashmap
		Set<MetricSection> mSections = new HashSet<MetricSection>();
		for (int i = 0; i < iDoc.getNumberOfLines(); i++) {
			// Here we can add in the information for this line
			try {
				int start = iDoc.getLineOffset(i);
				int length = iDoc.getLineLength(i);
				String curLine = iDoc.get(start, length);
				// This is a plain substring test, so "print" or "interface" also match, and only
				// the first occurrence on a line gets a section.
				if (curLine.contains("int")) {
					int pos = curLine.indexOf("int");
					// The section spans the three characters of "int". If the match is at column
					// 4, it covers 4..7.
					MetricSection m = new MetricSection(i, pos, i, pos + 3, "1");
					mSections.add(m);
				}

			} catch (BadLocationException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Create a new Metric with this information, this hardcodes a set of
		// values in range to 0-1
		ActualMetric met = new ActualMetric("Primitive Detector",
				new IntegerRange(0, 1));
		met.setMetricSections(mSections);

		// Set the metric to the mapping
		map.setMetric(met);

		mDoc.addMapping(map);
	}

	public static MetricsGenerator getInstance() {
		return getPaperExamplesInstance();
	}

}
