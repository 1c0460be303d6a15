/*
 * Does only the base setup of viewer and widget and registers no listeners, so dispose has nothing
 * to release.
 */
package telbeVia.augmentationStrategies;

import telbeVia.handlers.MetricFile;
import telbeVia.model.mappings.Mapping;

public class HoverStrategy extends AugmentationStrategy {

	@Override
	public void update(MetricFile mf, Mapping mm) {
		super.update(mf, mm);
	}

	@Override
	public void dispose() {
		// Nothing to release

	}

}
