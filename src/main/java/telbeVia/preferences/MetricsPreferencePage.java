package telbeVia.preferences;

import java.util.HashSet;
import java.util.Set;

import telbeVia.Activator;
import telbeVia.handlers.MetricFile;
import telbeVia.handlers.MetricFileHandler;
import telbeVia.model.metrics.CompositeIntegerRange;
import telbeVia.model.metrics.IntegerRange;
import telbeVia.model.metrics.Metric;
import telbeVia.model.metrics.OrderedNominalRange;
import telbeVia.model.metrics.RealRange;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * This class represents a preference page that is contributed to the
 * Preferences dialog. By subclassing <samp>FieldEditorPreferencePage</samp>,
 * we can use the field support built into JFace that allows us to create a page
 * that is small and knows how to save, restore and apply itself.
 * <p>
 * This class handles metric preferences for the Metrics Overlay application and
 * represents the metrics preferences preference page.
 * <p>
 * This class uses a MVC framework that delegates most of the tasks to the
 * <code>aCont</code> MetricsPrefController.
 */
public class MetricsPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	// Stored Preference Strings
	public static final String MET_NAME = "mOverlay.met.name";
	public static final String MET_INTMAX = "mOverlay.met.intMax";
	public static final String MET_INTMIN = "mOverlay.met.intMin";
	public static final String MET_REALMIN = "mOverlay.met.realMin";
	public static final String MET_REALMAX = "mOverlay.met.realMax";
	public static final String MET_COMPEDIT = "mOverlay.met.compEdit";
	public static final String MET_ONEDIT = "mOverlay.met.onrEdit";

	// Helper Class
	private MetricsPrefController aCont;
	private Set<FieldEditor> fEditors;

	// Widgets to Hold and Manipulate
	private Combo selector;
	private Combo derivedSelect;
	private Combo rangeSelect;

	private Label editable;
	private Button update;
	private Composite specialistGroup;
	private StackLayout specialistLayout;
	private HashSet<Composite> specialComposites;
	// Buttons on the control box
	private Button del;

	// Special field editing composites
	private CompositeRangeEditor cre;
	private OrderedNominalEditor onre;

	/**
	 * Default constructor. Sets preference store, title and description. Hides
	 * the default and apply buttons.
	 */
	public MetricsPreferencePage() {
		// GRID style lays field editors out in columns that adjustGridLayout sizes to the editor
		// needing the most controls.
		super(GRID);
		setTitle("Metrics Overlay - Metrics Preferences");
		setDescription("Select a metric and specify your preferences.");
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
		noDefaultAndApplyButton();
		// Created here rather than in createFieldEditors, so addAField always has a set to record
		// into.
		fEditors = new HashSet<FieldEditor>();
	}

	/**
	 * Creates the field editors and specialty composites for this preference page.
	 */
	@Override
	public void createFieldEditors() {

		// May be null when no metric file is open; the name table then stays empty.
		MetricFile mf = MetricFileHandler.getInstance().getCurrentMFile();

		// Must exist before any widget below, since every listener comes from it. The base page
		// runs contributeButtons after createContents, so the buttons can rely on it too.
		aCont = new MetricsPrefController(mf, this);

		/* ..::TIME RANGE STANDARD IN ONE DAY INTERVALS::.. */
		String[][] dailyArr = new String[30][1];
		// Each row is {label, day count as text}. The rows are replaced by two-element arrays, so
		// the [1] in the allocation does not limit them. For example, index 4 holds count "5".
		dailyArr[0] = new String[] { "Every Day", "1" };
		for (int i = 2; i <= 30; i++) {
			String[] sA = new String[2];
			sA[0] = "Every " + i + "days";
			sA[1] = i + "";
			dailyArr[i - 1] = sA;
		}

		/* ..::METRIC NAMES AS STRINGS MAPPED TO 0-N::.. */
		// Names of Metrics
		String[][] names = new String[0][0];
		if (mf != null) {
			// One row per metric: {name, position as text}. The first metric is "0" and the second
			// is "1".
			names = new String[mf.getMetricDocument().getAllMetrics().size()][1];
			int count2 = 0;
			for (Metric mm : mf.getMetricDocument().getAllMetrics()) {
				String[] sA = new String[2];
				sA[0] = mm.getName();
				sA[1] = String.valueOf(count2);
				names[count2++] = sA;
			}
		}

		// Labels
		Label title = new Label(this.getFieldEditorParent(), SWT.NONE);
		title.setText("Select Metric");

		// Main Selection Box
		selector = new Combo(this.getFieldEditorParent(), SWT.READ_ONLY);
		// Items come from the controller, not from the local name table.
		selector.setItems(aCont.getMetNames());
		selector.addSelectionListener(aCont.getComboListener());

		// Layout for the preference editing / adding group
		Group gAdd = new Group(this.getFieldEditorParent(), SWT.NONE);
		// Spans both grid columns so the group sits under the label and the combo.
		GridData gData = new GridData(SWT.NONE, SWT.FILL, true, false);
		gData.horizontalSpan = 2;
		gAdd.setLayoutData(gData);
		gAdd.setText("Edit/Add Metric");

		editable = new Label(gAdd, SWT.NONE);
		GridData editData = new GridData();
		editData.horizontalSpan = 2;
		// The StringFieldEditor added below gives gAdd its two-column grid, which is why this span
		// of 2 fits.
		editable.setLayoutData(editData);

		// General and Special Fields
		FontDescriptor fd = FontDescriptor.createFrom(editable.getFont());
		FontDescriptor italicFd = fd.setStyle(SWT.ITALIC);
		// The derived font is a new SWT resource and is not freed with the label. The dispose
		// listener below releases it.
		editable.setFont(italicFd.createFont(null));
		editable.addDisposeListener(e -> editable.getFont().dispose());

		this.addAField(new StringFieldEditor(MET_NAME, "Metric Name", 40, gAdd));

		Label derFrom = new Label(gAdd, SWT.NONE);
		derFrom.setText("Derived From");
		derivedSelect = new Combo(gAdd, SWT.READ_ONLY);
		derivedSelect.setItems(aCont.getMetNames());
		derivedSelect.addSelectionListener(aCont.getDerivedComboListener());

		Label rangeName = new Label(gAdd, SWT.NONE);
		rangeName.setText("Range Type");
		rangeSelect = new Combo(gAdd, SWT.READ_ONLY);
		rangeSelect.setItems(aCont.getRangeTypes());
		rangeSelect.addSelectionListener(aCont.getRangeComboListener());

		// Here is where specialist composites go..
		// ----------------------------------------
		specialistGroup = new Composite(gAdd, SWT.NONE);
		GridData specialD = new GridData();
		specialD.horizontalSpan = 2;
		specialistGroup.setLayoutData(specialD);
		// Shows only topControl. Nothing is visible here until setSpeciality picks a composite.
		specialistLayout = new StackLayout();
		specialistGroup.setLayout(specialistLayout);
		specialComposites = new HashSet<Composite>();

		// Integer specialization
		Composite composite;
		composite = new Composite(specialistGroup, SWT.NONE);
		GridData integerData = new GridData();
		integerData.horizontalSpan = 2;
		composite.setLayoutData(integerData);
		GridLayout integerLayout = new GridLayout();
		integerLayout.numColumns = 2;
		composite.setLayout(integerLayout);
		IntegerFieldEditor min = new IntegerFieldEditor(MET_INTMIN, "Minimum", composite);
		GridData intMinWid = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		intMinWid.widthHint = 40;
		min.getTextControl(composite).setLayoutData(intMinWid);
		this.addAField(min);
		IntegerFieldEditor max = new IntegerFieldEditor(MET_INTMAX, "Maximum", composite);
		GridData intMaxWid = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		intMaxWid.widthHint = 40;
		max.getTextControl(composite).setLayoutData(intMaxWid);
		this.addAField(max);
		// The range type is the key setSpeciality matches against. Each specialist composite needs
		// a distinct one.
		composite.setData(new IntegerRange().getType());
		specialComposites.add(composite);

		// Real specialization
		composite = new Composite(specialistGroup, SWT.NONE);
		GridData realData = new GridData();
		realData.horizontalSpan = 2;
		composite.setLayoutData(realData);
		GridLayout realLayout = new GridLayout();
		realLayout.numColumns = 2;
		composite.setLayout(realLayout);
		StringFieldEditor minReal = new StringFieldEditor(MET_REALMIN, "Minimum", composite);
		GridData realMinWid = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		realMinWid.widthHint = 40;
		minReal.getTextControl(composite).setLayoutData(realMinWid);
		this.addAField(minReal);
		StringFieldEditor maxReal = new StringFieldEditor(MET_REALMAX, "Maximum", composite);
		GridData realMaxWid = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		realMaxWid.widthHint = 40;
		maxReal.getTextControl(composite).setLayoutData(realMaxWid);
		this.addAField(maxReal);
		composite.setData(new RealRange().getType());
		specialComposites.add(composite);

		// Ordered Nominal Specialization
		composite = new Composite(specialistGroup, SWT.NONE);
		GridData onrangeData = new GridData();
		onrangeData.horizontalSpan = 2;
		composite.setLayoutData(onrangeData);
		GridLayout onrangeLayout = new GridLayout();
		onrangeLayout.numColumns = 2;
		composite.setLayout(onrangeLayout);
		onre = new OrderedNominalEditor(MET_ONEDIT, "Ordered Nominal Range Editor", composite);
		this.addAField(onre);
		composite.setData(new OrderedNominalRange().getType());
		specialComposites.add(composite);

		// Composite Range Integer specialization
		composite = new Composite(specialistGroup, SWT.NONE);
		GridData comprangeData = new GridData();
		comprangeData.horizontalSpan = 2;
		composite.setLayoutData(comprangeData);
		GridLayout comprangeLayout = new GridLayout();
		comprangeLayout.numColumns = 2;
		composite.setLayout(comprangeLayout);
		cre = new CompositeRangeEditor(MET_COMPEDIT, "Composite Range Editor", composite);
		this.addAField(cre);
		composite.setData(new CompositeIntegerRange().getType());
		specialComposites.add(composite);

		// Special no-spec Composite
		composite = new Composite(specialistGroup, SWT.NONE);
		specialComposites.add(composite);

		adjustGridLayout();
	}

	/**
	 * Adds a field editor to this page and records it in the set of field
	 * editors.
	 * 
	 * @param fEdit
	 */
	protected void addAField(FieldEditor fEdit) {
		// Kept apart from the base page's own list so that reset can reach every editor. Adding
		// the same editor twice records it once.
		fEditors.add(fEdit);
		this.addField(fEdit);
	}

	/**
	 * Creates and contributes the control buttons on this page.
	 */
	@Override
	protected void contributeButtons(Composite parent) {
		GridLayout layout = new GridLayout();
		// One equal-width column per button, for the four buttons below.
		layout.numColumns = 4;
		layout.makeColumnsEqualWidth = true;
		parent.setLayout(layout);

		// Add Button
		Button add = new Button(parent, SWT.NONE);
		add.setText("Add New...");
		add.setToolTipText("Add a new augmentation with the current setup.");
		add.addSelectionListener(aCont.getAddListener());
		add.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

		// Update Button
		update = new Button(parent, SWT.NONE);
		update.setText("Update Selected");
		update.setToolTipText("Update the current augmentation.");
		update.addSelectionListener(aCont.getUpdateListener());
		update.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

		// Delete Button
		del = new Button(parent, SWT.NONE);
		del.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		del.setText("Remove Selected");
		del.setToolTipText("Remove the current augmentation");
		del.addSelectionListener(aCont.getDeleteListener());

		// Reset Button
		Button reset = new Button(parent, SWT.NONE);
		reset.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		reset.setText("Reset");
		reset.setToolTipText("Reset this page");
		reset.addSelectionListener(aCont.getResetListener());
	}

	/**
	 * Sets the preference page to editable state.
	 * 
	 * This method refers to the editable label, the update and delete buttons and
	 * tells the page that the property editing for this particular metric is to be
	 * toggled on or off.
	 * 
	 * @param yes <code>boolean</code> where true represents editable state
	 */
	protected void setEditable(boolean yes) {
		// Only valid after contributeButtons has run; update and del are null before that.
		if (yes)
			this.editable.setText("This metric may be edited");
		else
			this.editable.setText("This metric may not be edited");
		update.setEnabled(yes);
		del.setEnabled(yes);
		// Re-sizes the label to its new text, which differs in length between the two states.
		editable.pack();
	}

	/**
	 * Set the visible specialist composite based on the parent metric's range type.
	 * 
	 * @param speciality
	 */
	public void setSpeciality(String speciality) {
		Composite set = null;
		Composite none = null;

		// A null or unknown speciality never matches, so the blank composite is shown.
		for (Composite com : specialComposites) {
			if (com.getData() != null && com.getData().equals(speciality))
				set = com;
			if (com.getData() == null)
				none = com;
		}

		if (set == null)
			set = none;

		specialistLayout.topControl = set;
		// Without layout() the StackLayout keeps showing the previous topControl.
		specialistGroup.layout();
	}

	/**
	 * No initialization is required.
	 */
	@Override
	public void init(IWorkbench workbench) {
	}

	/**
	 * Return the set of field editors reqired by this page.
	 * 
	 * @return <samp>Set<FieldEditor></samp> that this page requires
	 */
	public Set<FieldEditor> getFieldEditors() {
		// Returns the live set, so changes made by callers affect reset.
		return fEditors;
	}

	/**
	 * Return the controller for the metrics preferences page.
	 * 
	 * @return <code>MetricsPrefController</code> for this class
	 */
	public MetricsPrefController getController() {
		return aCont;
	}

	/**
	 * Exposes for updates and resets.
	 * 
	 * @return <code>CompositeRangeEditor</code>
	 */
	public CompositeRangeEditor getCompositeRangeEditor() {
		return cre;
	}

	/**
	 * Exposes for updates and resets.
	 * 
	 * @return <code>OrderedNominalEditor</code>
	 */
	public OrderedNominalEditor getOrderedNominalEditor() {
		return onre;
	}

	/**
	 * Returns the metric selector combo box
	 * 
	 * @return <code>Combo</code> metric selector
	 */
	public Combo getMetSelector() {
		return selector;
	}

	/**
	 * Returns the combo box to select the derived metric
	 * 
	 * @return <code>Combo</code> derived metric names combo box
	 */
	public Combo getDerivedMetSelector() {
		return derivedSelect;
	}

	/**
	 * Returns the range type selection combo box
	 * 
	 * @return <code>Combo</code> range types combo box
	 */
	public Combo getRangeSelector() {
		return rangeSelect;
	}

	/**
	 * Shows each editor's default value in set order. Nothing reaches the store until the editors
	 * store.
	 */
	public void reset() {
		for (FieldEditor ed : this.getFieldEditors()) {
			ed.loadDefault();
		}
	}
}
