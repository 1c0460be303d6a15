package telbeVia.handlers;

import telbeVia.Activator;
import telbeVia.DefaultAugmentations;
import telbeVia.augmentationStrategies.ForcedDisplayStrategy;
import telbeVia.model.augmentation.Augmentation;
import telbeVia.model.augmentation.other.AugmentationManager;
import telbeVia.model.mappings.Mapping;
import telbeVia.preferences.TelbeViaPreferencePage;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Singleton that tracks the current MetricFile, records it in the DocumentTracker and refreshes
 * the viewer and the editor display.
 */
public class MetricFileHandler {
	
	private static MetricFileHandler fHandler;
	
	private DocumentTracker dTracker = DocumentTracker.getInstance();
	
	// our augmentation display handler class for painting augs
	// onto the local editor
	private AugmentationManager disManager = new AugmentationManager();
	
	private UpdateViewerAction updateViewer = new UpdateViewerAction();
	
	// the currently active metric file
	private MetricFile curMf;
	
	// flag to determine whether all mappings should be on
	private boolean allOn = false;
	
	private MetricFileHandler(){
	}
	
	public static MetricFileHandler getInstance() {
		if (fHandler == null) {
			fHandler = new MetricFileHandler();
		}
		return fHandler;
	}
	
	
	/**
	 * Call this whenever a MetricFile has been activated 
	 * @param mf
	 * @param internal - is this update a consequence of an internal change?
	 */
	public synchronized void update(MetricFile mf, boolean internal) {
		// return if the MetricFile passed is null
		if (mf == null) {
			return;
		}
		
		// Unless all mappings are forced on, every mapping of the incoming file starts disabled.
		if (!allOn) {
			mf.getMetricDocument().disableAllMappings();
		}
		
		// No file has been current yet, so there are no settings to carry over.
		if (curMf == null) {
			if (checkUseDefaults()) {
				for (Augmentation au : DefaultAugmentations.getDefaultAugmentations()) {
					mf.getMetricDocument().addAugmentation(au);
				}
			}
		} else {
			if (internal) {
				// if the change is internal then simply update
				this.curMf = mf;
			} else if (updatedFileOfCurrent(mf)) {
				// a new version of the current file: carry the previous settings over
				System.out.println("This is an updated file");
				if (metricsUnchanged(mf)) {
					mf = new ModelRationaliser().rationalise(curMf, mf);
				}
			} else {
				if (checkPreserveSettings()) {
					// carry the current file's settings into the newly opened file
					mf = new ModelRationaliser().rationalise(curMf, mf);
				} else {
					if (dTracker.contains(mf)) {
						// TODO fill me in
					} else {
						// TODO fill me in
					}
				}
			}
		}
		
		if (checkUseDefaults()) {
			for (Augmentation au : DefaultAugmentations.getDefaultAugmentations()) {
				mf.getMetricDocument().addAugmentation(au);
			}
		}
		// curMf is set and tracked before doUpdate so the event and the display use the new file;
		// addMetricFile replaces any tracked entry with the same path.
		this.curMf = mf; 
		
		this.dTracker.addMetricFile(curMf);
		
		
		doUpdate();
	
	}
	
	/**
	 * Replaces the current file's mapping of the same name only when it differs, then refreshes; a
	 * current file must exist.
	 */
	public void updateMapping(Mapping map) {
		//TODO add something to deal with the case when Mapping is null
		Mapping mm = this.curMf.getMetricDocument().getMapping(map.getName());
		if (mm == null || !mm.equals(map)) {
			if (mm != null) {
				this.curMf.getMetricDocument().removeMapping(map.getName());
			}
			this.curMf.getMetricDocument().addMapping(map);
			
		}
		doUpdate();
	}
	
	private void doUpdate() {
		// With no current file there is nothing to announce or draw.
		if (curMf == null) {
			return;
		}
		MetricEvent m = new MetricEvent(curMf);
		
		// notify the listeners of the viewer update action
		updateViewer.runWithEvent(m);
		
		// a file whose editor is not open yet is drawn by the part update that follows
		if (curMf.getWorkbenchPart() == null) {
			return;
		}
		// The display manager paints only while all mappings are forced on; the forced strategy
		// runs either way.
		if (allOn) {
			disManager.updateDisplay(this.curMf);
		}
		forceUpdate();
	}
	
	/**
	 * Returns true if and only if it determines that the metrics included in
	 * mf match the augmentation types of curMf 
	 * @param mf
	 * @return true if the metrics haven't changed
	 */
	private boolean metricsUnchanged(MetricFile mf) {
		// TODO fill me in
		return true;
	}
	
	private boolean updatedFileOfCurrent(MetricFile mf) {
		// Paths are compared by their string form, so equal paths held in different IPath objects
		// still match.
		if ((mf.getPath().toString().equals(curMf.getPath().toString()))){
			return true;
		}
		return false;
	}
	
	/** 
	 * get the preference store for the plugin
	 * @return true if the user has toggled the preserveSettings option
	 */
	private boolean checkPreserveSettings() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		return store.getBoolean(TelbeViaPreferencePage.PRESERVE_SETTINGS);
	}
	
	/**
	 * @return true if the user has toggled the usedefaults option
	 */
	private boolean checkUseDefaults() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		return store.getBoolean(TelbeViaPreferencePage.USE_DEFAULTS);
	}
	
	/**
	 * force all mappings on
	 */
	public void toggleAllOn() {
		// Set before doUpdate so the display manager paints, and so later updates no longer
		// disable the incoming file's mappings.
		this.allOn = true;
		if (curMf != null) {
			curMf.getMetricDocument().enableAllMappings();
		}
		this.doUpdate();
	}
	
	/**
	 * force all mappings off
	 */
	public void toggleAllOff() {
		// Only clears the painted displays; the current document's mappings stay enabled until the
		// next update disables them.
		this.allOn = false;
		this.disManager.clearAllDisplays();
	}
	
	public void forceUpdate() {
		ForcedDisplayStrategy fds = new ForcedDisplayStrategy();
		fds.update(curMf, null);
	}
	
	public UpdateViewerAction getViewerUpdateAction() {
		return this.updateViewer;
	}
	
	public MetricFile getCurrentMFile() {
		return curMf;
	}
}
