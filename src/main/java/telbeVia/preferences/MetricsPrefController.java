/*
 * Drives the metrics preference page. It fills the page's metric combo from the current metric
 * file and copies a selected metric's name, range bounds and range lists into the plugin
 * preference store, where the page's field editors read them. When the add, update, delete and
 * reset buttons fire, it builds or edits metrics from those store values. Each of the add, update
 * and delete listeners first calls storeAll so the store holds what the user typed, then checks
 * the entered name against the document. Add, update and delete each end by passing the file to
 * the metric file handler's update.
 */
package telbeVia.preferences;

import telbeVia.Activator;
import telbeVia.OverlayRegistry;
import telbeVia.handlers.MetricFile;
import telbeVia.handlers.MetricFileHandler;
import telbeVia.model.metrics.ActualMetric;
import telbeVia.model.metrics.CompositeIntegerRange;
import telbeVia.model.metrics.DerivedMetric;
import telbeVia.model.metrics.IntegerRange;
import telbeVia.model.metrics.Metric;
import telbeVia.model.metrics.OrderedNominalRange;
import telbeVia.model.metrics.Range;
import telbeVia.model.metrics.RealRange;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.ui.PlatformUI;

public class MetricsPrefController {
	
	/**
	 * Metric file being edited; may be null, in which case the selector stays empty and adding
	 * does nothing.
	 */
	private MetricFile curMf;
	private MetricsPreferencePage mPref;
	private IPreferenceStore store;
	/**
	 * Metric selected in the combo, or null when none is; update and delete do nothing while it is
	 * null, and resetPage or an empty selection clears it.
	 */
	private Metric curMet;

	public MetricsPrefController(MetricFile mf, 
			MetricsPreferencePage metricsPreferencePage) {
		this.curMf = mf;
		this.mPref = metricsPreferencePage;
		// Shared plugin store; the page's field editors read and write these same keys, so values
		// pass between the widgets and this controller through it.
		store = Activator.getDefault().getPreferenceStore();
		curMet = null;
	}

	/**
	 * Returns the document's metric names in iteration order, or an empty array when no file is
	 * set, so the combo never receives null items.
	 */
	public String[] getMetNames() {
		String[] names = new String[0];
		if(curMf != null) {
			names = new String[curMf.getMetricDocument().getAllMetrics().size()];
			int count = 0;
			for(Metric mm : curMf.getMetricDocument().getAllMetrics()) {
				names[count++] = mm.getName();
			}
			return names;
		}
		else {
			return names;
		}
	}
	
	
	public String[] getRangeTypes() {
		return OverlayRegistry.getInstance().getAllRangeNames();
	}
	
	
	/**
	 * Every metric created here is derived. It starts with a placeholder IntegerRange and the
	 * underlying metric named in the derived combo, then operateOnMetric overwrites its name,
	 * range and underlying metric from the store and widgets.
	 */
	private DerivedMetric createNewMetric() {
		IntegerRange range = new IntegerRange();
		String derMetName = mPref.getDerivedMetSelector().getText();
		String theName = store.getString(MetricsPreferencePage.MET_NAME);
		
		DerivedMetric m = new DerivedMetric(theName, range,
				(ActualMetric) curMf.getMetricDocument().getMetric(derMetName));
		return (DerivedMetric) operateOnMetric(m);
	}
	
	
	/**
	 * Copies the edited values onto met in place and returns the same object. The range type text
	 * picks the new range: integer and real ranges are built from the min and max keys in the
	 * store, ordered nominal and composite ranges from their editors. Type text matching none of
	 * the four leaves the old range unchanged.
	 */
	private Metric operateOnMetric(Metric met) {
		met.setName(store.getString(MetricsPreferencePage.MET_NAME));
		String type = mPref.getRangeSelector().getText();
		// Types are compared with getType of a fresh default instance, so these branches follow
		// whatever names the range classes report.
		if(type.equals(new IntegerRange().getType())) {
			met.setRange(new IntegerRange(store.getInt(MetricsPreferencePage.MET_INTMIN), 
					store.getInt(MetricsPreferencePage.MET_INTMAX)));
		}
		else if(type.equals(new RealRange().getType())) {
			met.setRange(new RealRange(store.getDouble(MetricsPreferencePage.MET_REALMIN), 
					store.getDouble(MetricsPreferencePage.MET_REALMAX)));
		}
		else if(type.equals(new OrderedNominalRange().getType())) {
			met.setRange(mPref.getOrderedNominalEditor().getNewOrderedNominalRange());
		}
		else if(type.equals(new CompositeIntegerRange().getType())) {
			met.setRange(mPref.getCompositeRangeEditor().getNewCompositeRange());
		}
		// A derived metric is relinked on each edit to whichever metric the derived combo now
		// names.
		if(met instanceof DerivedMetric) {
			((DerivedMetric) met).setUnderlyingMetric((ActualMetric) curMf.getMetricDocument().
					getMetric(mPref.getDerivedMetSelector().getText()));
		}
		return met;
	}


	/**
	 * setItems replaces the combo contents and so drops any selection; a non-empty name is
	 * reselected by its index, while null or empty also forgets curMet.
	 */
	public void updateSelector(String curSelected) {
		mPref.getMetSelector().setItems(this.getMetNames());
		if(curSelected != null && !curSelected.equals("")) {
			int i = mPref.getMetSelector().indexOf(curSelected);
			mPref.getMetSelector().select(i);
		}
		else {
			mPref.getMetSelector().clearSelection();
			this.curMet = null;
		}
	}


	/**
	 * Loads the named metric into the page. Store values are written first and the field editors
	 * loaded last, because load reads from the store; in the other order the editors would show
	 * the previous metric's values.
	 */
	protected void onMetSelection(String selected) {
		curMet = curMf.getMetricDocument().getMetric(selected);
		mPref.setEditable(curMet.canEdit());
		boolean derived =  (this.curMet instanceof DerivedMetric);
		store.setValue(MetricsPreferencePage.MET_NAME, this.curMet.getName());
		if(derived) {
			String from = ((DerivedMetric) curMet).derivedFrom();
			mPref.getDerivedMetSelector().setText(from);
		}
		else {
			mPref.getDerivedMetSelector().deselectAll();
		}
		mPref.getRangeSelector().setText(curMet.getRange().getType());
		Range ran = curMet.getRange();
		mPref.setSpeciality(ran.getType());
		// Only integer and real ranges keep their bounds in these store keys; list-based ranges
		// reach their editors through loadRangeLists.
		if(ran.getType().equals((new IntegerRange()).getType())) {
			store.setValue(MetricsPreferencePage.MET_INTMIN, 
					Integer.valueOf(ran.getMin()).intValue());
			store.setValue(MetricsPreferencePage.MET_INTMAX, 
					Integer.valueOf(ran.getMax()).intValue());
		}
		else if(ran.getType().equals((new RealRange()).getType())) {
			store.setValue(MetricsPreferencePage.MET_REALMIN, 
					ran.getMin());
			store.setValue(MetricsPreferencePage.MET_REALMAX, 
					ran.getMax());
		}
		loadRangeLists(ran);
		
		for(FieldEditor edit : this.mPref.getFieldEditors()) {
			edit.load();
		}
	}


	/**
	 * Fills the ordered nominal and composite range editors with the items of ran,
	 * or empties them, and stores their lists for the editors' load().
	 */
	private void loadRangeLists(Range ran) {
		// The guarded casts hand each editor null unless ran is of that editor's own range type.
		store.setValue(MetricsPreferencePage.MET_ONEDIT, mPref.getOrderedNominalEditor().createCurrentList(
				ran instanceof OrderedNominalRange ? (OrderedNominalRange) ran : null));
		store.setValue(MetricsPreferencePage.MET_COMPEDIT, mPref.getCompositeRangeEditor().createCurrentList(
				ran instanceof CompositeIntegerRange ? (CompositeIntegerRange) ran : null));
	}


	public SelectionListener getComboListener() {
		return new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				return;
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				String selected = ((Combo)e.widget).getItem(((Combo)e.widget).getSelectionIndex());
				onMetSelection(selected);
			}
			
		};
	}


	public SelectionListener getAddListener() {
		return new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				return;
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				// storeAll runs before MET_NAME is read so the name checked is the one currently
				// typed.
				if(curMf != null) {
					storeAll();
					String theName = store.getString(MetricsPreferencePage.MET_NAME);
					if (!curMf.getMetricDocument().
						isMetricNameUnique(theName)) {
						queryDialog("Duplicate Metric",
							"You are trying to create an metric with a name that already exists.",
							MessageDialog.ERROR);
					}
					else {
						newMetric();
					}
				}	
			}
			
		};
	}


	public SelectionListener getUpdateListener() {
		return new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				return;
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				if(curMet != null) {
					storeAll();
					String theName = store.getString(MetricsPreferencePage.MET_NAME);
					// An unchanged name updates directly; a new name must be unique and confirmed,
					// and a name already taken only shows a warning.
					if (curMet.getName().equals(theName)) {
						updateMetric();
					}
					else {
						if(curMf.getMetricDocument().
								isMetricNameUnique(theName)) {
							if(queryDialog("Name Changed",
								"You have changed the name of the metric from \"" +
								curMet.getName() + "\" to \"" + theName + "\".\n" +
										"Do you still want to update?",
										MessageDialog.QUESTION)) {
								updateMetric();
							}
						}
						else {
							queryDialog("Name Conflict",
								"You have changed the name of the metric to one that is not unique.\n" +
								" Please change it if you wish to update.",
								MessageDialog.WARNING);
						}
					}
				}
					
			}
		};
	}


	public SelectionListener getDeleteListener() {
		return new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				return;
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				if(curMet != null) {
					storeAll();
					String theName = store.getString(MetricsPreferencePage.MET_NAME);
					// The metric removed is always curMet under its original name; the edited name
					// only decides which confirmation appears, and a name that collides with
					// another metric stops the delete.
					if (curMet.getName().equals(theName)) {
						if(queryDialog("Delete Confirmation",
							"Are you sure you wish to delete this metric?",
								MessageDialog.QUESTION)) {
							deleteMetric();
						}
					}
					else {
						if(!(curMf.getMetricDocument().
								isMetricNameUnique(theName))) {
							queryDialog("Delete Problem",
								"You have changed the name of this metric to \n"
								+ "that of another. Please change it to something unique.",
								MessageDialog.ERROR);
						}
						else if(queryDialog("Delete Confirmation",
								"You have changed the name of this metric from \"" +
								curMet.getName() + "\" to \"" + theName + "\".\n"+
								"Are you sure you still wish to delete it?",
								MessageDialog.QUESTION)) {
							deleteMetric();
						}
					}
				}
			}
		};
	}


	public SelectionListener getResetListener() {
		return new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				return;
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				resetPage();
			}
		};
	}
	
	/**
	 * Removes by the selected metric's own name, saves the file and clears the page.
	 */
	private void deleteMetric() {
		this.curMf.getMetricDocument().removeMetric(curMet.getName());
		MetricFileHandler.getInstance().update(curMf, true);
		resetPage();
	}


	/**
	 * Resets in order: default name in the store, then an empty selector with curMet set to null,
	 * empty range lists, then the page's own reset.
	 */
	private void resetPage() {
		store.setToDefault(MetricsPreferencePage.MET_NAME);
		this.updateSelector(null);
		loadRangeLists(null);
		this.mPref.reset();
	}

	/**
	 * Does nothing when the name is not in the combo, since indexOf then returns -1; otherwise
	 * selects it and reloads the page through onMetSelection.
	 */
	public void setActiveMetric(Metric met) {
		int index = 0;
		if((index = this.mPref.getMetSelector().indexOf(met.getName())) > -1) {
			this.mPref.getMetSelector().select(index);
			this.mPref.getMetSelector().setText(met.getName());
			this.mPref.getMetSelector().update();
			this.onMetSelection(met.getName());
		}
	}


	/**
	 * Choosing a derived-from metric changes nothing at once; the combo text is read only when a
	 * metric is built or edited.
	 */
	public SelectionListener getDerivedComboListener() {
		return new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				return;
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				return;
			}
		};
	}


	public SelectionListener getRangeComboListener() {
		return new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Switching the range type reloads both list editors from the selected metric's
				// range; an editor whose type that range lacks gets null, and with no selection
				// both do.
				mPref.setSpeciality(mPref.getRangeSelector().getText());
				loadRangeLists(curMet == null ? null : curMet.getRange());
				mPref.getCompositeRangeEditor().load();
				mPref.getOrderedNominalEditor().load();
			}
		};
	}
	
	/**
	 * The metric is added to the document before updateSelector so its name is in the combo,
	 * letting setActiveMetric find and reload it before the file is saved.
	 */
	private void newMetric() {
		DerivedMetric newMet = this.createNewMetric();
		curMet = newMet;
		curMf.getMetricDocument().addMetric(this.curMet);
		updateSelector(this.curMet.getName());
		setActiveMetric(this.curMet);
		MetricFileHandler.getInstance().update(curMf, true);
	}
	
	/**
	 * operateOnMetric edits curMet in place; reselecting puts a changed name into the combo before
	 * the file is saved.
	 */
	private void updateMetric() {
		curMet = this.operateOnMetric(curMet);
		updateSelector(this.curMet.getName());
		setActiveMetric(this.curMet);
		MetricFileHandler.getInstance().update(curMf, true);
	}
	
	

	
	/**
	 * Returns true only when the user presses the affirmative button; the error and warning calls
	 * ignore the result.
	 */
	private boolean queryDialog(String title, String contents, int type) {
		return MessageDialog.open(type, PlatformUI.getWorkbench().
				getActiveWorkbenchWindow().getShell(), title, contents,
				SWT.NONE);
	}


	/**
	 * Pushes each field editor's value into the store; the listeners call it before reading
	 * MET_NAME or the range keys.
	 */
	private void storeAll() {
		for(FieldEditor cur : this.mPref.getFieldEditors()) {
			cur.store();
		}
	}
}
