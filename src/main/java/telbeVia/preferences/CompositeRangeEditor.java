/*
 * Edits a set of named integer ranges as list entries of the form "name : [min, max]", saved as
 * one preference string joined by "@". Name, minimum and maximum fields write to the plugin
 * preference store, and their values are read back from it as ints. rangeMap (range to name) and
 * rangeTracker (entry text to range) are kept in step on add, edit, remove and load, and
 * getNewCompositeRange builds a CompositeIntegerRange from rangeMap. Input is rejected when the
 * name is empty, min is above max, or the range overlaps another one. Selecting an entry fills the
 * fields only for entries that rangeTracker knows, such as those loaded by createCurrentList.
 */
package telbeVia.preferences;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import telbeVia.Activator;
import telbeVia.model.metrics.CompositeIntegerRange;
import telbeVia.model.metrics.IntegerRange;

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

public class CompositeRangeEditor extends ListEditor {
	
	int count = 1;
	private StringFieldEditor strFieldEd;
	private IntegerFieldEditor intFieldMin;
	private IntegerFieldEditor intFieldMax;
	
	/**
	 * rangeMap is the mapping between the intergerRange of the given range
	 * item and its name.
	 */
	private Map<IntegerRange, String> rangeMap;
	
	/**
	 * Maps a list entry string to its IntegerRange.
	 */
	private Map<String, IntegerRange> rangeTracker;
	
	
	/**
	 * Index of the entry selected last, or -1; a second click on the same entry deselects it.
	 */
	private int selectionIndex;

	public static final String RANGE_NAME = "rangeName";
	public static final String RANGE_MIN = "rangeMin";
	public static final String RANGE_MAX = "rangeMax";
	
	/**
	 * Tells validInput whether the selected entry is being edited, in which case its own range is
	 * left out of the overlap test.
	 */
	private static final String UPDATE = "update";
	private static final String ADD = "add";
	
	
	
	public CompositeRangeEditor(String name, String labelText, Composite parent) {
		super(name, labelText, parent);
		GridData gLay = new GridData();
		// The maps are made after the superclass constructor has built the controls; the listeners
		// that use them only run on later user input.
		rangeMap = new HashMap<IntegerRange, String>();
		rangeTracker = new HashMap<String, IntegerRange>();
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
	public Composite getButtonBoxControl(Composite parent)
	{
		GridLayout gLay = new GridLayout();
		gLay.numColumns = 2;
		Composite p = new Composite(parent, SWT.NONE);
		p.setLayout(gLay);
		//add fields
		
		strFieldEd = new StringFieldEditor(RANGE_NAME, "Range Name:", p);
		strFieldEd.setEmptyStringAllowed(false);
		// Each field change runs updateList, so editing while an entry is selected rewrites that
		// entry at once.
		strFieldEd.setPropertyChangeListener(new IPropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent event)
			{
				updateList();
			}
		});
		strFieldEd.load();
		
		intFieldMin = new IntegerFieldEditor(RANGE_MIN, "Minimum:", p);
		intFieldMin.setStringValue("1");
		intFieldMin.setPropertyChangeListener(new IPropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent event)
			{
				updateList();
			}
		});
		intFieldMin.load();
		
		intFieldMax = new IntegerFieldEditor(RANGE_MAX, "Maximum:", p);
		intFieldMax.setStringValue("1");
		intFieldMax.setPropertyChangeListener(new IPropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent event)
			{
				updateList();
			}
		});
		intFieldMax.load();
		//Initialize the preference stores
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		strFieldEd.setPreferenceStore(store);
		intFieldMax.setPreferenceStore(store);
		intFieldMin.setPreferenceStore(store);
		
		Composite ret = super.getButtonBoxControl(p);
		// after the list editor removed an item, its range leaves the maps too
		getRemoveButton().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Calling retainAll on a key set removes the entries from the map itself: the
				// removed text leaves rangeTracker, then any range no longer tracked leaves
				// rangeMap.
				rangeTracker.keySet().retainAll(Arrays.asList(getList().getItems()));
				rangeMap.keySet().retainAll(rangeTracker.values());
			}
		});
		
		return ret;
	}
	
	@Override
	protected String createList(String[] items)
	{
		String finalStr = "";
		for(String item : items)
		{
			finalStr += item +"@";
		}
		// ["A : [1, 5]", "B : [6, 9]"] becomes "A : [1, 5]@B : [6, 9]"; no items give "".
		return (finalStr.length()>0) ? finalStr.substring(0, finalStr.length()-1) : "";
	}
	
	protected String generateString(String val, int min, int max)
	{
		// A name "Low" with bounds 1 and 5 gives "Low : [1, 5]"; this text is the key in
		// rangeTracker.
		return val+" : ["+min+", "+max+"]";
	}

	@Override
	protected String getNewInputObject() {
		// When validation fails, null is returned and the list editor adds no entry.
		if(validInput(ADD))
		{
		strFieldEd.store();
		intFieldMax.store();
		intFieldMin.store();
		
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		String curName = store.getString(RANGE_NAME);
		String listStr = generateString(curName, store.getInt(RANGE_MIN), store.getInt(RANGE_MAX));
				
		// The same stored min and max make both the entry text and the range, so the two maps
		// agree.
		IntegerRange newIR = new IntegerRange(store.getInt(RANGE_MIN),store.getInt(RANGE_MAX));
		
		rangeMap.put(newIR, curName);
		rangeTracker.put(listStr, newIR);
		
		return listStr;
		}
		return null;
	}
	
	/**
	 * input is UPDATE or ADD. The fields are written to the store before the checks, so the store
	 * holds them even when the input is rejected.
	 */
	private boolean validInput(String input)
	{
		if(intFieldMax.isValid() && intFieldMin.isValid())
		{
			if(strFieldEd.isValid())
			{
				strFieldEd.store();
				intFieldMax.store();
				intFieldMin.store();
				
				IPreferenceStore store = Activator.getDefault().getPreferenceStore();
				
				//test to see if min and max are valid
				//ensure that min <= max
				if(store.getInt(RANGE_MIN) > store.getInt(RANGE_MAX))
				{
					showErrorMessage("The minimum value must be <= to the maximum value.");
					return false;
				}
				
				//copy the map so the selected range can be left out of the
				//overlap test without altering rangeMap
				Map<IntegerRange, String> rangeClone = new HashMap<>(rangeMap);
				String curSelected = null;
				if(input.equals(UPDATE))
				{
				if(getList().getSelectionIndex() > -1)
				{
					if((curSelected = getList().getItem(getList().getSelectionIndex())) != null)
					{
						// With the selected entry's own range gone from the copy, an edit that
						// keeps or shrinks its bounds does not count as overlapping itself.
						rangeClone.remove(rangeTracker.get(curSelected));
					}
				}
				}
				
				//test to see if the values in the composite are overlapping
				CompositeIntegerRange testRange = new CompositeIntegerRange(rangeClone);
				// Checks each integer from min to max, passed as a string, so the time grows with
				// the width of the range; for example, [3, 6] against an existing [5, 9] fails at
				// 5.
				for(int i = store.getInt(RANGE_MIN); i <= store.getInt(RANGE_MAX); i++ )
				{
					if(testRange.isInRange(String.valueOf(i)))
					{
						showErrorMessage("This range overlaps with another range");
						return false;
					}
				}
				
				
				clearErrorMessage();
				return true;
			
			}
			else
			{
				showErrorMessage("You must name this range item.");
				return false;
			}
		}
		else
		{
			showErrorMessage("The maximum and minimum boxes must be integers.");
			return false;
		}
	}

	@Override
	protected String[] parseString(String stringList) {
		// Without the empty-string check, split would give one empty entry.
		return stringList.isEmpty() ? new String[0] : stringList.split("@");
	}
	
	protected void updateList()
	{
		// Validation runs on every field change; with no entry selected it compares against all
		// ranges and may show an error, but the list stays the same.
		if(validInput(UPDATE))
		{
		if(getList().getSelectionCount()>0)
		{
		strFieldEd.store();
		intFieldMax.store();
		intFieldMin.store();
		
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		String curName = store.getString(RANGE_NAME);
		int intMinVal = store.getInt(RANGE_MIN);
		int intMaxVal = store.getInt(RANGE_MAX);
		String newString = generateString(curName, intMinVal, intMaxVal);
		String oldString = getList().getItem(getList().getSelectionIndex());
		
		// The old text and range leave both maps before the new ones go in; for example, changing
		// "Low : [1, 5]" to max 4 replaces it with "Low : [1, 4]".
		IntegerRange oldIR = rangeTracker.get(oldString);
		rangeTracker.remove(oldString);
		rangeMap.remove(oldIR);
		IntegerRange newIR = new IntegerRange(intMinVal, intMaxVal);
		rangeTracker.put(newString, newIR);
		rangeMap.put(newIR, curName);
		
		getList().setItem(getList().getSelectionIndex(), newString);
		}
		}
	}
	
	public String createCurrentList(CompositeIntegerRange cr) {
		// a map of its own: the last one may be the map of a range getNewCompositeRange made
		rangeMap = new HashMap<IntegerRange, String>();
		rangeTracker.clear();
		getList().removeAll();
		if(cr != null)
		{
			rangeMap.putAll(cr.getRangeMap());
		}
		String[] stArr = new String[rangeMap.size()];
		// This local count hides the field of the same name; it fills stArr in the order of the
		// HashMap keys, which the map does not fix.
		int count = 0;
		for(IntegerRange ir : rangeMap.keySet())
		{
			String curString = generateString(rangeMap.get(ir),Integer.valueOf(ir.getMin()),Integer.valueOf(ir.getMax()));
			rangeTracker.put(curString, ir);
			stArr[count++] = curString;
		}
		return createList(stArr);
	}
	public void selectItem() {
		// A second click on the selected entry clears the selection and disables the buttons that
		// need one.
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
			// Entries missing from rangeTracker leave the three fields as they were.
			IntegerRange ir = rangeTracker.get(selItem);
			if(ir != null)
			{
				strFieldEd.setStringValue(rangeMap.get(ir));
				intFieldMin.setStringValue(ir.getMin());
				intFieldMax.setStringValue(ir.getMax());
			}
		}
	}
	
	public CompositeIntegerRange getNewCompositeRange()
	{
		// Built from the current rangeMap, so it reflects the adds, edits and removals made since
		// the last createCurrentList.
		return new CompositeIntegerRange(rangeMap);
	}

}
