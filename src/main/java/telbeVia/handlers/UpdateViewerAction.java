/*
 * Passes the MetricFile inside a MetricEvent to property-change listeners under the METRIC_FILE
 * key, then runs the normal Action handling.
 */
package telbeVia.handlers;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Event;

public class UpdateViewerAction extends Action {
	public static final String METRIC_FILE = "MetricFile";
	
	public UpdateViewerAction() {
		
	}
	
	@Override
	public void runWithEvent(Event event) {
		if (event instanceof MetricEvent) {
			firePropertyChange(METRIC_FILE, null, ((MetricEvent) event).getCurMetricFile());
		}
		super.runWithEvent(event);
	}
}
