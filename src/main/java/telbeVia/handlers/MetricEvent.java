/*
 * Wraps a MetricFile in an SWT Event for Action.runWithEvent.
 */
package telbeVia.handlers;

import org.eclipse.swt.widgets.Event;

public class MetricEvent extends Event {
	private MetricFile mf;
	
	public MetricEvent(MetricFile mf) {
		this.mf = mf;
	}
	
	public MetricFile getCurMetricFile() {
		return mf;
	}
}
