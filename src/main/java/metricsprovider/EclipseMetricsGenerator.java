package metricsprovider;

import editorListener.handlers.UpdatedEditor;

/**
 * Its generateMetrics body is empty, so this generator never notifies any observer.
 */
public class EclipseMetricsGenerator extends MetricsGenerator {
	/**
	 * Generate a basic set of metrics for a java file opened in the eclipse
	 * editor
	 * 
	 * @param editor
	 *            The updated editor holding the java file
	 */
	public void generateMetrics(UpdatedEditor editor) {

	}
}
