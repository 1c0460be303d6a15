package metricsprovider;

import editorListener.handlers.EditorListener;
import editorListener.handlers.UpdatedEditor;

import java.util.Observable;
import java.util.Observer;

/**
 * A singleton observer to listen on Editor changes, so it can parse a java file
 * for a title change
 */
public class ListenerObserver implements Observer {
	protected static ListenerObserver obs;

	protected ListenerObserver() {
		// Registration happens in the constructor, so updates start once getInstance has been
		// called.
		EditorListener.getInstance().addObserver(this);
	}

	/**
	 * Singleton instantiation pattern
	 * 
	 * @return The only instance of the ListenerObserver
	 */
	public static ListenerObserver getInstance() {
		if (obs == null)
			obs = new ListenerObserver();
		return obs;
	}

	/**
	 * This is called when the Editor Listener is updated with a new editor
	 */
	public void update(Observable observable, Object data) {
		if (data instanceof UpdatedEditor) {
			// Grab the Generator for this paper
			MetricsGenerator metGen = PaperExamples.getInstance();
			metGen.generateMetrics((UpdatedEditor) data);
		}
	}

}
