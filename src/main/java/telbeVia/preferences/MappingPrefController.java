package telbeVia.preferences;

import telbeVia.Activator;
import telbeVia.OverlayRegistry;
import telbeVia.handlers.MetricFile;
import telbeVia.handlers.MetricFileHandler;
import telbeVia.model.augmentation.Augmentation;
import telbeVia.model.mappings.ExponentialIStrategy;
import telbeVia.model.mappings.InterpolationStrategy;
import telbeVia.model.mappings.LinearIStrategy;
import telbeVia.model.mappings.LogIStrategy;
import telbeVia.model.mappings.Mapping;
import telbeVia.model.mappings.MappingState;
import telbeVia.model.mappings.MetricLogIStrategy;
import telbeVia.model.metrics.Metric;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.ui.PlatformUI;

/**
 * MappingPrefController controls the management of preferences relating to the management of mappings
 */

public class MappingPrefController {
	/**
	 * The controller and the page share the plugin preference store. Field editors and the
	 * controller exchange mapping values only through the keys declared on the page.
	 */
	private MetricFile mf;
	private MappingPreferencePage mPref;
	private IPreferenceStore store;
	/**
	 * The current mapping being worked on. It is null until a mapping
	 * has been selected or added.
	 */
	protected Mapping curMap;
	
	/**
	 * The file may be null. The name getters then return empty arrays, and the add listener does
	 * nothing.
	 */
	public MappingPrefController(MetricFile mf, MappingPreferencePage mPreferencePage) {
		this.mf=mf;
		this.mPref=mPreferencePage;
		curMap=null;
		store = Activator.getDefault().getPreferenceStore();
	}


	/**
	 * Acts only when the mapping's name is already an item of the selector. Otherwise the call is
	 * ignored. It then reloads the whole form from the document by that name.
	 */
	public void setActiveMapping(Mapping m) {
		int index;
		if ((index=mPref.getMapSelector().indexOf(m.getName())) >-1 ) {
			mPref.getMapSelector().select(index);
			mPref.getMapSelector().setText(m.getName());
			mPref.getMapSelector().update();
			onMapSelection(m.getName());
		}
	}
	
	/**
	 * Fills the store, the selectors and the field editors with the data of the named Mapping.
	 * @param selectedMapName
	 */
	public void onMapSelection(String selectedMapName) {
		// The mapping is looked up again by name, so curMap always becomes the document's own
		// instance.
		this.curMap = mf.getMetricDocument().getMapping(selectedMapName);
		mPref.setEditable(curMap.canEdit());
		//Set up preferences.
		this.store.setValue(MappingPreferencePage.MAP_NAME, curMap.getName());
		// Status is stored in readable form. This is the same form getStatusTypes gives the radio
		// values, so a radio button is selected. operateOnMapping converts it back with makeEnum.
		this.store.setValue(MappingPreferencePage.MAP_STATUS, EnumConverter.makeReadable(curMap.getMappingState().toString()));
		this.store.setValue(MappingPreferencePage.MAP_INTERPOLATE, curMap.getInterpolationType().getType());
		//Combo boxes
		mPref.getMetricSelector().select(mPref.getMetricSelector().indexOf(curMap.getMetric().getName()));
		mPref.getAugSelector().select(mPref.getAugSelector().indexOf(curMap.getAugmentation().getName()));
		mPref.getInterSelector().select(mPref.getInterSelector().indexOf(curMap.getInterpolationType().getType()));
		//Special case for constant:
		InterpolationStrategy is = curMap.getInterpolationType();
		if (is instanceof LogIStrategy) {
			this.store.setValue(MappingPreferencePage.MAP_INTERCONST, ((LogIStrategy)is).getConstant());
		} else if (is instanceof ExponentialIStrategy) {
			this.store.setValue(MappingPreferencePage.MAP_INTERCONST, ((ExponentialIStrategy)is).getConstant());
		} else {
			// Strategies without a constant still get a numeric value, so the integer field editor
			// loads something that parses.
			this.store.setValue(MappingPreferencePage.MAP_INTERCONST, "0");
		}
		//Constant may or may not need to be displayed.
		if(needsConstant(store.getString(MappingPreferencePage.MAP_INTERPOLATE))) {
			mPref.setSpeciality(new MetricLogIStrategy().getType());
		} else {
			mPref.setSpeciality(null);
		}
		//Set up field editors.
		for(FieldEditor edit:mPref.getFieldEditors()) {
			edit.load();
		}
	}
	
	/**
	 * Copies the form into the given mapping and returns that same object. It reads the store, so
	 * storeAll must run first. MappingState.valueOf throws if the converted status names no
	 * constant.
	 */
	private Mapping operateOnMapping(Mapping mapper) {
		mapper.setName(this.store.getString(MappingPreferencePage.MAP_NAME));
		mapper.setMappingState(MappingState.valueOf(EnumConverter.makeEnum(this.store.getString(MappingPreferencePage.MAP_STATUS))));
		mapper.setAugmentation(mf.getMetricDocument().getAugmentation(mPref.getAugSelector().getText()));
		mapper.setMetric(mf.getMetricDocument().getMetric(mPref.getMetricSelector().getText()));
		// The constant is set on the strategy object the registry returns for the combo text.
		InterpolationStrategy is = OverlayRegistry.getInstance().getInterpolation(mPref.getInterSelector().getText());
		if (is instanceof LogIStrategy) {
			((LogIStrategy)is).setConstant(this.store.getDouble(MappingPreferencePage.MAP_INTERCONST));
		} else if (is instanceof ExponentialIStrategy) {
			((ExponentialIStrategy)is).setConstant(this.store.getDouble(MappingPreferencePage.MAP_INTERCONST));
		}
		mapper.setInterpolationType(is);
		return mapper;
	}
	
	/**
	 * setItems replaces all items and drops the selection, so the name is re-selected afterwards.
	 * A null or empty name leaves nothing selected.
	 */
	private void updateSelector(String curSelected) {
		this.mPref.getMapSelector().setItems(getNamedMappings());
		if (curSelected != null && !curSelected.isEmpty()) {
			int i=this.mPref.getMapSelector().indexOf(curSelected);
			mPref.getMapSelector().select(i);
		} else {
			mPref.getMapSelector().clearSelection();
		}
	}

	
	/**
	 * getInterNames uses the OverlayRegistry instance to return the names of all the possible
	 * interpolations.
	 */
	public String[] getInterNames() {
		return OverlayRegistry.getInstance().getAllInterNames();
	}
	
	/**
	 * Returns the names of all the mappings associated with the current {@link MetricFile}
	 */
	public String[] getNamedMappings() {
		// With no file, an empty array is returned, so the combos start with no items.
		String[] names = new String[0];
		if (this.mf !=null){
			names = new String[this.mf.getMetricDocument().getAllMappings().size()];
			int count=0;
			for (Mapping mm : this.mf.getMetricDocument().getAllMappings()) {
				names[count++] = mm.getName();
			}
			return names;
		} else {
			return names;
		}
	}
	/**
	 * Returns the names of all the metrics associated with the current {@link MetricFile}
	 */
	public String[] getNamedMetrics() {
		String[] names = new String[0];
		if (this.mf !=null){
			names = new String[this.mf.getMetricDocument().getAllMetrics().size()];
			int count=0;
			for (Metric mm : this.mf.getMetricDocument().getAllMetrics()) {
				names[count++] = mm.getName();
			}
			return names;
		} else {
			return names;
		}
	}
	/**
	 * Returns the names of all the augmentations associated with the current {@link MetricFile}
	 */
	public String[] getNamedAugs() {
		String[] names = new String[0];
		if (this.mf !=null){
			names = new String[this.mf.getMetricDocument().getAllAugmentations().size()];
			int count=0;
			for (Augmentation mm : this.mf.getMetricDocument().getAllAugmentations()) {
				names[count++] = mm.getName();
			}
			return names;
		} else {
			return names;
		}
	}
	
	
	/**
	 * getStatusTypes returns one row per MappingState except the first.
	 * Each row holds the readable state name twice, as label and value for a radio group.
	 */
	public String[][] getStatusTypes() {
		MappingState[] allStates = MappingState.values();
		// One row per state except ordinal 0. For example, four states give three rows, and a
		// single-state enum gives none. Each placeholder row is replaced by a two-element
		// label/value row.
		String[][] status = new String[allStates.length-1][1];
		int count =0;
		for(MappingState state: allStates) {
			if (state.ordinal()>0) {
				String[] row = { EnumConverter.makeReadable(state.name()),EnumConverter.makeReadable(state.name()) };
				status[count++] = row ;
			}
		}
		return status;
	}
	
	
	/**
	 * getComboListener listens for a change in the combo selector, and updates the mapping. 
	 */
	public SelectionListener getComboListener() {
		return new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}

			@Override
			public void widgetSelected(SelectionEvent e) {
				// The item text is the mapping name that onMapSelection looks up.
				String selected = ((Combo)e.widget).getItem(((Combo)e.widget).getSelectionIndex());
				onMapSelection(selected);
			}
		};
	}
	
	/**
	 * getInterpolateComboListener listens for a change in the interpolation combo selector and lets the 
	 * mapping preferences object know what it wants to do.
	 */
	public SelectionListener getInterpolateComboListener() {
		return new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				String selected = ((Combo)e.widget).getItem(((Combo)e.widget).getSelectionIndex());
				// putValue writes without firing property-change events. Only the constant panel's
				// visibility depends on this value here.
				store.putValue(MappingPreferencePage.MAP_INTERPOLATE, selected);
				if(needsConstant(store.getString(MappingPreferencePage.MAP_INTERPOLATE))) {
					mPref.setSpeciality(new MetricLogIStrategy().getType());
				} else {
					mPref.setSpeciality(null);
				}
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
		};				

	}

	/**
	 * Determines whether a constant is required for the 
	 * given string specifier.
	 */
	private boolean needsConstant(String string) {
		// Only the linear type needs no constant. Any other string, including null or an unknown
		// name, counts as needing one.
		boolean interable=true;
		if (new LinearIStrategy().getType().equals(string)) {
			interable=false;
		}
		return interable;
	}


	/**
	 * Listen for when the user pushes the add button.
	 * When this occurs, a new mapping is created. 
	 * If its name is unique, the mapping is added.
	 */
	public SelectionListener getAddListener() {
		return new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {}

			@Override
			public void widgetSelected(SelectionEvent arg0) {
				if (mf != null) {
					// Editor values must be flushed into the store before the name is read from
					// it.
					storeAll();
					String theName = store.getString(MappingPreferencePage.MAP_NAME);
					//Is this a good name ?
					if (!mf.getMetricDocument().isMappingNameUnique(theName)) {
						//no...
						queryDialog("Duplicate Mapping","You are trying to create an mapping with a name that already exists.", MessageDialog.ERROR);
					} else {
						//YES! 
						newMapping();
					}
				}
			}
		};
	}

	/**
	 * If the user has edited an mapping, and wishes to update it. Can send update with same name.
	 */
	public SelectionListener getUpdateListener() {
		return new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Unchanged name: update directly. Renamed to a free name: ask first. Renamed to a
				// taken name: warn and change nothing.
				if (curMap != null) {
					//Update was pressed, flush changes
					storeAll();
					String theName = store.getString(MappingPreferencePage.MAP_NAME);
					//If name is the same, then just update
					if (curMap.getName().equals(theName))
						updateMapping();
					else if (mf.getMetricDocument().isMappingNameUnique(theName)) {
						if (queryDialog("Name Changed", "You have changed the name of the mapping from \"" +curMap.getName()+"\" to \""+theName+"\".\nDo you still want to update?", MessageDialog.QUESTION)){
							updateMapping();
						}
					} else {
						queryDialog("Name Conflict", "You have changed the name of the mapping to one that is not unique.\n Please change it if you wish to update.", MessageDialog.WARNING);
					}
				}
			}
		};
	}
	
	/**
	 * If the user pushes delete, delete the thing
	 */
	public SelectionListener getDeleteListener() {
		return new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Deletion always removes curMap by its original name. The edited name only
				// decides which prompt is shown.
				if (curMap != null) {
					//We delete something
					storeAll();
					//Check name data has not been changed...
					String theName = store.getString(MappingPreferencePage.MAP_NAME);
					//If no change, just delete
					if (curMap.getName().equals(theName)) {
						if (queryDialog("Delete Confirmation", "Are you sure you wish to delete this mapping?", MessageDialog.QUESTION))
							deleteMapping();
					} else if (!mf.getMetricDocument().isMappingNameUnique(theName)) {
						//We have changed name to another mapping
						queryDialog("Delete Problem","You have changed the name of this mapping to \nthat of another. Please change it to something unique.",MessageDialog.ERROR);
					} else {
						//Unique name, confirm deletion
						if (queryDialog("Delete Confirmation","You have changed the name of this mapping from \"" +curMap.getName()+"\" to \""+theName+"\".\n" +
								"Are you sure you still wish to delete it?", MessageDialog.QUESTION))
							deleteMapping();
					}
				}
			}
		};
	}
	
	/**
	 * Simply, resets the form. 
	 */
	public SelectionListener getResetListener() {
		return new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}

			@Override
			public void widgetSelected(SelectionEvent e) {
				resetPage();
			}
		};
	}
	
	/**
	 * The name is passed to the constructor and set again by operateOnMapping. The mapping is
	 * added before the selector is rebuilt, so its name is among the items. setActiveMapping then
	 * reloads the form, and update(mf, true) writes the file.
	 */
	private void newMapping() {
		Mapping mapper = new Mapping(this.store.getString(MappingPreferencePage.MAP_NAME));
		this.curMap = operateOnMapping(mapper);
		mf.getMetricDocument().addMapping(curMap);
		//Update the mapping selector
		updateSelector(curMap.getName());
		//Select the newly added thing
		setActiveMapping(curMap);
		//Call MetricFileHandler.update(mF,boolean) with true to flush changes
		MetricFileHandler.getInstance().update(mf, true);
	}
	
	/**
	 * The document's mapping is edited in place, so a rename takes effect without removing and
	 * re-adding it.
	 */
	private void updateMapping() {
		//update
		curMap = operateOnMapping(curMap);
		updateSelector(curMap.getName());
		//Select the updated mapping
		setActiveMapping(curMap);
		//Call MetricFileHandler.update(mF,boolean) with true to flush changes
		MetricFileHandler.getInstance().update(mf, true);
	}
	
	/**
	 * The document is written before the form is cleared.
	 */
	private void deleteMapping() {
		mf.getMetricDocument().removeMapping(curMap.getName());
		MetricFileHandler.getInstance().update(mf, true);
		resetPage();
	}
	
	/**
	 * Prior to storing the values in the combos, we need to make sure all the temporary "field editors"
	 * know the correct values to store. These are the field editors located on the lower part of the form.
	 */
	private void storeAll() {
		for(FieldEditor cur:mPref.getFieldEditors()) {
			cur.store();
		}
	}
	
	/**
	 * Returns true only when the first button (OK or Yes) is pressed. Error and warning callers
	 * ignore the result.
	 */
	private boolean queryDialog(String title, String contents, int type) {
		return MessageDialog.open(type, PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), title, contents, MessageDialog.NONE);
	}
	
	/**
	 * Store defaults are restored first, so the editors' loadDefault in reset shows the same
	 * values.
	 */
	private void resetPage() {
		this.store.setToDefault(MappingPreferencePage.MAP_NAME);
		this.store.setToDefault(MappingPreferencePage.MAP_INTERCONST);
		this.store.setToDefault(MappingPreferencePage.MAP_INTERPOLATE);
		this.store.setToDefault(MappingPreferencePage.MAP_STATUS);
		updateSelector(null);
		this.mPref.reset();	
	}

}
