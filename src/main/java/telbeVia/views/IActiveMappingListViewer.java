package telbeVia.views;

import telbeVia.model.mappings.Mapping;

/**
 * Interface IActiveMappingListViewer. Interface for listening to changes on task lists
 */
public interface IActiveMappingListViewer {

	/** Adds the specified mapping to the viewer. */
	void addMapping(Mapping mapping);
	
	/** Removes the specified mapping from the viewer. */
	void removeMapping(Mapping mapping);

	/** Updates the specified mapping details. */
	void updateMapping(Mapping mapping);
}
