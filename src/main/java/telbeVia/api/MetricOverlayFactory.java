/*
 * Hands out one shared MetricOverlayAPI, created on the first call through a synchronized method
 * that checks for null again.
 */
package telbeVia.api;

public class MetricOverlayFactory {
	private static MetricOverlayAPI mOverlay;

	public static IMetricOverlay instance() {
		if (mOverlay == null)
			createMetricOverlay();
		return mOverlay;
	}

	private static final synchronized void createMetricOverlay() {
		if (mOverlay == null)
			mOverlay = new MetricOverlayAPI();
		return;
	}

}
