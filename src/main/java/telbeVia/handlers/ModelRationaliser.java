package telbeVia.handlers;

import telbeVia.model.augmentation.Augmentation;
import telbeVia.model.mappings.Mapping;
import telbeVia.model.metrics.ActualMetric;
import telbeVia.model.metrics.DerivedMetric;
import telbeVia.model.metrics.Metric;

/**
 * Holds no state, so a new instance per call behaves the same.
 */
public class ModelRationaliser {
	
	// the purpose of this class is to hold logic which abstracts
	// the replacement of one files' configurations with that of another
	public ModelRationaliser() {
		
	}
	
	/**
	 * Carries the "settings" of an old MetricsFile over into the new one. That is, we treat
	 * things like user-specification of DerivedMetrics, Augmentations and Mappings as "Settings", and
	 * entries of the new file with the same name are replaced by those of the old file.
	 * @param oldFile
	 * @param newFile
	 * @return newFile with the settings of oldFile applied
	 */
	public MetricFile rationalise(MetricFile oldFile, MetricFile newFile) {
		// For each old augmentation, the first new one of the same name is dropped and the old
		// instance added, so newFile ends up holding the old file's augmentations.
		for (Augmentation aug : oldFile.getMetricDocument().getAllAugmentations()) {
			// removing augs with the same name - is this good behaviour?
			Augmentation forRemoval = null;
			for (Augmentation newAug : newFile.getMetricDocument().getAllAugmentations()) {
				if (aug.getName().equals(newAug.getName())) {
					forRemoval = newAug;
					break;
				}	
			} 
			if (forRemoval != null) {
				// not removeAugmentation, which clears it from newFile's mappings: they keep
				// its name, and the closing pass points them at the carried one
				newFile.getMetricDocument().getAllAugmentations().remove(forRemoval);
			}
				newFile.getMetricDocument().addAugmentation(aug);
		}
		
		// Only DerivedMetrics are carried over; actual metrics stay those of newFile.
		for (Metric met : oldFile.getMetricDocument().getAllMetrics()) {
			if (met instanceof DerivedMetric) {
				String forRemoval = null;
				for (Metric newMet : newFile.getMetricDocument().getAllMetrics()) {
					if (met.getName().equals(newMet.getName())) {
						forRemoval = newMet.getName();
						break;
					}
				}
				if (forRemoval != null) {
					newFile.getMetricDocument().removeMetric(forRemoval);
				}
				// derive from newFile's metric of the name it names
				Metric from = newFile.getMetricDocument().getMetric(((DerivedMetric) met).derivedFrom());
				// If newFile has no ActualMetric under that name, the derived metric keeps the
				// underlying metric it already had.
				if (from instanceof ActualMetric) {
					((DerivedMetric) met).setUnderlyingMetric((ActualMetric) from);
				}
				newFile.getMetricDocument().addMetric(met);
			}
		}
		
		// Mappings are replaced by name in the same way as augmentations.
		for (Mapping map : oldFile.getMetricDocument().getAllMappings()) {
			String forRemoval = null;
			for (Mapping newMap : newFile.getMetricDocument().getAllMappings()) {
				if (map.getName().equals(newMap.getName())) {
					forRemoval = newMap.getName();
					break;
				}
			}
			if (forRemoval != null) {
				newFile.getMetricDocument().removeMapping(forRemoval);
			}
			// point the mapping at newFile's metric of the same name first, so that
			// adding it does not bring the old file's copy of that metric along
			Metric same = map.getMetric() == null ? null : newFile.getMetricDocument().getMetric(map.getMetric().getName());
			if (same != null) {
				map.setMetric(same);
			}
			newFile.getMetricDocument().addMapping(map);
		}
		
		// re-point each mapping at the metric and augmentation
		// instances now held by newFile
		for (Mapping map : newFile.getMetricDocument().getAllMappings()) {
			Metric m= map.getMetric();
			if (m != null) {
				Metric newM = newFile.getMetricDocument().getMetric(m.getName());
				map.setMetric(newM);
			}
			Augmentation a = map.getAugmentation();
			if (a != null) {
				Augmentation newA = newFile.getMetricDocument().getAugmentation(a.getName());
				map.setAugmentation(newA);
			}
		}
		
		// newFile is changed in place and returned.
		return newFile;
	}
}
