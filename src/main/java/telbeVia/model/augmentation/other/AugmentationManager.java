/*
 * Rebuilds the set of shown mappings whenever a new MetricFile is selected. Every previously shown
 * augmentation is disabled, and the file's active and usable mappings are collected. The shared
 * MarginController then recomputes margin slots for them, and only after that is each collected
 * augmentation updated.
 */
package telbeVia.model.augmentation.other;

import java.util.HashSet;
import java.util.Set;

import telbeVia.handlers.MetricFile;
import telbeVia.model.mappings.Mapping;
import telbeVia.model.mappings.MappingState;

public class AugmentationManager {

	private MetricFile curMF = null;
	private Set<Mapping> activeDisplays = new HashSet<Mapping>();
	private MarginController mControl = MarginController.getCurInstance();
	/**
	 * Updates all mappings that need to be updated for a the newly selected entity.
	 */
	public void updateDisplay(MetricFile mf) {
		// A null file changes nothing, so the current displays and curMF stay as they were.
		if(mf != null) {
			curMF = mf;

			// This copy is made before clearAllDisplays empties activeDisplays, so the loop can
			// still tell which mappings were shown before.
			Set<Mapping> pastDisplays = new HashSet<Mapping>(activeDisplays);
			clearAllDisplays();
			for(Mapping mm : curMF.getMetricDocument().getAllMappings()) {
				// a mapping whose augmentation was removed has nothing to draw
				if(mm.getMappingState().equals(MappingState.ActiveMapping) && mm.isUsable()) {
					activeDisplays.add(mm);
					continue;
				} else if(pastDisplays.contains(mm) && mm.getAugmentation() != null) {
					mm.getAugmentation().disable();
				}
			}
			
			mControl.generateNewMargins(activeDisplays, true);
			for(Mapping mm : activeDisplays) {
				mm.getAugmentation().update(mf, mm);
			}
		}
	}

	public void clearAllDisplays() {
		for(Mapping mm : activeDisplays) {
			if(mm.getAugmentation() != null)
				mm.getAugmentation().disable();
		}
		activeDisplays.clear();
	}
	
}
