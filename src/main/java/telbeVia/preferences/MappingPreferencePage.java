package telbeVia.preferences;

import java.util.HashSet;
import java.util.Set;

import telbeVia.Activator;
import telbeVia.handlers.MetricFile;
import telbeVia.handlers.MetricFileHandler;
import telbeVia.model.mappings.MetricLogIStrategy;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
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
 * The preference page for viewing and managing mapping details
 *
 */
public class MappingPreferencePage extends FieldEditorPreferencePage implements
		IWorkbenchPreferencePage {
	
	//Most preferences are bound like this:
	public static final String MAP_NAME 				= "mOverlay.map.name";
	/**
	 * Keys bind field editors to the store. The controller reads and writes the same keys
	 * directly.
	 */
	public static final String MAP_STATUS 				= "mOverlay.map.status";
	public static final String MAP_INTERPOLATE			= "mOverlay.map.interpolate";
	public static final String MAP_INTERCONST			= "mOverlay.map.interconst";

	/**
	 * The combo is used for displaying and managing the current list of mappings. 
	 * Initially it will display all the mappings for the current file.
	 */
	private Combo mappingSelector;
	/**
	 * Combobox that displays the current known metrics
	 */
	private Combo metricSelector;
	/**
	 * Combobox that displays the current known augmentations.
	 */
	private Combo augSelector;
	/**
	 * The MappingPrefController to handle actions and buttons in the page.
	 */
	private MappingPrefController aCont;
	/**
	 * Set that contains all field editor objects.
	 */
	private Set<FieldEditor> fEditors;
	/**
	 * We may need to support different fields for different things,
	 * such as log mapping, and exp mapping. This composite is reserved
	 * for this, and a controllable stacklayout implies we may have only one,
	 * or it can be managed external to the controller.
	 */
	private Composite specialistGroup;
	/**
	 * Layout allows us to choose between a blank, and the real thing.
	 */
	private StackLayout specialistLayout;
	/**
	 * The possible specialist layouts we may need.
	 */
	private HashSet<Composite> specialComposites;
	/**
	 * This combo displays all possible interpolation methods
	 */
	private Combo interpolateCombo;
	/**
	 * This button updates the current mapping.
	 */
	private Button update;
	/**
	 * Quick label to manage whether a mapping is updateable
	 */
	private Label editable;
	/**
	 * A deletion button
	 */
	private Button del;
	
	/**
	 * GRID lays editors out in columns. noDefaultAndApplyButton drops the standard buttons,
	 * because contributeButtons supplies the page's own four.
	 */
	public MappingPreferencePage() {
		super(FieldEditorPreferencePage.GRID);
		setTitle("Metrics Overlay - Mapping Preferences");
		setDescription("Create or modify a mapping between a metric and a display.");
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
		this.fEditors = new HashSet<FieldEditor>();
		super.noDefaultAndApplyButton();
	}

	@Override
	public void init(IWorkbench workbench) {}

	@Override
	public void createFieldEditors() {
        MetricFile mf= MetricFileHandler.getInstance().getCurrentMFile();
        // The controller must exist before any combo is built, since items and listeners all come
        // from it.
        this.aCont=new MappingPrefController(mf,this);
        
        /*
         * Select the mapping
         */
		Label mSelectTitle=new Label(getFieldEditorParent(), SWT.NONE);
		mSelectTitle.setText("Select Mapping");
		// Read-only, so the text is always one of the items and can be used as a lookup name.
		mappingSelector=new Combo(getFieldEditorParent(), SWT.READ_ONLY);
		mappingSelector.setItems(this.aCont.getNamedMappings());
		mappingSelector.addSelectionListener(aCont.getComboListener());
		
		/*
		 * Mapping specifics
		 */
		Group gAdd = new Group(getFieldEditorParent(), SWT.NONE);
		GridData gData = new GridData(SWT.NONE,SWT.FILL,true,false);
		gData.horizontalSpan=2;
		gAdd.setLayoutData(gData);
		gAdd.setText("Edit/Add Mapping");
		//Italic label telling whether the mapping may be edited
		editable = new Label(gAdd, SWT.NONE);
		GridData editData = new GridData();
		editData.horizontalSpan=2;
		editable.setLayoutData(editData);
        // The italic font is created here, not taken from a registry. The dispose listener frees
        // it together with the label.
        FontDescriptor fontDesc = FontDescriptor.createFrom(editable.getFont());
        FontDescriptor styledFontDesc = fontDesc.setStyle(SWT.ITALIC);
        editable.setFont(styledFontDesc.createFont(null));
        editable.addDisposeListener(e -> editable.getFont().dispose());

		
	     //Name The Mapping
		addAField(new StringFieldEditor(MAP_NAME,"Mapping Name", 40, gAdd));  
		
	    Label metricTitle=new Label(gAdd, SWT.NONE);
	    metricTitle.setText("Metric");
	    metricSelector=new Combo(gAdd, SWT.READ_ONLY);
	    metricSelector.setItems(this.aCont.getNamedMetrics());
	    
	    Label augmentTitle=new Label(gAdd, SWT.NONE);
	    augmentTitle.setText("Augmentation");
	    augSelector=new Combo(gAdd, SWT.READ_ONLY);
	    augSelector.setItems(this.aCont.getNamedAugs());
	  /*
	   * Initial State
	   */
	    //this composite holds the radio button for the mapping.
    	Composite radioHolder = new Composite(gAdd,SWT.NONE);
    	GridData cgd = new GridData();
    	cgd.horizontalSpan=2;
    	radioHolder.setLayoutData(cgd);
	    // Three columns of radio buttons. The pairs come from getStatusTypes, and false means no
	    // surrounding group box.
	    addAField(new RadioGroupFieldEditor(MAP_STATUS,
	    		"Initial Status",
	    		3,
	    		this.aCont.getStatusTypes(),
	    		radioHolder,
	    		false));
	    
	    //Adding the styles:
	    //interpolate string options
		Label interMethod=new Label(gAdd, SWT.NONE);
		interMethod.setText("Interpolation Method");
		interpolateCombo=new Combo(gAdd, SWT.READ_ONLY);
		interpolateCombo.setItems(this.aCont.getInterNames());
		interpolateCombo.addSelectionListener(this.aCont.getInterpolateComboListener());

	    //Additional options for the styles here...
	    specialistGroup = new Composite(gAdd, SWT.NONE);
	    GridData specialD = new GridData();
	    specialD.horizontalSpan=2;
	    specialistGroup.setLayoutData(specialD);
	    specialistLayout = new StackLayout();
	    specialistGroup.setLayout(specialistLayout);
	    specialComposites=new HashSet<Composite>();
	    
	  //A margin as usual
    	Composite margin = new Composite(specialistGroup,SWT.NONE);
    	GridData gData2 = new GridData();
		gData2.horizontalSpan=2;
		margin.setLayoutData(gData2);
    	
    	GridLayout marginLayout= new GridLayout();
    	marginLayout.numColumns=2;
    	margin.setLayout(marginLayout);
    	
	    //This composite has the option for log interpolation
	    IntegerFieldEditor ife = new IntegerFieldEditor(MAP_INTERCONST, "Interpolation Constant", margin);
	    GridData intWid = new GridData(SWT.LEFT, SWT.CENTER, true, false);
	    intWid.widthHint=40;
	    ife.getTextControl(margin).setLayoutData(intWid);
	    addAField(ife);
	    // This tag is what setSpeciality matches. The controller always asks for the
	    // MetricLogIStrategy type, so every constant-using strategy shows this panel.
	    margin.setData(new MetricLogIStrategy().getType());
	    specialComposites.add(margin);
	    
	    // The untagged composite is the blank fallback for null or unmatched requests.
	    Composite none = new Composite(specialistGroup,SWT.NONE);
	    specialComposites.add(none);
	    // Runs after all editors are added, so the column count fits the widest one.
	    adjustGridLayout();
	}

	@Override
	protected void contributeButtons(Composite parent) {
		GridLayout layout = new GridLayout();
		// Four equal columns, one per button.
		layout.numColumns = 4;
		layout.makeColumnsEqualWidth = true;
		parent.setLayout(layout);
		Button add=new Button(parent,SWT.NONE);
		add.setText("Add New...");
		add.setToolTipText("Add a new mapping with the current setup.");
		add.addSelectionListener(this.aCont.getAddListener());
		add.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		
		//update like add
		update=new Button(parent,SWT.NONE);
		update.setText("Update Selected");
		update.setToolTipText("Update the current mapping.");
		update.addSelectionListener(this.aCont.getUpdateListener());
		update.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

		//This button removes the current mapping
		del=new Button(parent,SWT.NONE);
		del.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		del.setText("Remove Selected");
		del.setToolTipText("Remove the current mapping");
		del.addSelectionListener(this.aCont.getDeleteListener());
		//Resets the page.
		Button reset= new Button(parent, SWT.NONE);
		reset.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		reset.setText("Reset");
		reset.setToolTipText("Reset this page");
		reset.addSelectionListener(this.aCont.getResetListener());
	}


	/**
	 * update and del must already exist, so this works only after contributeButtons has run. Add
	 * stays enabled either way. pack resizes the label to its new text.
	 */
	protected void setEditable(boolean yes) {
		if (yes) 
			this.editable.setText("This mapping may be edited");
		else 
			this.editable.setText("This mapping may not be edited");
		this.update.setEnabled(yes);
		this.del.setEnabled(yes);
		this.editable.pack();
	}

	/**
	 * The page keeps its own set so the controller can load, store and reset every editor. HashSet
	 * gives no fixed order.
	 */
	protected void addAField(FieldEditor fEdit) {
		//Add it to our lovely container, to make loading and storing easier
		// if we call extended loading methods later.
		this.fEditors.add(fEdit);
		//and add it to the rest.
		addField(fEdit);
	}
	
	/**
	 * Get the field editors of this page.
	 * 
	 * @return Set of field editors
	 */
	protected Set<FieldEditor> getFieldEditors() {
		return this.fEditors;
	}
	
	/**
	 * Returns the controller of this page.
	 */
	public MappingPrefController getController() {
		return this.aCont;
	}


	/**
	 * A null or unmatched string shows the untagged blank composite. If two composites match, the
	 * last one iterated wins.
	 */
	public void setSpeciality(String string) {
		//Find the requested composite, then set up the required layout.
		Composite set =null;
		Composite none =null;
		for(Composite com: this.specialComposites) {
			if(com.getData()!=null && com.getData().equals(string)) {
				set=com;
			}
			if(com.getData()==null)
				none=com;
		}
		if(set==null) set=none;
		this.specialistLayout.topControl=set;
		specialistGroup.layout();
	}


	/**
	 * Loads the default values into all field editors.
	 */
	public void reset() {
		// loadDefault only refreshes the editors from store defaults. It writes nothing to the
		// store.
		for(FieldEditor fe :getFieldEditors()){
			fe.loadDefault();
		}
	}
	
	/**
	 * Get the mapping selector, so we can fiddle around with the selections etc.
	 */
	public Combo getMapSelector() {
		return this.mappingSelector;
	}


	public Combo getMetricSelector() {
		return this.metricSelector;
	}


	public Combo getAugSelector() {
		return this.augSelector;
	}


	public Combo getInterSelector() {
		return this.interpolateCombo;
	}
}
