/*
 * Collects a metric document's non-stub mappings into one list for the active mapping table and
 * passes removals and edits on to the registered viewers. Listeners sit in a set, so adding one
 * viewer twice stores it once.
 */
package telbeVia.views;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import telbeVia.model.MetricDocument;
import telbeVia.model.mappings.Mapping;
import telbeVia.model.mappings.MappingState;

public class ActiveMappingList {

	private List<Mapping> mappings = new ArrayList<Mapping>();
	private Set<IActiveMappingListViewer> changeListeners = new HashSet<IActiveMappingListViewer>();
	
	public ActiveMappingList(MetricDocument mDoc) {
		initData(mDoc);
	}
	
	private void initData(MetricDocument mDoc) {
		// A null document leaves the list empty.
		if (mDoc != null) {
			for (Mapping mm : mDoc.getAllMappings()) {
				if(!mm.getMappingState().equals(MappingState.StubMapping))
					mappings.add(mm);
			}
		}
		
	}
	
	/**
	 * Returns the live list itself, so edits made through it notify no listener.
	 */
	public List<Mapping> getMappingList() {
		return mappings;
	}
	
	public void addMapping() {
	}
	
	public void removeMapping(Mapping map) {
		mappings.remove(map);
		// Listeners are told even when the mapping was not in the list.
		for(IActiveMappingListViewer client : changeListeners) {
			client.removeMapping(map);
		}
	}
	
	public void mappingChanged(Mapping map) {
		for(IActiveMappingListViewer client : changeListeners) {
			client.updateMapping(map);
		}
	}
	
	public void removeChangeListener(IActiveMappingListViewer viewer) {
		changeListeners.remove(viewer);
	}

	public void addChangeListener(IActiveMappingListViewer viewer) {
		changeListeners.add(viewer);
	}	
}
