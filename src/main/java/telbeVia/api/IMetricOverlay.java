package telbeVia.api;

import java.util.Observer;

import telbeVia.model.MetricDocument;

import org.eclipse.core.runtime.IPath;

/**
 * The API that can be accessed by other plugins
 */
public interface IMetricOverlay extends Observer  {

	/**
	 * Creates an empty metric document
	 * @param path The path associated with this document
	 * @return A metric document
	 */
	public MetricDocument createMetricDocument(String path);
	
	/**
	 * Creates an empty metric document
	 * @param path The path associated with this document
	 * @return A metric document
	 */
	public MetricDocument createMetricDocument(IPath path);
}
