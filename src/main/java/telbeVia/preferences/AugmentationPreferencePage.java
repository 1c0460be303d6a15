/*
 * A preference page for viewing, adding, changing and removing augmentations of the current metric
 * file, built from field editors and plain SWT combos. createFieldEditors makes the controller
 * first, because the combo items and listeners come from it. Editors added through addAField go
 * into fEditors, so the controller can load or store them as a group. A StackLayout panel shows
 * margin or underline options depending on the type; each panel is tagged with its type name
 * through setData, and an untagged empty panel is the fallback. contributeButtons adds four
 * buttons wired to the controller's listeners.
 */
package telbeVia.preferences;

import java.util.HashSet;
import java.util.Set;

import telbeVia.Activator;
import telbeVia.handlers.MetricFile;
import telbeVia.handlers.MetricFileHandler;
import telbeVia.model.augmentation.MarginAugmentation;
import telbeVia.model.augmentation.UnderlineAugmentation;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.ScaleFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class AugmentationPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage
{

	/**
	 * Store keys shared with the controller through a static import; the field editors bind to
	 * them.
	 */
	public static final String AUG_NAME = "mOverlay.aug.name";
	public static final String AUG_TYPE = "mOverlay.aug.type";
	public static final String AUG_IMPORT = "mOverlay.aug.importance";
	public static final String AUG_ANNOTATE = "mOverlay.aug.annotations";
	public static final String AUG_DISCRETE = "mOverlay.aug.discrete";
	public static final String AUG_COLOR_EDIT = "mOverlay.aug.coloreditor";

	/**
	 * Holds only editors added through addAField, so the spacer is outside the controller's load
	 * and store loops.
	 */
	private Set<FieldEditor> fEditors;
	private Combo selector;
	private Group gAdd;
	private Combo typeSelector;
	private AugmentationPrefController aCont;
	private Composite specialistGroup;
	private StackLayout specialistLayout;
	private HashSet<Composite> specialComposites;
	private Combo underlineType;
	private Combo shapeTypeCombo;
	private Combo shapeDirCombo;
	private ColorListEditor clEdit;
	private Combo marginPosition;
	private Label editable;
	private Button update, del;

	/**
	 * Gets the set of the currently active field editors currently in use
	 */
	public Set<FieldEditor> getFieldEditors()
	{
		return fEditors;
	}

	public Combo getAugSelector()
	{
		return selector;
	}

	public Combo getTypeSelector()
	{
		return typeSelector;
	}
	
	
	
	/**
	 * Creates a widget to be used in the augmentation section of the preference page. The top combo is used 
	 * to select the augmentation, the group of widgets under "Edit Augmentation" is used to input parameters, 
	 * and the "add", "update", and "delete" buttons on the bottom make their respective operations.
	 */
	public AugmentationPreferencePage()
	{
		// noDefaultAndApplyButton removes the standard buttons, so changes reach the document only
		// through the page's own buttons.
		super(GRID);
		setTitle("Metrics Overlay - Augmentation Preferences");
		setDescription("Select an augmentation type and change your preferences.");
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
		fEditors = new HashSet<FieldEditor>();
		noDefaultAndApplyButton();
	}

	/**
	 * Linear search by preference key, returning null when no editor uses that key.
	 */
	public FieldEditor getFieldEditor(String editor)
	{
		for (FieldEditor fEdit : fEditors)
		{
			if (fEdit.getPreferenceName().equals(editor))
			{
				return fEdit;
			}
		}
		return null;
	}

	@Override
	public void createFieldEditors()
	{
		// Null when no metric file is current; the controller then lists no augmentations.
		MetricFile mf = MetricFileHandler.getInstance().getCurrentMFile();
		aCont = new AugmentationPrefController(mf, this);
		
		// select an augmentation
		Label title = new Label(getFieldEditorParent(),SWT.NONE);
		title.setText("Select Augmentation");
		selector = new Combo(getFieldEditorParent(), SWT.READ_ONLY);
		selector.setItems(aCont.getAugNames());
		selector.addSelectionListener(aCont.getComboListener());

		// add a group
		gAdd = new Group(getFieldEditorParent(), SWT.NONE);
		// horizontalSpan 2 makes the group cover both grid columns of the page.
		GridData gData = new GridData(SWT.NONE,SWT.FILL, true,false);
		gData.horizontalSpan = 2;
		gAdd.setLayoutData(gData);
		gAdd.setText("Edit/Add Augmentation");
		
		// label telling whether the augmentation may be edited
		editable = new Label(gAdd, SWT.NONE);
		GridData editData = new GridData();
		editData.horizontalSpan = 2;
		editable.setLayoutData(editData);
		FontDescriptor fd = FontDescriptor.createFrom(editable.getFont());
		FontDescriptor italicFd = fd.setStyle(SWT.ITALIC);
		// The italic font is a new resource owned by the page, so the dispose listener frees it
		// together with the label.
		editable.setFont(italicFd.createFont(null));
		editable.addDisposeListener(e -> editable.getFont().dispose());
		
		// add field editors to the group.
		StringFieldEditor nameField = new StringFieldEditor(AUG_NAME, "Augmentation Name", 40 ,gAdd);
		addAField(nameField);

		Label typeLabel = new Label(gAdd, SWT.NONE);
		typeLabel.setText("Augmentation Type");
		typeSelector = new Combo(gAdd, SWT.READ_ONLY);
		typeSelector.setItems(aCont.getAugTypes());
		typeSelector.addSelectionListener(aCont.getTypeComboListener());
		// A programmatic select fires no selection event, so AUG_TYPE in the store keeps its
		// earlier value until the user picks a type or an augmentation is loaded.
		typeSelector.select(0);

		// The scale runs from 0 to 99 in steps of 1, with a page increment of 20.
		ScaleFieldEditor importField = new ScaleFieldEditor(AUG_IMPORT, "Importance\n(Least to Most)", gAdd, 0, 99, 1, 20);
		addAField(importField);
		
		BooleanFieldEditor annField = new BooleanFieldEditor(AUG_ANNOTATE, "Toggle annotations on/off", gAdd);
		addAField(annField);
		
		BooleanFieldEditor disField = new BooleanFieldEditor(AUG_DISCRETE, "Toggle on for discrete colouring, off for continuous", gAdd);
		addAField(disField);
		
		// Added with addField instead of addAField, so the controller never loads or stores it.
		addField(new SpacerFieldEditor(gAdd));
		clEdit = new ColorListEditor(AUG_COLOR_EDIT, "Colour Editor", gAdd);
		addAField(clEdit);

		// special layout stuff
		specialistGroup = new Composite(gAdd, SWT.NONE);
		GridData specialD = new GridData();
		specialD.horizontalSpan = 2;
		specialistGroup.setLayoutData(specialD);
		// The stack shows only its topControl, so nothing appears in this panel until
		// setSpeciality picks one.
		specialistLayout = new StackLayout();
		specialistGroup.setLayout(specialistLayout);
		specialComposites = new HashSet<Composite>();

		Composite margin = new Composite(specialistGroup, SWT.NONE);
		GridData marginData = new GridData();
		marginData.horizontalSpan = 2;
		margin.setLayoutData(marginData);
		GridLayout marginLayout = new GridLayout();
		marginLayout.numColumns=2;
		margin.setLayout(marginLayout);
		Label shapeType = new Label(margin, SWT.NONE);
		shapeType.setText("Shape Type");
		shapeTypeCombo = new Combo(margin, SWT.READ_ONLY);
		shapeTypeCombo.setItems(aCont.getShapeNames());
		shapeTypeCombo.select(0);

		Label shapeDir = new Label(margin, SWT.NONE);
		shapeDir.setText("Shape Direction");
		shapeDirCombo = new Combo(margin, SWT.READ_ONLY);
		shapeDirCombo.setItems(aCont.getDirectionNames());
		shapeDirCombo.select(0);
		
		Label position= new Label(margin, SWT.NONE);
		position.setText("Margin Side");
		marginPosition = new Combo(margin, SWT.READ_ONLY);
		marginPosition.setItems(new String[]{"Left","Right"});
		marginPosition.select(0);
		
		// The tag is the type string of a new MarginAugmentation, which setSpeciality compares
		// with the type name from the store.
		margin.setData(new MarginAugmentation().getType());
		specialComposites.add(margin);

		Composite underline = new Composite(specialistGroup, SWT.NONE);
		Label underlineName = new Label(underline, SWT.NONE);
		underlineName.setText("Underline Type");
		underlineType = new Combo(underline, SWT.READ_ONLY);
		underlineType.setItems(aCont.getUnderlineType());
		underlineType.select(0);
		
		GridData underlineData = new GridData();
		underlineData.horizontalSpan = 2;
		underline.setLayoutData(underlineData);
		GridLayout underlineLayout = new GridLayout();
		underlineLayout.numColumns=2;
		underline.setLayout(underlineLayout);
		
		underline.setData(new UnderlineAugmentation().getType());
		specialComposites.add(underline);

		// Left untagged so setSpeciality can use it as the empty fallback for types with no extra
		// options.
		Composite none = new Composite(specialistGroup, SWT.NONE);
		specialComposites.add(none);
		// Recomputes the page grid columns after all the controls above are in place.
		adjustGridLayout();
	}

	/**
	 * Registers the editor both for the controller's group operations and with the page, which
	 * gives it the preference store.
	 */
	protected void addAField(FieldEditor fEdit)
	{
		fEditors.add(fEdit);
		addField(fEdit);
	}

	@Override
	protected void contributeButtons(Composite parent)
	{
		// Four equal columns, one for each button.
		GridLayout layout = new GridLayout();
		layout.numColumns = 4;
		layout.makeColumnsEqualWidth = true;
		parent.setLayout(layout);

		Button add = new Button(parent, SWT.NONE);
		add.setText("Add New...");
		add.setToolTipText("Add a new augmentation with the current setup.");
		add.addSelectionListener(aCont.getAddListener());
		add.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

		update = new Button(parent, SWT.NONE);
		update.setText("Update Selected");
		update.setToolTipText("Update the current augmentation.");
		update.addSelectionListener(aCont.getUpdateListener());
		update.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		
		del = new Button(parent, SWT.NONE);
		del.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		del.setText("Remove Selected");
		del.setToolTipText("Remove the current augmentation");
		del.addSelectionListener(aCont.getDeleteListener());

		Button reset = new Button(parent, SWT.NONE);
		reset.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		reset.setText("Reset");
		reset.setToolTipText("Reset this page");
		reset.addSelectionListener(aCont.getResetListener());
	}
	/**
	 * The update and delete buttons must already exist, so this only works after contributeButtons
	 * has run; pack resizes the label to fit the new text.
	 */
	protected void setEditable(boolean yes)
	{
		if(yes)
			editable.setText("This augmentation may be edited");
		else
			editable.setText("This augmentation may not be edited");
		update.setEnabled(yes);
		del.setEnabled(yes);
		editable.pack();
	}
	/**
	 * Shows the panel tagged with spec, or else the untagged one; for example, the underline type
	 * string brings up the underline panel, and a type with no panel brings up the empty one.
	 */
	protected void setSpeciality(String spec)
	{
		Composite set = null;
		Composite none = null;
		for(Composite com:specialComposites)
		{
			if(com.getData()!=null && com.getData().equals(spec))
				set = com;
			if(com.getData()==null)
				none = com;			
		}
		if(set == null)
			set = none;
		
		specialistLayout.topControl = set;
		specialistGroup.layout();
	}
	
	
	@Override
	public void init(IWorkbench workbench)
	{
	}

	public AugmentationPrefController getController()
	{
		return aCont;
	}

	/**
	 * Brings the first child of the composite to the top of its stack layout
	 * when a selection is made.
	 */
	class StackLayoutSelectionAdapter extends SelectionAdapter
	{
		/**
		 * Composite whose first child is raised when the adapter fires.
		 */
		Composite shell;
		StackLayout layout;

		public StackLayoutSelectionAdapter(Composite shell, StackLayout layout)
		{
			this.shell = shell;
			this.layout = layout;
		}

		public void widgetSelected(SelectionEvent event)
		{
			// The composite must have at least one child, or indexing the first one throws.
			Control[] children = shell.getChildren();
			layout.topControl = children[0];
			shell.layout();
		}
	}

	public Combo getUnderlineSelector()
	{
		return underlineType;
	}

	public Combo getShapeDirSelector()
	{
		return shapeDirCombo;
	}

	public Combo getShapeTypeSelector()
	{
		return shapeTypeCombo;
	}

	public ColorListEditor getColorEditor()
	{
		return clEdit;
	}
	/**
	 * Loads defaults only into editors in fEditors; the special combos keep their current choices.
	 */
	public void reset()
	{
		for(FieldEditor ed:getFieldEditors())
			ed.loadDefault();	
	}

	/**
	 * operateOnAugmentation reads this combo's text and treats "Right" as the right margin and any
	 * other text as the left.
	 */
	public Combo getPositionSelector()
	{
		return marginPosition;
	}
}
