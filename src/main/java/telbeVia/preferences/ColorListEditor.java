/*
 * Keeps a list of colours as the entries of a JFace list editor, each written as "Color [r, g,
 * b]", and saves them as one preference string joined by "@". A colour field beside the buttons
 * gives the colour for new entries, and when it changes while an entry is selected it rewrites
 * that entry. Selecting an entry loads its colour back into the field. getColors turns the entries
 * into Color objects through AugmentationStrategy.parseColor and drops any entry for which that
 * returns null.
 */
package telbeVia.preferences;

import java.util.ArrayList;
import java.util.List;

import telbeVia.Activator;
import telbeVia.augmentationStrategies.AugmentationStrategy;

import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.ListEditor;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class ColorListEditor extends ListEditor {

	int count = 1;
	private ColorFieldEditor colFieldEd;
	/**
	 * Index of the entry selected last, or -1, so that a second click on the same entry deselects
	 * it.
	 */
	private int selected;

	public static final String COLOR_CHOICE = "cfEditor";

	public ColorListEditor(String name, String labelText, Composite parent)
	{
		// The superclass constructor builds the controls through getButtonBoxControl, so the list
		// and colour field already exist when the lines below run.
		super(name, labelText, parent);
		GridData gLay = new GridData();
		selected = getList().getSelectionIndex();
		gLay.widthHint = 150;
		gLay.heightHint = 150;

		getList().removeAll();
		getList().setLayoutData(gLay);
		getList().addSelectionListener(new SelectionListener()
		{

			public void widgetSelected(SelectionEvent e)
			{
				selectItem();
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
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

		// The colour field shares the button column with the list editor's buttons, set in a
		// two-column grid.
		colFieldEd = new ColorFieldEditor(COLOR_CHOICE, "Current Color:", p);

		colFieldEd.getColorSelector().setColorValue(new RGB(255, 0, 0));
		colFieldEd.setPropertyChangeListener(new IPropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent event)
			{
				// Every colour change goes to updateList, which only acts when an entry is
				// selected.
				updateList();
			}
		});

		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		colFieldEd.setPreferenceStore(store);
		// the last colour chosen shows again, red before any
		PreferenceConverter.setDefault(store, COLOR_CHOICE, new RGB(255, 0, 0));
		colFieldEd.load();

		// The standard buttons are placed inside the same composite, under the colour field.
		Composite ret = super.getButtonBoxControl(p);

		return ret;
	}

	@Override
	protected String createList(String[] items)
	{
		String finalStr = "";
		for (String item : items)
		{
			finalStr += item + "@";
		}
		// Joins with "@" and drops the trailing one, so ["A", "B"] gives "A@B@" and then "A@B"; no
		// items give "".
		return (finalStr.length() > 0) ? finalStr
				.substring(0, finalStr.length() - 1) : "";
	}

	protected String generateString(RGB rgb)
	{
		// Red gives "Color [255, 0, 0]", the text that parseColor reads back in selectListItem and
		// getColors.
		return "Color [" + rgb.red + ", " + rgb.green + ", " + rgb.blue + "]";
	}

	@Override
	protected String getNewInputObject()
	{
		RGB curColor = colFieldEd.getColorSelector().getColorValue();
		// Storing here keeps the added colour as the field's value for the next time the page
		// opens.
		colFieldEd.store();

		String listStr = generateString(curColor);
		return listStr;
	}

	@Override
	protected String[] parseString(String stringList)
	{
		// No colour string contains "@", so the split gives back exactly the entries that
		// createList joined.
		return stringList.split("@");
	}

	protected void updateList()
	{
		if (getList().getSelectionCount() > 0)
		{
			colFieldEd.store();
			RGB curColor = colFieldEd.getColorSelector().getColorValue();
			String newString = generateString(curColor);
			// Only the text of the selected entry changes; its place in the list stays the same.
			getList().setItem(getList().getSelectionIndex(), newString);
		}

	}

	public String createCurrentList(List<Color> colors)
	{
		// Empties the list and returns the joined string without filling the list again.
		getList().removeAll();
		String[] stArr = new String[colors.size()];

		for (int i = 0; i < colors.size(); i++)
		{
			String curString = generateString(colors.get(i).getRGB());
			stArr[i] = curString;
		}

		return createList(stArr);
	}

	public void selectItem()
	{
		// A click on the entry already selected clears the selection and disables the buttons that
		// need one; for example, clicking entry 2 twice leaves nothing selected and sets selected
		// to -1.
		if (selected == getList().getSelectionIndex())
		{
			getList().deselectAll();
			getUpButton().setEnabled(false);
			getDownButton().setEnabled(false);
			getRemoveButton().setEnabled(false);
			selected = -1;
		} else
		{
			selected = getList().getSelectionIndex();
		}
		selectListItem();
	}

	protected void selectListItem()
	{

		String selItem = getList().getItem(0);

		if (getList().getSelection().length > 0)
		{
			selItem = getList().getSelection()[0];
			// Only the first selected entry is read, and its colour becomes the field's current
			// colour.
			RGB rgb = AugmentationStrategy.parseColor(selItem).getRGB();
			colFieldEd.getColorSelector().setColorValue(rgb);
		}
	}

	public List<Color> getColors()
	{
		List<Color> curL = new ArrayList<Color>();
		for (String s : getList().getItems())
		{
			// the empty item that a reset leaves is no colour
			Color c = AugmentationStrategy.parseColor(s);
			if (c != null)
				curL.add(c);
		}
		return curL;
	}

}
