package metricsprovider;

import editorListener.handlers.UpdatedEditor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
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
import telbeVia.model.mappings.MappingState;
import telbeVia.model.metrics.ActualMetric;
import telbeVia.model.metrics.IntegerRange;
import telbeVia.model.metrics.OrderedNominalRange;

import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.graphics.Color;

/**
 * Team patchwork metrics generator.
 * This class allows metrics to be generated for a specific file.
 * It notifies its observers when the metric has been generated.
 */
public class TeamPatchwork extends MetricsGenerator {

	//TODO: Only 1 active metricsgenerator at any time!!!
	public static TeamPatchwork getTeamPatchworkInstance() {
		// Created lazily on first request and then reused for every later call.
		if(mGen == null) {
			mGen = new TeamPatchwork();
		}
		// The cast holds only while mGen is the TeamPatchwork created here. Another generator
		// stored in the shared field first would make it fail.
		return (TeamPatchwork)mGen;
	}

	@Override
	public void generateMetrics(UpdatedEditor upEditor) {
		MetricFile mf = null;
		// Only the path is used, so every call builds a fresh document with the same fixed data
		// whatever the editor holds.
		MetricDocument mDoc = createModel(upEditor.getPath());
		mf = new MetricFile(upEditor.getDocument(), upEditor.getWorkbenchPart(), mDoc, upEditor.getPath(), true);
		// Observable.notifyObservers does nothing unless the changed flag is set first, so this
		// call must stay before it.
		setChanged();
		notifyObservers(mf);
	}

	/**
	 * Builds a metric document with fixed sample code age and editor metrics.
	 * @param iPath path of the file the document describes
	 * @return the populated metric document
	 */
	private MetricDocument createModel(IPath iPath) {

		IMetricOverlay mOverlay = MetricOverlayFactory.instance();
		MetricDocument mDoc = mOverlay.createMetricDocument(iPath);

		//1. Create a metric for CodeAge over an integer
		IntegerRange ir = new IntegerRange(0,1000);
		ActualMetric codeAge = new ActualMetric("CodeAge Metric", ir);
		Set<MetricSection> age = new HashSet<>();
		try {
			// "500" lies inside the 0–1000 range. If the constructor throws, the set stays empty
			// and the metric has no sections.
			MetricSection ms = new MetricSection(0, 0, 10, 22, "500");
			ms.setAnnotation("This code was written 2 days ago");
			age.add(ms);
		}catch(Exception e) {}
		codeAge.setMetricSections(age);

		//2. Create an arbitrary augmentation for code age
		BackgroundLineAugmentation bgLineAug = new BackgroundLineAugmentation("Age Colouring");
		bgLineAug.setEditable(false);
		bgLineAug.setAnnotations(true);
		bgLineAug.setImportance(60);
		List<Color> cols = new ArrayList<>();
		cols.add(new Color(null, 180, 180, 255));
		cols.add(new Color(null, 255, 255, 255));
		bgLineAug.setColors(cols);

		//3. Create a mapping between the two
		Mapping mapAge = new Mapping("Code Age Visuals");
		mapAge.setAugmentation(bgLineAug);
		mapAge.setMetric(codeAge);
		mapAge.setEditable(false);
		mapAge.setMappingState(MappingState.ActiveMapping);
		mDoc.addMapping(mapAge);



		//4. Create a metric for Line authors over an ordered list of names
		Map<Integer,String> developers = new HashMap<>();
		developers.put(1, "Paul");
		developers.put(2, "Peter");
		developers.put(3, "Patricia");
		OrderedNominalRange onr = new OrderedNominalRange(developers);
		ActualMetric devMet = new ActualMetric("EditedBy Metric",onr);
		Set<MetricSection> devBy = new HashSet<>();

		try {
			// Value "1" is the key of "Paul" in the developer range above, which matches the
			// annotation.
			MetricSection ms = new MetricSection(8,2, 10, 22, "1");
			ms.setAnnotation("Paul Wrote This!");
			devBy.add(ms);
		}catch(Exception e) {}
		devMet.setMetricSections(devBy);

		//5. Create an augmentation for margin chips
		MarginAugmentation margAug = new MarginAugmentation("Dev Margin Chips");
		margAug.setEditable(false);
		margAug.setAnnotations(true);
		margAug.setImportance(40);
		margAug.setIsLeft(false);
		margAug.setShape(ShapeType.roundedsquare, ShapeDirection.left);
		List<Color> cols2 = new ArrayList<>();
		// Three colours, one for each entry in the developer range.
		cols2.add(new Color(null, 180, 180, 255));
		cols2.add(new Color(null, 255, 180, 180));
		cols2.add(new Color(null, 180, 255, 180));
		margAug.setColors(cols2);

		//6. Create a Mapping
		Mapping mapDev = new Mapping("Last Edited By Visuals");
		mapDev.setAugmentation(margAug);
		mapDev.setMetric(devMet);
		mapDev.setEditable(false);
		mapDev.setMappingState(MappingState.ActiveMapping);
		mDoc.addMapping(mapDev);



		return mDoc;
	}

	/**
	 * Used to retrieve singleton instance.
	 * @return instance of TeamPatchwork, type MetricsGenerator
	 */
	public static MetricsGenerator getInstance() {
		// Returns the same object as getTeamPatchworkInstance, typed as the base class.
		return getTeamPatchworkInstance();
	}
}
