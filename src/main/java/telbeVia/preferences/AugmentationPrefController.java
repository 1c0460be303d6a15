/*
 * Moves augmentation data between the current metric file's document, the shared preference store
 * and the widgets of AugmentationPreferencePage. Choosing a name in the selector copies that
 * augmentation's fields into store keys and then reloads the page's field editors from them. The
 * add, update and delete buttons first push editor values back into the store;
 * operateOnAugmentation then reads them to build or change an augmentation before
 * MetricFileHandler saves the file. curAug is the augmentation last loaded, and it is what update
 * and delete act on. The store is shared with the page, so writes to the store must come before
 * editor load, and editor store must come before reads from the store.
 */
package telbeVia.preferences;

import static telbeVia.preferences.AugmentationPreferencePage.*;

import telbeVia.Activator;
import telbeVia.OverlayRegistry;
import telbeVia.handlers.MetricFile;
import telbeVia.handlers.MetricFileHandler;
import telbeVia.model.augmentation.Augmentation;
import telbeVia.model.augmentation.MarginAugmentation;
import telbeVia.model.augmentation.UnderlineAugmentation;
import telbeVia.model.augmentation.other.ShapeDirection;
import telbeVia.model.augmentation.other.ShapeType;
import telbeVia.model.augmentation.other.UnderlineType;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.ui.PlatformUI;

public class AugmentationPrefController
{
	/**
	 * May be null when no metric file is current; getAugNames then returns an empty array and the
	 * add listener does nothing.
	 */
	private MetricFile mf;
	private AugmentationPreferencePage augPage;
	private IPreferenceStore store;
	/**
	 * Set only by onAugSelection and cleared by updateSelector with an empty name; the update and
	 * delete listeners do nothing while it is null.
	 */
	private Augmentation curAug;

	public AugmentationPrefController(MetricFile curMf, AugmentationPreferencePage augPage)
	{
		this.mf = curMf;
		this.augPage = augPage;
		this.curAug = null;
		store = Activator.getDefault().getPreferenceStore();
	}

	/**
	 * setItems replaces every entry and drops the combo's selection, so the named entry is
	 * selected again afterwards; SWT ignores select(-1) when the name is absent, and curAug is
	 * left as it was in that branch.
	 */
	public void updateSelector(String curSelected)
	{
		augPage.getAugSelector().setItems(getAugNames());
		if (curSelected == null || curSelected.isEmpty())
		{
			augPage.getAugSelector().clearSelection();
			curAug = null;
		} else
		{
			int i = augPage.getAugSelector().indexOf(curSelected);
			augPage.getAugSelector().select(i);
		}
	}

	/**
	 * Acts only if the name is listed; onAugSelection then looks the augmentation up again by
	 * name, so the page shows the document's entry with that name.
	 */
	public void setActiveAugmentation(Augmentation aug)
	{
		int index;
		if ((index = augPage.getAugSelector().indexOf(aug.getName())) > -1)
		{
			augPage.getAugSelector().select(index);
			augPage.getAugSelector().setText(aug.getName());
			augPage.getAugSelector().update();
			onAugSelection(aug.getName());
		}
	}

	public void onAugSelection(String selectionName)
	{
		curAug = mf.getMetricDocument().getAugmentation(selectionName);
		// Also enables or disables the update and delete buttons through the page.
		augPage.setEditable(curAug.canEdit());
		
		// name
		store.setValue(AUG_NAME, curAug.getName());
		
		// type
		augPage.getTypeSelector().select(augPage.getTypeSelector().indexOf(curAug.getType()));
		// setSpeciality reads the type back from the store to pick the matching options panel, so
		// the type is written first.
		store.setValue(AUG_TYPE, curAug.getType());
		augPage.setSpeciality(store.getString(AUG_TYPE));
		
		// importance
		store.setValue(AUG_IMPORT, curAug.getImportance());
		
		// annotations
		store.setValue(AUG_ANNOTATE, curAug.isAnnotated());
		
		// discrete background
		store.setValue(AUG_DISCRETE, curAug.isDiscrete());
		
		//colours
		String cols = augPage.getColorEditor().createCurrentList(curAug.getColors());
		// The colours are turned into the string form the colour editor loads from AUG_COLOR_EDIT.
		store.setValue(AUG_COLOR_EDIT, cols);
		
		// speciality
		if (curAug instanceof MarginAugmentation)
		{
			// These combos are not field editors, so they are selected directly; their values are
			// also written under plain string keys.
			augPage.getShapeTypeSelector().select(
					augPage.getShapeTypeSelector().indexOf(((MarginAugmentation) curAug).getShapeType().toString()));
			store.setValue("shapetype", ((MarginAugmentation) curAug).getShapeType().toString());
			augPage.getShapeDirSelector().select(
					augPage.getShapeDirSelector().indexOf(((MarginAugmentation) curAug).getShapeDirection().toString()));
			store.setValue("shapedir", ((MarginAugmentation) curAug).getShapeDirection().toString());
		}
		if (curAug instanceof UnderlineAugmentation)
		{
			augPage.getUnderlineSelector().select(
					augPage.getUnderlineSelector().indexOf(((UnderlineAugmentation) curAug).getUnderlineType().toString()));
			store.setValue("underlinetype", ((UnderlineAugmentation) curAug).getUnderlineType().toString());
		}
		
		
		// Runs after every store write so the editors show this augmentation; loading earlier
		// would show the values of the one before.
		for(FieldEditor edit:augPage.getFieldEditors())
			edit.load();
		
		augPage.getColorEditor().selectItem();
	}

	
	/**
	 * Reads values from the store, so storeAll must run first, and from the special combos; it
	 * changes and returns the same instance and never sets the type. valueOf needs combo text
	 * equal to a constant name. Margin side "Right" gives left = false and any other text gives
	 * true.
	 */
	protected Augmentation operateOnAugmentation(Augmentation aug)
	{
		// name
		aug.setName(store.getString(AUG_NAME));
		
		// importance
		aug.setImportance(store.getInt(AUG_IMPORT));
		
		// annotations
		aug.setAnnotations(store.getBoolean(AUG_ANNOTATE));
		
		//discrete
		aug.setDiscrete(store.getBoolean(AUG_DISCRETE));
		
		// colours
		aug.setColors(augPage.getColorEditor().getColors());
		
		// speciality
		if (aug instanceof MarginAugmentation)
		{
			ShapeType sType = ShapeType.valueOf(augPage.getShapeTypeSelector().getText());
			ShapeDirection sDir = ShapeDirection.valueOf(augPage.getShapeDirSelector().getText());
			((MarginAugmentation) aug).setShape(sType, sDir);
			boolean left = true;
			if(augPage.getPositionSelector().getText().equals("Right"))
				left = false;
			((MarginAugmentation) aug).setIsLeft(left);
		}

		if (aug instanceof UnderlineAugmentation)
		{
			UnderlineType uType = UnderlineType.valueOf(augPage.getUnderlineSelector().getText());
			((UnderlineAugmentation) aug).setUnderlineType(uType);
		}
		return aug;
	}

	/**
	 * The array is sized from the list before the loop, and names follow the list's iteration
	 * order; an absent file gives a zero-length array.
	 */
	public String[] getAugNames()
	{
		String[] names = new String[0];
		if (mf != null)
		{
			names = new String[mf.getMetricDocument().getAllAugmentations().size()];
			int count = 0;
			for (Augmentation aug : mf.getMetricDocument().getAllAugmentations())
			{
				names[count++] = aug.getName();
			}
			return names;
		} else
			return names;
	}

	/**
	 * These names fill the type combo and are the keys newAugmentation passes to the registry.
	 */
	public String[] getAugTypes()
	{
		return OverlayRegistry.getInstance().getAllAugNames();
	}
	
	/**
	 * Entries are toString of each constant in declaration order; operateOnAugmentation turns the
	 * combo text back with valueOf.
	 */
	public String[] getShapeNames()
	{
		ShapeType[] types = ShapeType.values();
		String[] strArr = new String[types.length];
		for(int i=0;i<types.length;i++)
			strArr[i] = types[i].toString();
		return strArr;
	}

	public String[] getDirectionNames()
	{
		ShapeDirection[] sdir = ShapeDirection.values();
		String[] strArr = new String[sdir.length];
		for(int i=0;i<sdir.length;i++)
			strArr[i] = sdir[i].toString();
		return strArr;
	}
	
	public String[] getUnderlineType()
	{
		UnderlineType[] uType = UnderlineType.values();
		String[] strArr = new String[uType.length];
		for(int i=0;i<uType.length;i++)
			strArr[i] = uType[i].toString();
		return strArr;
	}

	// listeners

	public SelectionListener getComboListener()
	{
		return new SelectionListener()
		{
			@Override
			public void widgetDefaultSelected(SelectionEvent e)
			{
			}

			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// Loads the augmentation whose name was picked into the store and the editors.
				String selected = ((Combo) e.widget).getItem(((Combo) e.widget).getSelectionIndex());
				onAugSelection(selected);
			}

		};
	}
	
	public SelectionListener getTypeComboListener(){
		return new SelectionListener()
		{
			@Override
			public void widgetDefaultSelected(SelectionEvent e)
			{
			}

			@Override
			public void widgetSelected(SelectionEvent e)
			{
				String selected = ((Combo) e.widget).getItem(((Combo) e.widget).getSelectionIndex());
				// putValue writes without firing a property change event, and setSpeciality then
				// swaps the options panel to match the new type.
				store.putValue(AUG_TYPE, selected);
				augPage.setSpeciality(store.getString(AUG_TYPE));
			}

		};
	}
	/**
	 * Listener for when the "add" button is pushed. If an augmentation is
	 * selected and there's no name conflict, it adds the new augmentation.
	 */
	public SelectionListener getAddListener()
	{
		return new SelectionListener()
		{
			@Override
			public void widgetDefaultSelected(SelectionEvent e)
			{
			}

			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// storeAll comes before the name read because the name editor only writes to the
				// store when store is called.
				if (mf != null)
				{
					storeAll();
					String theName = store.getString(AUG_NAME);
					if (!mf.getMetricDocument().isAugmentationNameUnique(theName))
					{
						queryDialog(
								"Duplicate Augmentation",
								"You are trying to create an augmentation with a name that already exists.",
								MessageDialog.ERROR);
					} else
					newAugmentation();
				}
			}

		};
	}

	/**
	 * Invoked when the update button is pushed. If the name is unchanged the
	 * augmentation is updated; if it was changed to a unique name the user is
	 * asked to confirm first, otherwise the user is warned about the conflict.
	 */
	public SelectionListener getUpdateListener()
	{
		return new SelectionListener()
		{

			@Override
			public void widgetDefaultSelected(SelectionEvent e)
			{
			}

			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// Nothing is selected until the selector is used or an augmentation is added, so
				// the click is ignored then.
				if (curAug != null)
				{
					storeAll();
					String theName = store.getString(AUG_NAME);
					// An unchanged name saves at once, a new unique name asks for confirmation
					// first, and a name already in use only shows a warning.
					if (curAug.getName().equals(theName))
						updateAugmentation();
					else if (mf.getMetricDocument().isAugmentationNameUnique(theName))
					{
						if (queryDialog(
								"Name Changed",
								"You have changed the name of the augmentation from \"" + curAug.getName() + "\" to \"" + theName
								+ "\".\n" + "Do you still want to update?", 
								MessageDialog.QUESTION))
							updateAugmentation();
					} else
						queryDialog(
								"Name Conflict",
								"You have changed the name of the augmentation to one that is not unique.\n Please change it if you wish to update.",
								MessageDialog.WARNING);
				}
			}
		};
	}

	public SelectionListener getDeleteListener()
	{
		return new SelectionListener()
		{
			@Override
			public void widgetDefaultSelected(SelectionEvent e)
			{
			}

			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// Deletion always removes curAug by its saved name; the edited name only chooses
				// which confirmation or error is shown.
				if (curAug != null)
				{
					storeAll();
					String theName = store.getString(AUG_NAME);
					if (curAug.getName().equals(theName))
					{
						if (queryDialog(
								"Delete Confirmation",
								"Are you sure you wish to delete this augmentation?",
								MessageDialog.QUESTION))
							deleteAugmentation();
					} else if (!mf.getMetricDocument().isAugmentationNameUnique(theName))
					{
						queryDialog(
								"Delete Problem",
								"You have changed the name of this augmentation to \nthat of another. Please change it to something unique.",
								MessageDialog.ERROR);
					} else
					{
						if (queryDialog(
								"Delete Confirmation",
								"You have changed the name of this augmentation from \"" + curAug.getName() + "\" to \"" + theName + "\""
								+ ".\n" + "Are you sure you still wish to delete it?",
								MessageDialog.QUESTION))
							deleteAugmentation();
					}
				}
			}
		};
	}

	public SelectionListener getResetListener()
	{
		return new SelectionListener()
		{
			@Override
			public void widgetDefaultSelected(SelectionEvent e)
			{
			}

			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// Restores defaults and clears the selection without touching the document.
				resetPage();
			}
		};
	}


	/**
	 * Called when we need to add a new augmentaiton
	 */
	private void newAugmentation()
	{
		// AUG_TYPE comes from the type combo listener or from the last loaded augmentation, and
		// the registry supplies a fresh augmentation of that type.
		String theType = store.getString(AUG_TYPE);
		Augmentation newAug = OverlayRegistry.getInstance().getAugmentation(theType);
		newAug = operateOnAugmentation(newAug);
		mf.getMetricDocument().addAugmentation(newAug);
		updateSelector(newAug.getName());
		// Reloads the page from the document entry just added, which also sets curAug to it.
		setActiveAugmentation(newAug);
		// The true flag is passed on every save in this class.
		MetricFileHandler.getInstance().update(mf, true);
	}

	/**
	 * Updates the current curAug, have to change to new values prior to
	 * invoking this. Also doesn't allow the user to change the type of the
	 * augmentation
	 */
	private void updateAugmentation()
	{
		// The type is compared with the combo text rather than the store, because the type
		// listener stores it with putValue.
		if (!(curAug.getType().equals(augPage.getTypeSelector().getText())))
		{
			queryDialog(
					"Changed Type",
					"You are not allowed to change the type of an existing augmentation.",
					MessageDialog.ERROR);
		} else
		{
			curAug = operateOnAugmentation(curAug);
			updateSelector(curAug.getName());
			setActiveAugmentation(curAug);
			// run() is called directly, so the save happens right away on the current thread.
			new Runnable()
			{
				@Override
				public void run()
				{
					MetricFileHandler.getInstance().update(mf, true);
				}
			}.run();
		}
	}

	private void deleteAugmentation()
	{
		// Removal uses the name curAug had before any edit, because editor values are not applied
		// here.
		mf.getMetricDocument().removeAugmentation(curAug.getName());
		MetricFileHandler.getInstance().update(mf, true);
		resetPage();
	}

	private void storeAll()
	{
		for (FieldEditor cur : augPage.getFieldEditors())
			cur.store();
	}

	private void resetPage()
	{
		// Only these six keys go back to defaults; the shape and underline keys keep their values.
		store.setToDefault(AUG_NAME);
		store.setToDefault(AUG_ANNOTATE);
		store.setToDefault(AUG_COLOR_EDIT);
		store.setToDefault(AUG_IMPORT);
		store.setToDefault(AUG_TYPE);
		store.setToDefault(AUG_DISCRETE);
		// A null name clears the selection and curAug, and augPage.reset then loads the defaults
		// into the editors.
		updateSelector(null);
		augPage.reset();
	}

	private boolean queryDialog(String title, String contents, int type)
	{
		// open returns true for OK or Yes; callers ignore the result for error and warning
		// dialogs.
		return MessageDialog.open(
				type,
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				title,
				contents,
				SWT.NONE);
	}
}
