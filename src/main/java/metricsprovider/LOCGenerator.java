package metricsprovider;

import editorListener.handlers.UpdatedEditor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import telbeVia.api.IMetricOverlay;
import telbeVia.api.MetricOverlayFactory;
import telbeVia.handlers.MetricFile;
import telbeVia.model.MetricDocument;
import telbeVia.model.MetricSection;
import telbeVia.model.mappings.Mapping;
import telbeVia.model.metrics.ActualMetric;
import telbeVia.model.metrics.IntegerRange;

import org.eclipse.jface.text.IDocument;

@Deprecated
public class LOCGenerator extends MetricsGenerator {
	/**
	 * Return an instant of the LOC Generator Factory
	 * 
	 * @return An instantiated LOC Generator instance
	 */
	public static LOCGenerator getLOCGeneratorInstance() {
		// mGen is one field shared by every MetricsGenerator subclass, so whichever generator is
		// created first fills it for all of them.
		if (mGen == null)
			mGen = new LOCGenerator();
		// The cast only succeeds if that first instance was an LOCGenerator; an instance of any
		// other subclass throws ClassCastException here.
		return (LOCGenerator) mGen;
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

		// Try and get the file
		IMetricOverlay mOverlay = MetricOverlayFactory.instance();
		// The document starts empty here, and no mapping is added to it before it is sent out.
		MetricDocument mDoc = mOverlay.createMetricDocument(upEditor.getPath());
		mf = new MetricFile(upEditor.getDocument(), upEditor.getWorkbenchPart(), mDoc, upEditor.getPath(), true);

		// Notify observers
		setChanged();
		// Observable delivers only after setChanged, so dropping that call stops the overlay from
		// receiving the file.
		notifyObservers(mf);
	}

	// A pretty simple mapping function, takes the line number of all the lines
	// in an IDocument and adds the number (converted to a string) to a
	// MetricSection
	private void createMapping(MetricDocument mDoc, IDocument iDoc, String displayType) {

		int lines = iDoc.getNumberOfLines();

		// For this we have two colours
		Map<String, String> props = new HashMap<String, String>();
		props.put("Color1", "{250,20,20}");
		props.put("Color2", "{20,20,250}");
		props.put("Shape", "downtri");

		Mapping map = new Mapping("LOC Mapping2", displayType, props);

		Set<MetricSection> mSections = new HashSet<MetricSection>();
		for (int i = 0; i < lines; i++) {
			// Here we can add in the information for this line
			try {
				// getLineLength counts the line delimiter, so "abc\n" gives 4 and the section ends
				// at column 3. An empty final line gives -1, which is clamped to zero below.
				int lineLength = (iDoc.getLineLength(i)) - 1;

				if (lineLength < 0)
					lineLength = 0;

				MetricSection ms = new MetricSection(i, 0, i, lineLength, Integer.toString(i));
				ms.setAnnotation("New Metric Info For Line: " + i);
				mSections.add(ms);
			} catch (Exception e) {
				// A line that throws is logged and skipped, and the remaining lines are still
				// mapped.
				e.printStackTrace();
			}
		}

		// Create a new Metric with this information for a range of 0 to #lines
		ActualMetric met = new ActualMetric("Current Line2", new IntegerRange(0, lines));
		// The range runs from zero to the line count. A 120-line file gives 0..120, while the line
		// values only reach 119.
		met.setMetricSections(mSections);

		// Set the metric to the mapping
		map.setMetric(met);

		// Add the mapping to the Metric Document
		mDoc.addMapping(map);
	}

	// Another mapping function, this one adds the line number as the value of
	// each line
	private void createMapping2(MetricDocument mDoc, IDocument iDoc, String displayType) {
		// Line Length Changer
		int lines = iDoc.getNumberOfLines();

		Map<String, String> props = new HashMap<String, String>();
		props.put("Color1", "{140,250,250}");

		props.put("Color2", "{250,140,140}");
		Mapping map = new Mapping("LOC Mapping", displayType, props);

		// Make a new metric (with an integer range)
		map.setMetric(new ActualMetric("Current Line", new IntegerRange(0, lines)));

		// Add a new metric section to the hashmap
		Set<MetricSection> mSections = new HashSet<MetricSection>();
		for (int i = 0; i < lines; i++) {
			// Here we can add in the information for this line
			try {
				int lineLength = (iDoc.getLineLength(i)) - 1;

				if (lineLength < 0)
					lineLength = 0;
				MetricSection ms = new MetricSection(i, 0, i, lineLength, Integer.toString(i));
				mSections.add(ms);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Create a new Metric with this information for a range of 0 to #lines
		ActualMetric met = new ActualMetric("Current Line3", new IntegerRange(0, lines));
		met.setMetricSections(mSections);

		// Set the metric to the mapping
		map.setMetric(met);

		// Add the mapping to the Metric Document
		mDoc.addMapping(map);
	}

	// Another mapping function, this one adds a SQUIGGLY LINE
	private void createMapping3(MetricDocument mDoc, IDocument iDoc, String displayType) {
		// Line Length Changer
		int lines = iDoc.getNumberOfLines();

		Map<String, String> props = new HashMap<String, String>();
		props.put("Color1", "{255,250,170}");
		props.put("Color2", "{20,250,150}");
		props.put("Underline Type", "squiggle");
		Mapping map = new Mapping("LOC Mapping3", displayType, props);

		// Add a new metric section to the hashmap
		Set<MetricSection> mSections = new HashSet<MetricSection>();
		for (int i = 0; i < lines; i++) {
			// Here we can add in the information for this line
			try {
				int lineLength = (iDoc.getLineLength(i)) - 1;

				if (lineLength < 0)
					lineLength = 0;
				MetricSection ms = new MetricSection(i, 0, i, lineLength, Integer.toString(i));
				mSections.add(ms);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Create a new Metric with this information for a range of 0 to #lines
		ActualMetric met = new ActualMetric("Current Line4", new IntegerRange(0, lines));
		met.setMetricSections(mSections);

		// Set the metric to the mapping
		map.setMetric(met);

		// Add the mapping to the Metric Document
		mDoc.addMapping(map);
	}

	/**
	 * This hides MetricsGenerator.getInstance, so calling it through this class creates the
	 * instance instead of returning null.
	 */
	public static MetricsGenerator getInstance() {
		return getLOCGeneratorInstance();
	}

}
