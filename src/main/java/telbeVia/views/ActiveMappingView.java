/*
 * Shows the mappings of the current metric file as a six-column table in a workbench view and lets
 * the user toggle, edit or remove them. createPartControl builds the table, then the viewer with
 * its cell editors and sorter, binds an ActiveMappingList model and registers mfListener with
 * MetricFileHandler's viewer update action. Each file change reaches updateView, which posts a UI
 * task that rewrites the description and swaps in a new ActiveMappingList. Edit cells open the
 * matching preference page with the focused mapping's item preselected, and the remove cell marks
 * the mapping undeclared and hands it back to MetricFileHandler. dispose unregisters the listener.
 */
package telbeVia.views;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import telbeVia.handlers.MetricFile;
import telbeVia.handlers.MetricFileHandler;
import telbeVia.model.MetricDocument;
import telbeVia.model.mappings.Mapping;
import telbeVia.model.mappings.MappingState;
import telbeVia.preferences.AugmentationPreferencePage;
import telbeVia.preferences.MappingPreferencePage;
import telbeVia.preferences.MetricsPreferencePage;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationListener;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.ColumnViewerEditorDeactivationEvent;
import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.viewers.FocusCellOwnerDrawHighlighter;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.jface.viewers.TableViewerFocusCellManager;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.part.ViewPart;

/**
 * Displays the metric overlay mappings of the active metrics file.
 */

public class ActiveMappingView extends ViewPart {

	/**
	 * Prefix of the content description; updateView appends the file path, the three mapping
	 * counts and the document timestamp, e.g. "Metric overlays for /p/a [Visualisations: 2 active,
	 * 3 declared, 5 avaliable] (Last updated: …)".
	 */
	private static final String DESCRIPTEXT = "Metric overlays for ";
	/**
	 * Set by the constructor and left in place until the first updateView task runs.
	 */
	private static final String NOFILETEXT = "The is no open active and valid editor.";

	private Table table;
	private TableViewer tableViewer;
	/** The model for this view */
	private ActiveMappingList mappingList = new ActiveMappingList(null);

	/**
	 * Column property keys, handed to the viewer by setColumnProperties, so the cell modifier
	 * receives these strings to tell columns apart.
	 */
	private final String ACTIVE_COLUMN = "active";
	private final String MAPPING_COLUMN = "mapping";
	private final String METRIC_COLUMN = "metric";
	private final String AUGMENTATION_COLUMN = "display";
	private final String COUNT_COLUMN = "count";
	private final String REMOVE_COLUMN = "remove";

	/**
	 * Header texts shown in the table; the property keys above stay independent of them.
	 */
	private final String COL_ACTIVE = "!";
	private final String COL_MAPPING = "Mapping";
	private final String COL_METRIC = "Metric";
	private final String COL_AUGMENT = "Augmentation";
	private final String COL_COUNT = "#";
	private final String COL_REMOVE = "X";

	/**
	 * 0 : Active Toggle 1 : Mapping 2 : Metric 3: Augmentation 4 : File occurrence
	 * count 5 : Remove Mapping Button
	 */
	private String[] columnNames = new String[] { ACTIVE_COLUMN, MAPPING_COLUMN, METRIC_COLUMN, AUGMENTATION_COLUMN,
			COUNT_COLUMN, REMOVE_COLUMN };

	/**
	 * Shared between EditorActivationListener and the dialog editors: the listener writes the
	 * focused mapping's names here before activation, and each editor's activate() copies its
	 * value into its label.
	 */
	protected String mapSelectedValue = "Edit Mapping:";
	protected String metSelectedValue = "Edit Metric:";
	protected String augSelectedValue = "Edit Augmentation:";

	/**
	 * Background of edit labels and buttons; createEditBox and getEditButton each allocate a new
	 * Color from it.
	 */
	private static final RGB EDIT_BACKGROUND_RGB = new RGB(200, 250, 170);

	/**
	 * Preference page ids passed to createPreferenceDialogOn to preselect a page; each
	 * openDialogBox casts the selected page to one class, so an id and that class must stay
	 * paired.
	 */
	private static final String MET_PREF_URL = "telbeVia.preferences.MetricsPreferencePage";
	private static final String AUG_PREF_URL = "telbeVia.preferences.AugmentationPreferencePage";
	private static final String MAP_PREF_URL = "telbeVia.preferences.MappingPreferencePage";

	// ------------------------------------------------------------------------

	@Override
	public void createPartControl(Composite parent) {
		// The table must exist first because createTableViewer wraps it, and the content provider
		// must be set before setInput so the model gets a listener.
		createTable(parent);
		createTableViewer();

		tableViewer.setContentProvider(new MappingContentProvider());
		tableViewer.setLabelProvider(new ActiveMappingLabelProvider());

		// An empty model (null document) gives the viewer something to query before any metric
		// file is known.
		mappingList = new ActiveMappingList(null);
		tableViewer.setInput(mappingList);

		// After registering, a file that is already current is shown at once; otherwise a view
		// opened after the file was loaded would stay empty until the next change.
		MetricFileHandler.getInstance().getViewerUpdateAction().addPropertyChangeListener(mfListener);
		if (MetricFileHandler.getInstance().getCurrentMFile() != null) {
			updateView(MetricFileHandler.getInstance().getCurrentMFile());
		}

		// Both initializers are currently empty.
		initializeToolBar();
		initializeMenu();
	}

	/**
	 * Performs the updating of the table data when the underlying metrics file has
	 * changed.
	 */
	private IPropertyChangeListener mfListener = new IPropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent event) {
			// The event's new value is expected to be a MetricFile; any other type fails this
			// cast.
			MetricFile mf = (MetricFile) event.getNewValue();
			updateView(mf);
		}
	};

	/**
	 * Runs via asyncExec so calls from any thread touch widgets only on the UI thread; mf must not
	 * be null, as its document is read without a check.
	 */
	private void updateView(final MetricFile mf) {
		getControl().getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				// the view may have been closed since this update was queued
				if (table.isDisposed())
					return;
				MetricDocument mDoc = mf.getMetricDocument();
				
				// These three counts feed only the description text.
				int active = mDoc.numActiveMappings();
				int declared = mDoc.numDeclaredMappings();
				int total = mDoc.numMappings();
				
				// Formats the timestamp with the default locale's date-time style.
				DateFormat df = SimpleDateFormat.getDateTimeInstance();
				String time = df.format(mDoc.getTimeStamp());
				
				setContentDescription(DESCRIPTEXT + mf.getPath().toString()
						+ " [Visualisations: " + active + " active, "
						+ declared + " declared, "+ total +" avaliable]"
						+ " (Last updated: "+ time +")");

				// Create new mapping list
				mappingList = new ActiveMappingList(mDoc); 
				// setInput makes MappingContentProvider.inputChanged move its listener from the
				// old list to this new one; the field is assigned first because getElements reads
				// the field, not the input.
				tableViewer.setInput(mappingList);
			}
		});
	}

	// ------------------------------------------------------------------------
	/**
	 * 
	 * Creates the structured table viewer and binds it to the content model and
	 * label provider. Also initialises the cell modifier and editor.
	 */
	private void createTableViewer() {
		// Hash lookup speeds the add, remove and update calls made by element, and relies on
		// Mapping's equals and hashCode.
		tableViewer = new TableViewer(table);
		tableViewer.setUseHashlookup(true);

		// Assign the cell modifier, to capture user changes and update model.
		tableViewer.setColumnProperties(columnNames);
		// The modifier gets this view so it can reach the model and updateModel.
		tableViewer.setCellModifier(new ActiveMappingCellModifier(this));

		// Set sorting class
		tableViewer.setSorter(new ActiveMappingSorter(ActiveMappingSorter.MAPPING, ActiveMappingSorter.DESC));

		// Set the cell editors
		TableViewerFocusCellManager tvfcm = new TableViewerFocusCellManager(tableViewer,
				new FocusCellOwnerDrawHighlighter(tableViewer));
		// The focus cell manager tracks the focused cell, which the activation listener and every
		// dialog editor read through getFocusCell to find their Mapping.
		ColumnViewerEditorActivationStrategy cveas = new ColumnViewerEditorActivationStrategy(tableViewer);
		TableViewerEditor.create(tableViewer, tvfcm, cveas, ColumnViewerEditor.DEFAULT);

		// Indexed like columnNames and the columns built in createTable; all three orders must
		// agree.
		CellEditor[] editors = new CellEditor[columnNames.length];
		/* Set up the cell editor for the boolean active cell values */
		editors[0] = new CheckboxCellEditor(table, SWT.CHECK | SWT.READ_ONLY);

		/* Set up the dialog cell editors for the mapping column values */
		DialogCellEditor mappingDiag = new MappingColEditor(table, SWT.READ_ONLY);
		editors[1] = mappingDiag;

		/* Set up the dialog cell editors for the metric column values */
		DialogCellEditor metricDiag = new MetricColEditor(table, SWT.READ_ONLY);
		editors[2] = metricDiag;

		/* Set up the dialog cell editors for the augmentation column values */
		DialogCellEditor augDiag = new AugmentColEditor(table, SWT.READ_ONLY);
		editors[3] = augDiag;

		/* The occurrence count column is not editable */
		editors[4] = null;

		/* Set up the dialog cell editors for the remove column values */
		DialogCellEditor rem = new RemoveColEditor(table, SWT.READ_ONLY);
		editors[5] = rem;

		// Index 4 stays null, so the count column cannot be edited.
		tableViewer.setCellEditors(editors);

		// Only the three edit dialogs are refreshed by this listener; RemoveColEditor reads the
		// focus cell itself.
		tableViewer.getColumnViewerEditor()
				.addEditorActivationListener(new EditorActivationListener(metricDiag, mappingDiag, augDiag));
	}

	/**
	 * Before any cell editor opens, copies the focused mapping's name, metric name and
	 * augmentation name into the shared fields and activates all three edit dialogs, whatever
	 * column was clicked; after any editor closes, it deactivates all three again.
	 */
	private final class EditorActivationListener extends ColumnViewerEditorActivationListener {
		private final DialogCellEditor metricDiag;
		private final DialogCellEditor mappingDiag;
		private final DialogCellEditor augDiag;

		private EditorActivationListener(DialogCellEditor metricDiag, DialogCellEditor mappingDiag,
				DialogCellEditor augDiag) {
			this.metricDiag = metricDiag;
			this.mappingDiag = mappingDiag;
			this.augDiag = augDiag;
		}

		@Override
		public void beforeEditorDeactivated(ColumnViewerEditorDeactivationEvent event) {
		}

		@Override
		public void beforeEditorActivated(ColumnViewerEditorActivationEvent event) {
			// The focused element must be a Mapping whose metric and augmentation are non-null, or
			// this throws before any editor opens.
			Mapping m = (Mapping) tableViewer.getColumnViewerEditor().getFocusCell().getElement();
			mapSelectedValue = m.getName();
			mappingDiag.activate();

			metSelectedValue = m.getMetric().getName();
			metricDiag.activate();

			augSelectedValue = m.getAugmentation().getName();
			augDiag.activate();
		}

		@Override
		public void afterEditorDeactivated(ColumnViewerEditorDeactivationEvent event) {
			mappingDiag.deactivate();
			metricDiag.deactivate();
			augDiag.deactivate();
		}

		@Override
		public void afterEditorActivated(ColumnViewerEditorActivationEvent event) {
		}
	}

	/**
	 * Edit cell for the mapping column: a label plus an Edit button that opens the mapping
	 * preference page with the focused mapping preselected.
	 */
	private final class MappingColEditor extends DialogCellEditor {
		private Label contentLab;

		private MappingColEditor(Composite parent, int style) {
			super(parent, style);
		}

		@Override
		public void activate() {
			// An empty name leaves the label's previous text in place.
			if (mapSelectedValue.length() > 0) 
				contentLab.setText(mapSelectedValue);
		}

		@Override
		protected Control createContents(Composite cell) {
			// Called once when the editor's control is built, so the label starts with this fixed
			// text until activate() replaces it.
			contentLab = createEditBox(cell, "Edit Mapping:");
			return contentLab;
		}

		@Override
		protected Button createButton(Composite parent) {
			return getEditButton(parent);
		}

		@Override
		protected Object openDialogBox(Control cellEditorWindow) {
			// The page controller receives the mapping before open(), so the dialog starts on it;
			// returning null makes DialogCellEditor apply no new cell value.
			PreferenceDialog diag = PreferencesUtil.createPreferenceDialogOn(
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), MAP_PREF_URL, null, null);
			MappingPreferencePage map = (MappingPreferencePage)diag.getSelectedPage();
			Mapping m = (Mapping) tableViewer.getColumnViewerEditor().getFocusCell()
					.getElement();
			map.getController().setActiveMapping(m);
			diag.open();
			return null;
		}
	}

	/**
	 * Edit cell for the metric column; works like MappingColEditor but preselects the focused
	 * mapping's metric.
	 */
	private final class MetricColEditor extends DialogCellEditor {
		private Label contentLab;

		private MetricColEditor(Composite parent, int style) {
			super(parent, style);
		}

		@Override
		public void activate() {
			if (metSelectedValue.length() > 0)
				contentLab.setText(metSelectedValue);
		}

		@Override
		protected Control createContents(Composite cell) {
			// At build time metSelectedValue still holds its initial "Edit Metric:" text.
			contentLab = createEditBox(cell, metSelectedValue);
			return contentLab;
		}

		@Override
		protected Button createButton(Composite parent) {
			return getEditButton(parent);
		}

		@Override
		protected Object openDialogBox(Control cellEditorWindow) {
			PreferenceDialog diag = PreferencesUtil.createPreferenceDialogOn(
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), MET_PREF_URL, null, null);
			MetricsPreferencePage met = (MetricsPreferencePage)diag.getSelectedPage();
			Mapping m = (Mapping) tableViewer.getColumnViewerEditor().getFocusCell()
					.getElement();
			
			met.getController().setActiveMetric(m.getMetric());
			diag.open();
			return null;
		}
	}

	/**
	 * Removal happens in activate(), which runs when the remove cell is clicked; the dialog button
	 * is hidden and openDialogBox does nothing.
	 */
	private final class RemoveColEditor extends DialogCellEditor {
		private RemoveColEditor(Composite parent, int style) {
			super(parent, style);
		}

		@Override
		public void activate() {
			Mapping m = (Mapping) tableViewer.getColumnViewerEditor().getFocusCell()
					.getElement();
			Shell shell = table.getShell();
			MessageBox messageBox = new MessageBox(shell, SWT.ICON_QUESTION | SWT.YES | SWT.NO);
			messageBox.setText("Remove Mapping");
			messageBox.setMessage("Would you like to remove the \"" + m.getName() + "\" mapping?");

			// Only a Yes answer changes anything; No leaves the row and the mapping untouched.
			if (messageBox.open() == SWT.YES) {
				// The row disappears from the viewer here; the mapping object is then marked
				// UndeclaredMapping and passed to MetricFileHandler through updateModel.
				tableViewer.remove(m);

				m.setMappingState(MappingState.UndeclaredMapping);

				updateModel(m);
			}
		}

		@Override
		protected Button createButton(Composite parent) {
			Button button = super.createButton(parent);
			// Hidden so the cell offers no button; the confirmation box from activate() is the
			// only interaction.
			button.setVisible(false);
			return button;
		}

		@Override
		protected Object openDialogBox(Control cellEditorWindow) {
			return null;
		}
	}

	/**
	 * Edit cell for the augmentation column; works like MetricColEditor but preselects the focused
	 * mapping's augmentation on the augmentation page.
	 */
	private final class AugmentColEditor extends DialogCellEditor {
		private Label contentLab;

		private AugmentColEditor(Composite parent, int style) {
			super(parent, style);
		}

		@Override
		public void activate() {
			if (augSelectedValue.length() > 0)
				contentLab.setText(augSelectedValue);
		}

		@Override
		protected Control createContents(Composite cell) {
			contentLab = createEditBox(cell, augSelectedValue);
			return contentLab;
		}

		@Override
		protected Button createButton(Composite parent) {
			return getEditButton(parent);
		}

		@Override
		protected Object openDialogBox(Control cellEditorWindow) {
			PreferenceDialog diag = PreferencesUtil.createPreferenceDialogOn(
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), AUG_PREF_URL, null, null);
			AugmentationPreferencePage aug = (AugmentationPreferencePage)diag.getSelectedPage();
			Mapping m = (Mapping) tableViewer.getColumnViewerEditor().getFocusCell()
					.getElement();
			aug.getController().setActiveAugmentation(m.getAugmentation());
			diag.open();
			return null;
		}
	}

	// ----

	private Label createEditBox(Composite cell, String text) {
		// Shared by the three edit editors to build their label with the edit background.
		Label label = new Label(cell, SWT.SHADOW_OUT);
		label.setText(text);
		label.setBackground(new Color(null, EDIT_BACKGROUND_RGB));
		return label;
	}

	private Button getEditButton(Composite parent) {
		Button button = new Button(parent, SWT.PUSH);
		// A fresh label provider is created only to fetch its edit image.
		button.setImage(new ActiveMappingLabelProvider().getEditImage());
		button.setBackground(new Color(null, EDIT_BACKGROUND_RGB));
		button.setText("Edit");
		button.setToolTipText("Click to Edit");
		return button;
	}

	// ---------------------------------------------------------------------------
	/**
	 * Creates the Table widget using specified formatting and parent composite.
	 * Also specifies the columns.
	 * 
	 */
	private void createTable(Composite parent) {
		// Table style attributes
		int style = SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION
				| SWT.HIDE_SELECTION;

		// Used only for horizontalSpan (5), which affects layout only when the parent uses a
		// GridLayout.
		final int NUMBER_COLUMNS = 6;
		table = new Table(parent, style);
		GridData gridData = new GridData(GridData.FILL_BOTH);

		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.horizontalSpan = NUMBER_COLUMNS - 1;
		table.setLayoutData(gridData);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		// Columns are created in the same index order as columnNames; every column except the
		// remove column gets its own sorting listener.
		TableColumn column = new TableColumn(table, SWT.CENTER, 0);
		column.setText(COL_ACTIVE);
		column.setResizable(false);
		column.setToolTipText("Toggle Active");
		column.setMoveable(true);
		column.setWidth(22);
		column.addSelectionListener(sortingColListener(ActiveMappingSorter.ACTIVE));

		column = new TableColumn(table, SWT.LEFT, 1);
		column.setText(COL_MAPPING);
		column.setMoveable(true);
		column.setWidth(175);
		column.addSelectionListener(sortingColListener(ActiveMappingSorter.MAPPING));

		column = new TableColumn(table, SWT.LEFT, 2);
		column.setText(COL_METRIC);
		column.setMoveable(true);
		column.setWidth(175);
		column.addSelectionListener(sortingColListener(ActiveMappingSorter.METRIC));

		column = new TableColumn(table, SWT.LEFT, 3);
		column.setText(COL_AUGMENT);
		column.setMoveable(true);
		column.setWidth(175);
		column.addSelectionListener(sortingColListener(ActiveMappingSorter.AUGMENT));

		column = new TableColumn(table, SWT.CENTER, 4);
		column.setText(COL_COUNT);
		column.setMoveable(true);
		column.setToolTipText("Number of occurances");
		column.setWidth(50);
		column.addSelectionListener(sortingColListener(ActiveMappingSorter.COUNT));
		
		column = new TableColumn(table, SWT.CENTER, 5);
		column.setText(COL_REMOVE);
		column.setResizable(false);
		column.setMoveable(true);
		column.setToolTipText("Remove");
		column.setWidth(22);
		
	}

	// --------------------------------------------------------------------
	private SelectionAdapter sortingColListener(final int columnToSort) {
		// Each column gets its own listener with its own flag starting false. Clicking Metric
		// twice installs ActiveMappingSorter(METRIC, false) then (METRIC, true); the flags of
		// other columns are unaffected.
		SelectionAdapter selAd = new SelectionAdapter() {
			/** Descending order flag, toggled on each click */
			private boolean mapDesc;

			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new ActiveMappingSorter(columnToSort, mapDesc));
				mapDesc = !mapDesc;
			}
		};

		return selAd;
	}

	/**
	 * Initializes the toolbar for the view
	 */
	private void initializeToolBar() {
		
	}

	/**
	 * Initializes the menu for the view.
	 */
	private void initializeMenu() {
	}

	// ---------------------------------------------------------------------------
	public void setFocus() {	}

	// ---------------------------------------------------------------------------
	/**
	 * Gets the mapping list (the model)
	 * 
	 * @return the mapping list
	 */
	public ActiveMappingList getMappingList() {
		// updateView replaces this list on every file change, so a reference kept from an earlier
		// call may be stale.
		return mappingList;
	}

	/**
	 * Gets the current selection of the table viewer
	 * 
	 * @return the selection
	 */
	public ISelection getSelection() {
		return tableViewer.getSelection();
	}

	/**
	 * Gets the column names.
	 * 
	 * @return the names of the columns
	 */
	public List<String> getColumnNames() {
		// Arrays.asList returns a fixed-size list backed by columnNames, so set() writes through
		// to the array.
		return Arrays.asList(columnNames);
	}

	/**
	 * Gets the associated control
	 * 
	 * @return the control
	 */
	public Control getControl() {
		// Returns the table's parent composite, whose Display updateView uses to post its task.
		return table.getParent();
	}

	// ---------------------------------------------------------------------------
	/**
	 * Default public constructor; shows the no-editor description.
	 */
	public ActiveMappingView() {
		// The description is set here, before any part control exists, so it shows until the first
		// update.
		super();
		setContentDescription(NOFILETEXT);
	}

	/**
	 * Disposing the view
	 */
	@Override
	public void dispose() {
		// Unregistering first stops new updates; tasks already queued return early through
		// updateView's isDisposed check.
		MetricFileHandler.getInstance().getViewerUpdateAction().removePropertyChangeListener(mfListener);
		table.dispose();
		super.dispose();
	}

	// --------------------------------------------------------------------------------
	/**
	 * Inner Class. Binds the model (the mapping list) with the view (the table).
	 */
	class MappingContentProvider implements IStructuredContentProvider, IActiveMappingListViewer {

		/**
		 *  Initializes the binding
		 */
		@Override
		public void inputChanged(Viewer v, Object oldInput, Object newInput) {

			// If a new model has been set
			if (newInput != null)
				((ActiveMappingList) newInput).addChangeListener(this);

			// If an old model exists
			if (oldInput != null)
				((ActiveMappingList) oldInput).removeChangeListener(this);
		}

		@Override
		public void dispose() {
			// Detaches from the list held in the field, which after each setInput is also the
			// viewer's input.
			mappingList.removeChangeListener(this);
		}

		// Return the elements to be displayed
		@Override
		public Object[] getElements(Object parent) {
			// Ignores the parent argument and reads the field directly.
			return mappingList.getMappingList().toArray();
		}

		// Add a mapping to display
		@Override
		public void addMapping(Mapping mapping) {
			// Called by the model through IActiveMappingListViewer to add a row without a full
			// refresh.
			tableViewer.add(mapping);
		}

		// Remove a mapping to display
		@Override
		public void removeMapping(Mapping mapping) {
			// Called by the model to drop the mapping's row.
			tableViewer.remove(mapping);
		}

		// Update mapping
		@Override
		public void updateMapping(Mapping mapping) {
			// A null property array refreshes every label of the mapping's row.
			tableViewer.update(mapping, null);
		}
	}

	/**
	 * Updates the model accordingly
	 * 
	 * @param map
	 *            the mapping to update
	 */
	public void updateModel(Mapping map) {
		// RemoveColEditor calls this after marking a mapping undeclared; the change is handed to
		// MetricFileHandler.updateMapping.
		MetricFileHandler.getInstance().updateMapping(map);
	}

}
