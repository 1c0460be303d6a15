/*
 * Builds the root preference page of the plugin. The page has three form sections, each with a
 * short label and a hyperlink that opens the preferences dialog on a specific sub-page, followed
 * by two check boxes bound to the plugin preference store. The forms come from a FormToolkit
 * attached to the field editor parent, and the toolkit is disposed with that parent. Defaults are
 * run through the preference initializer whenever the workbench initializes the page.
 */
package telbeVia.preferences;

import telbeVia.Activator;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;

public class TelbeViaPreferencePage extends FieldEditorPreferencePage
		implements IWorkbenchPreferencePage {
	
	/**
	 * Store key for the check box on keeping identical settings between open files.
	 */
	public final static String PRESERVE_SETTINGS = "preserveSettings";
	
	/**
	 * Store key for the check box that turns on default augmentations.
	 */
	public final static String USE_DEFAULTS = "usedefaults";
	
	/**
	 * Create the root preference page.
	 */
	public TelbeViaPreferencePage() {
		super(FieldEditorPreferencePage.FLAT);
		setTitle("Metrics Overlay Preferences");
		setDescription("Specify your preferences for metrics decoration by choosing one of the three pages below:");
		// Binds the page to the plugin store, so the check boxes load and save through the same
		// store the other pages use.
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
	}
	/**
	 * Create the field editors for the page.
	 */
	@Override
	public void createFieldEditors() {

		Composite parent = getFieldEditorParent();
		
		// The toolkit owns its own resources, so it is disposed together with the parent instead
		// of outliving the page.
		FormToolkit toolkit = new FormToolkit(parent.getDisplay());
		parent.addDisposeListener(e -> toolkit.dispose());
		
		Form dform = toolkit.createForm(parent);
		dform.setText("Augmentations");
		// Forms and links take the parent's background so each section matches the page around it.
		dform.setBackground(parent.getBackground());
		GridLayout dlayout = new GridLayout();
		dform.getBody().setLayout(dlayout);
		Label dLab = new Label(dform.getBody(), SWT.NONE);
		dLab.setText("Set and create the augmentation properties of avaliable overlays.");
		String durl = "Augmentation Preference Page";
		Hyperlink dlink = toolkit.createHyperlink(dform.getBody(), durl, SWT.WRAP);
		dlink.setBackground(parent.getBackground());
		dlink.addHyperlinkListener(new HyperlinkAdapter() {
			@Override
			public void linkActivated(HyperlinkEvent e) {
				// Opens a new preferences dialog selected on the page with this id; no page filter
				// and no data are passed.
				PreferenceDialog diag = 
					PreferencesUtil.createPreferenceDialogOn(
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
						"telbeVia.preferences.AugmentationPreferencePage", 
						null, null);
				diag.open();
			}
		});
		Form mapform = toolkit.createForm(parent);
		mapform.setText("Mappings");
		mapform.setBackground(parent.getBackground());
		GridLayout maplayout = new GridLayout();
		mapform.getBody().setLayout(maplayout);
		Label mapLab = new Label(mapform.getBody(), SWT.NONE);
		mapLab.setText("Set up mappings between different metrics and overlays. \n" +
				       "Change the interpolation between these elements.");
		String mapurl = "Mapping Preference Page";
		Hyperlink maplink = toolkit.createHyperlink(mapform.getBody(), mapurl, SWT.WRAP);
		maplink.setBackground(parent.getBackground());
		maplink.addHyperlinkListener(new HyperlinkAdapter() {
			@Override
			public void linkActivated(HyperlinkEvent e) {
				PreferenceDialog diag = 
					PreferencesUtil.createPreferenceDialogOn(
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
						"telbeVia.preferences.MappingPreferencePage", 
						null, null);
				diag.open();
			}
		});
		Form form = toolkit.createForm(parent);
		form.setText("Metrics");
		form.setBackground(parent.getBackground());
		GridLayout layout = new GridLayout();
		form.getBody().setLayout(layout);
		Label lab = new Label(form.getBody(), SWT.NONE);
		lab.setText("Set up the properties of existing metrics.");
		
		String url = "Metrics Preference Page";
		Hyperlink link = toolkit.createHyperlink(form.getBody(), url, SWT.WRAP);
		link.setBackground(parent.getBackground());
		link.addHyperlinkListener(new HyperlinkAdapter() {
			@Override
			public void linkActivated(HyperlinkEvent e) {
				PreferenceDialog diag = 
					PreferencesUtil.createPreferenceDialogOn(
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
						"telbeVia.preferences.MetricsPreferencePage", 
						null, null);
				diag.open();
			}
		});
		// Only these three field editors take part in load, store and restore defaults; the forms
		// and links hold no preference values.
		addField(new SpacerFieldEditor(parent));
		addField(new BooleanFieldEditor(PRESERVE_SETTINGS, 
				"Keep identical settings between open files.", parent));
		addField(new BooleanFieldEditor(USE_DEFAULTS, 
				"Provide default augmentations", parent));
	}
	
	@Override
	public void init(IWorkbench workbench) {
		// Runs the preference initializer each time the workbench initializes this page, which
		// happens before createFieldEditors builds the check boxes.
		new PreferenceInitializer().initializeDefaultPreferences();
	}
	
}
