/*
 * Edits an ordered nominal range as a list of "name : [ value ]" strings, with a name field and an
 * integer value field beside the list buttons. Two maps shadow the list: rangeMap from value to
 * name, and rangeTracker from each list string to its value. Both field editors write into the
 * plugin preference store, and the code reads the entered name and value back from there. Typing
 * in either field rewrites the selected item through updateList, while the Add button goes through
 * getNewInputObject. createCurrentList rebuilds everything from a range, and
 * getNewOrderedNominalRange turns rangeMap back into one.
 */
package telbeVia.preferences;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import telbeVia.Activator;
import telbeVia.model.metrics.OrderedNominalRange;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.ListEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class OrderedNominalEditor extends ListEditor {

	// Fields that will be used
	private StringFieldEditor strFieldEd;
	private IntegerFieldEditor intField;
	/**
	 * Keys are range values, so each value can hold only one name.
	 */
	private Map<Integer, String> rangeMap;
	/**
	 * Keys are the exact strings shown in the list, as built by generateString.
	 */
	private Map<String, Integer> rangeTracker;
	/**
	 * The list index that was selected on the previous click, or -1 after a deselect. selectItem
	 * compares against it to let a second click on the same row clear the selection.
	 */
	private int selectionIndex;

	public final static String RANGE_NAME = "ONrangeName";
	public final static String RANGE_VAL = "ONrangeVal";

	private static final String UPDATE = "update";
	private static final String ADD = "add";

	int count = 1;

	public OrderedNominalEditor(String name, String labelText, Composite parent) {
		super(name, labelText, parent);
		GridData gLay = new GridData();

		rangeMap = new HashMap<Integer, String>();
		rangeTracker = new HashMap<String, Integer>();
		selectionIndex = getList().getSelectionIndex();

		gLay.widthHint = 150;
		gLay.heightHint = 150;
		getList().removeAll();
		getList().setLayoutData(gLay);

		getList().addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				selectItem();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});
	}

	@Override
	public Composite getButtonBoxControl(Composite parent) {

		GridLayout gLay = new GridLayout();
		gLay.numColumns = 2;
		Composite fieldParent = new Composite(parent, SWT.NONE);
		fieldParent.setLayout(gLay);

		strFieldEd = new StringFieldEditor(RANGE_NAME, "Range Name:", fieldParent);
		strFieldEd.setEmptyStringAllowed(false);
		strFieldEd.setPropertyChangeListener(new IPropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent event) {
				// Any edit of the name pushes straight into the selected list item, if the input
				// is valid.
				updateList();
			}
		});

		strFieldEd.load();

		intField = new IntegerFieldEditor(RANGE_VAL, "Range Value:", fieldParent);
		intField.setStringValue("1");
		intField.setPropertyChangeListener(new IPropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent event) {
				updateList();
			}
		});
		intField.load();

		// Both fields store their values in the plugin preference store
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		strFieldEd.setPreferenceStore(store);
		intField.setPreferenceStore(store);

		Composite ret = super.getButtonBoxControl(fieldParent);
		// after the list editor removed an item, its value leaves the maps too
		getRemoveButton().addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Drops tracker entries whose string is no longer in the list, then drops map
				// entries whose value no tracker entry still points to.
				rangeTracker.keySet().retainAll(Arrays.asList(getList().getItems()));
				rangeMap.keySet().retainAll(rangeTracker.values());
			}
		});

		return ret;
	}

	@Override
	protected String createList(String[] items) {
		String finalStr = "";

		for (String item : items) {
			finalStr += item + "@";
		}

		// For example, {"low : [ 1 ]", "high : [ 3 ]"} becomes "low : [ 1 ]@high : [ 3 ]". An
		// empty array gives "".
		return (finalStr.length() > 0) ? finalStr.substring(0, finalStr.length() - 1) : "";
	}

	protected String generateString(String val, int min) {
		// For example, ("high", 3) gives "high : [ 3 ]". The string is also the rangeTracker key,
		// so the format must stay the same wherever it is built.
		return val + " : [ " + min + " ]";
	}

	@Override
	protected String getNewInputObject() {

		// Called for the Add button. Returning null adds nothing to the list.
		if (validInput(ADD)) {
			strFieldEd.store();
			intField.store();

			IPreferenceStore store = Activator.getDefault().getPreferenceStore();
			String curName = store.getString(RANGE_NAME);
			String listStr = generateString(curName, store.getInt(RANGE_VAL));
			rangeMap.put(store.getInt(RANGE_VAL), curName);
			rangeTracker.put(listStr, store.getInt(RANGE_VAL));

			return listStr;
		}

		return null;
	}

	/**
	 * In UPDATE mode, the selected item's own value is taken out of a copy of rangeMap before the
	 * duplicate check. This lets an item keep its value while it is renamed. With "low : [ 1 ]"
	 * selected, entering value 1 passes in UPDATE mode but fails in ADD mode.
	 */
	private boolean validInput(String input) {

		if (!intField.isValid()) {
			showErrorMessage("The range value box must be an integer.");
			return false;
		}

		if (!strFieldEd.isValid()) {
			showErrorMessage("You must name this range item.");
			return false;
		}

		// Store them, so that we can pull them
		strFieldEd.store();
		intField.store();

		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		Map<Integer, String> rangeClone = new HashMap<Integer, String>(rangeMap);

		String curSelected = null;
		if (input.equals(UPDATE) && getList().getSelectionIndex() > -1
				&& (curSelected = getList().getItem(getList().getSelectionIndex())) != null) {
			rangeClone.remove(rangeTracker.get(curSelected));
		}

		if (rangeClone.containsKey(store.getInt(RANGE_VAL))) {
			showErrorMessage("A range item with the entered value already exists");
			return false;
		}

		clearErrorMessage();
		return true;
	}

	@Override
	protected String[] parseString(String stringList) {
		// Splits on the "@" separator written by createList. An empty string gives no items.
		return stringList.isEmpty() ? new String[0] : stringList.split("@");
	}

	protected void updateList() {
		if (validInput(UPDATE)) {

			if (getList().getSelectionCount() > 0) {

				strFieldEd.store();
				intField.store();

				IPreferenceStore store = Activator.getDefault().getPreferenceStore();
				String curName = store.getString(RANGE_NAME);
				int intVal = store.getInt(RANGE_VAL);
				String newString = generateString(curName, intVal);
				String oldString = getList().getItem(getList().getSelectionIndex());

				// The old string and value are removed before the new ones are put, so a changed
				// value leaves no stale key behind.
				Integer oldInt = rangeTracker.get(oldString);
				rangeTracker.remove(oldString);
				rangeMap.remove(oldInt);

				rangeTracker.put(newString, intVal);
				rangeMap.put(intVal, curName);

				getList().setItem(getList().getSelectionIndex(), newString);
			}
		}
	}

	public String createCurrentList(OrderedNominalRange onr) {
		// a map of its own: the last one may be the map of a range getNewOrderedNominalRange made
		rangeMap = new HashMap<Integer, String>();
		rangeTracker.clear();
		getList().removeAll();

		if (onr != null) {
			rangeMap.putAll(onr.getRangeMap());
		}

		String[] stArr = new String[rangeMap.size()];

		int count = 0;
		// The strings follow the HashMap's iteration order, not ascending value order.
		for (Integer integer : rangeMap.keySet()) {
			String curString = generateString(rangeMap.get(integer), integer);
			rangeTracker.put(curString, integer);
			stArr[count++] = curString;
		}

		return createList(stArr);
	}

	public void selectItem() {
		// A click on the row that is already selected deselects it and turns off the up, down and
		// remove buttons.
		if (selectionIndex == getList().getSelectionIndex()) {

			getList().deselectAll();
			getUpButton().setEnabled(false);
			getDownButton().setEnabled(false);
			getRemoveButton().setEnabled(false);
			selectionIndex = -1;
		} else {
			selectionIndex = getList().getSelectionIndex();
		}
		selectListItem();
	}

	protected void selectListItem() {
		String selItem = getList().getItem(0);

		if (getList().getSelection().length > 0) {
			selItem = getList().getSelection()[0];
			Integer integer = rangeTracker.get(selItem);
			// Only strings known to rangeTracker fill the two fields.
			if (integer != null) {
				strFieldEd.setStringValue(rangeMap.get(integer));
				intField.setStringValue(String.valueOf(integer));
			}
		}
	}

	public OrderedNominalRange getNewOrderedNominalRange() {
		return new OrderedNominalRange(rangeMap);
	}
}
