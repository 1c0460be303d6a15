package metricsprovider;

import editorListener.handlers.UpdatedEditor;

import java.util.HashSet;
import java.util.Set;

import telbeVia.api.IMetricOverlay;
import telbeVia.api.MetricOverlayFactory;
import telbeVia.handlers.MetricFile;
import telbeVia.model.MetricDocument;
import telbeVia.model.MetricSection;
import telbeVia.model.augmentation.BackgroundLineAugmentation;
import telbeVia.model.augmentation.MarginAugmentation;
import telbeVia.model.augmentation.other.ShapeDirection;
import telbeVia.model.augmentation.other.ShapeType;
import telbeVia.model.mappings.Mapping;
import telbeVia.model.metrics.ActualMetric;
import telbeVia.model.metrics.IntegerRange;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.graphics.Color;

public class LineLengthGenerator extends MetricsGenerator {
	/**
	 * Return an instant of the Line Length Generator Factory
	 * 
	 * @return An instantiated Line Length Generator instance
	 */
	public static LineLengthGenerator getLineLengthGeneratorInstance() {
		if (mGen == null)
			mGen = new LineLengthGenerator();
		// This throws ClassCastException if mGen was already filled by a different generator
		// subclass.
		return (LineLengthGenerator) mGen;
	}

	/**
	 * Generate a basic set of metrics for a java file opened in the eclipse
	 * editor
	 * 
	 * @param upEditor
	 *            The updated editor holding the java file
	 */
	public void generateMetrics(UpdatedEditor upEditor) {
		System.out.println("Generate");
		MetricFile mf = null;

		// Try and get the file
		IMetricOverlay mOverlay = MetricOverlayFactory.instance();
		MetricDocument mDoc = mOverlay.createMetricDocument(upEditor.getPath());
		mf = new MetricFile(upEditor.getDocument(), upEditor.getWorkbenchPart(), mDoc, upEditor.getPath(), true);

		// Line Length
		createMapping(mDoc, upEditor.getDocument());
		// Curly Brace Mapping
		createMapping2(mDoc, upEditor.getDocument());

		// Notify observers
		setChanged();
		// Both mappings are added to mDoc before this point, so observers get the finished
		// document. Without setChanged nothing would be delivered.
		notifyObservers(mf);
	}

	// Simple Line Visualisation
	private void createMapping(MetricDocument mDoc, IDocument iDoc) {
		int lines = iDoc.getNumberOfLines();

		Mapping map = new Mapping("Line Length Map", false);
		BackgroundLineAugmentation ma = new BackgroundLineAugmentation(
				"A line augmentation");
		ma.addColor(new Color(null, 255, 255, 255));
		ma.addColor(new Color(null, 0, 200, 0));
		map.setAugmentation(ma);
		Set<MetricSection> mSections = new HashSet<MetricSection>();

		int linesize = 0;
		for (int i = 0; i < lines; i++) {
			try {
				// Subtracting one drops the delimiter that getLineLength counts, so "abc\n" gives
				// 4 - 1 = 3. An empty final line gives -1, which is clamped to zero.
				int lineLength = (iDoc.getLineLength(i)) - 1;

				if (lineLength < 0)
					lineLength = 0;
				// Lines whose adjusted length is zero get no section.
				if (lineLength > 0) {
					MetricSection ms = new MetricSection(i, 0, i, lineLength,
							Integer.toString(lineLength));
					ms.setAnnotation("New Metric Info For Line: " + i);
					mSections.add(ms);
				}
				// linesize ends as the longest adjusted length. Lines of 10, 40 and 25 give a
				// range of 0..40, and an empty document gives 0..0.
				if (lineLength > linesize)
					linesize = lineLength;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Create a new Metric with this information for a range of 0 to the
		// longest line length
		ActualMetric met = new ActualMetric("Current Line2", new IntegerRange(
				0, linesize));
		met.setMetricSections(mSections);

		// Set the metric to the mapping
		map.setMetric(met);

		// Add the mapping to the Metric Document
		mDoc.addMapping(map);
	}

	// Left Margin Brace Detection
	private void createMapping2(MetricDocument mDoc, IDocument iDoc) {
		int lines = iDoc.getNumberOfLines();
		Mapping map = new Mapping("LOC Mapping2", false);
		MarginAugmentation ma = new MarginAugmentation("A margin augmentation");
		ma.addColor(new Color(null, 20, 250, 20));
		ma.addColor(new Color(null, 240, 20, 20));
		ma.setShape(ShapeType.doublearrow, ShapeDirection.up);
		ma.setIsLeft(true);
		ma.setDiscrete(true);
		map.setAugmentation(ma);

		Set<MetricSection> mSections = new HashSet<MetricSection>();
		for (int i = 0; i < lines; i++) {
			try {
				int lineLength = (iDoc.getLineLength(i)) - 1;
				int lineVal = 0;

				// The "{" test runs after the "}" test, so a line holding both, such as "} else
				// {", ends with value 2.
				if ((iDoc.get(iDoc.getLineOffset(i),
						iDoc.getLineLength(i)).contains("}")))
					lineVal = 1;
				if ((iDoc.get(iDoc.getLineOffset(i),
						iDoc.getLineLength(i)).contains("{")))
					lineVal = 2;

				if (lineLength < 0)
					lineLength = 0;
				// Lines without a brace get no section, which keeps every value inside the 1..2
				// range.
				if (lineVal > 0) {
					MetricSection ms = new MetricSection(i, 0, i, lineLength,
							Integer.toString(lineVal));
					ms.setAnnotation("New Metric Info For Line: " + i);
					mSections.add(ms);
				}
			} catch (Exception e) {
				// The failing line number is printed and that line is skipped; later lines are
				// still checked.
				System.out.println("On line:" + i);
				e.printStackTrace();
			}
		}

		// Create a new Metric with this information for a range of 1 to 2
		ActualMetric met = new ActualMetric("Current Line3", new IntegerRange(
				1, 2));
		met.setMetricSections(mSections);

		// Set the metric to the mapping
		map.setMetric(met);

		// Add the mapping to the Metric Document
		mDoc.addMapping(map);
	}

	/**
	 * This hides MetricsGenerator.getInstance, so calling it through this class creates the
	 * instance if needed.
	 */
	public static MetricsGenerator getInstance() {
		return getLineLengthGeneratorInstance();
	}

}
