package metricsprovider;

import editorListener.handlers.UpdatedEditor;

import java.util.Observable;

import telbeVia.api.MetricOverlayFactory;

/**
 * Represents an abstract metric generator.
 */
public abstract class MetricsGenerator extends Observable {
	/**
	 * One field for every subclass; it holds whichever generator was created first.
	 */
	protected static MetricsGenerator mGen;

	/**
	 * Every generator registers the overlay as its observer, and that is how notifyObservers
	 * reaches it.
	 */
	protected MetricsGenerator() {
		// The metric overlay observes the generated metric files
		this.addObserver(MetricOverlayFactory.instance());
	}

	/**
	 * Return an instant of the MetricsGenerator Factory
	 * 
	 * @return An instantiated MetricsGenerator instance
	 */
	public static MetricsGenerator getInstance() {
		// This returns null until some subclass's own getInstance has created the generator.
		return mGen;
	}

	/**
	 * Generate a basic set of metrics for a java file opened in the eclipse
	 * editor
	 * 
	 * @param upEditor
	 *            The updated editor holding the java file
	 */
	public abstract void generateMetrics(UpdatedEditor upEditor);
}
