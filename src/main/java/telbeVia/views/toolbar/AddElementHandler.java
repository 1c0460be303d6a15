package telbeVia.views.toolbar;

import java.util.Set;

import telbeVia.handlers.MetricFile;
import telbeVia.handlers.MetricFileHandler;
import telbeVia.model.mappings.Mapping;
import telbeVia.model.mappings.MappingState;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowPulldownDelegate;
import org.eclipse.ui.PlatformUI;

/**
 * Opens a dialog listing the available mappings so that selected ones can be activated.
 */

public class AddElementHandler implements  IWorkbenchWindowPulldownDelegate {
	
	/**
	 * These fields always hold the widgets of the most recently opened dialog. handleSelection
	 * reads them, so only one dialog can be wired up at a time.
	 */
	private Button addButton;
	private Text text;
	private List list;
	private Button cancelButton;

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#getMenu(org.eclipse.swt.widgets.Control)
	 */
	@Override
	public Menu getMenu(Control parent) {
		// No drop-down menu is built. The dialog opened by run is this action's only behaviour.
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#dispose()
	 */
	@Override
	public void dispose() {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#init(org.eclipse.ui.IWorkbenchWindow)
	 */
	@Override
	public void init(IWorkbenchWindow window) {
		
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		
	}

	@Override
	public void run(IAction action) {
		
		//a dialog still open from an earlier run gives way, as the fields now hold the new one's widgets
		if(list != null && !list.isDisposed())
			list.getShell().dispose();
		
		//get a shell to add the stuff to
		Shell main = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		
		// This is a top-level shell on the workbench display, not a child of the workbench window,
		// so it is not modal.
		final Shell shell = new Shell(main.getDisplay());
		shell.setText("Add Mappings");
		//TODO set sizes better or make unkillable
		shell.setSize(300, 200);
		
		//TODO make it so mappings can be manipulated afterwards
		//add a list box listing all non hidden mappings
		
		//Configure the layout
		GridLayout gLayout = new GridLayout();
		// Two equal columns let Add and Cancel share the width. The list and the label each span
		// both columns.
		gLayout.numColumns = 2;
		gLayout.makeColumnsEqualWidth = true;
		shell.setLayout(gLayout);

	    // MULTI lets several mappings be picked in one go. The Add handler activates each of them.
	    list = new List (shell, SWT.V_SCROLL | SWT.BORDER
		    		| SWT.MULTI);
	    GridData dat = new GridData(SWT.FILL, SWT.BEGINNING, true, true);
	    dat.horizontalSpan = 2;
	    list.setLayoutData(dat);
	    
	    // This is null until a metric file is loaded. In that case the list stays empty and the
	    // label says no mappings are available.
	    MetricFile mf =MetricFileHandler.getInstance().getCurrentMFile();
    	//if it is null then we have have not loaded an mfile yet or somethng else has gone wrong
    	if(mf != null){
    		for(Mapping m : mf.getMetricDocument().getAllMappings()){
    			// Mappings whose state is the first MappingState constant are left out, so
    			// reordering that enum changes what is listed.
    			if( m.getMappingState().ordinal() > 0){
    				// Only the name is kept. The Add handler finds mappings again by name, so
    				// every mapping sharing a selected name is activated.
    				list.add(m.getName());
    			}
    		}
    	}
    	
	    text = new Text(shell,SWT.NONE);
	    text.setEditable(false);
	    text.setText("No mappings selected");
	    if(list.getItemCount() <= 0){
	    	text.setText("No mappings avaliable");
	    }
	    dat = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
	    dat.horizontalSpan = 2;
	    text.setLayoutData(dat);
	    
	    //configure a button bar
	    addButton = new Button(shell, SWT.PUSH);
	    addButton.setText("Add Mappings");
	    addButton.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
	    // The button stays disabled until handleSelection sees at least one selected item. An
	    // empty list therefore never reaches the Add handler.
	    addButton.setEnabled(false);
	    addButton.addSelectionListener(new SelectionListener(){
			public void widgetSelected(SelectionEvent arg0) {
				//get all the selected blocks
				MetricFile mf =MetricFileHandler.getInstance().getCurrentMFile();
				Set<Mapping> maps = mf.getMetricDocument().getAllMappings();
				
				for(String str : list.getSelection()){
					for(Mapping m : maps){
						if(m.getName().equals(str)){
							m.setMappingState(MappingState.ActiveMapping);
						}
					}
				}
				// update is called once, after every selected mapping has changed state.
				MetricFileHandler.getInstance().update(mf, true);
				
				shell.dispose();
			}
			
			
			public void widgetDefaultSelected(SelectionEvent arg0) {
				
			}
	    });
	    
	    //CANCEL
	    cancelButton = new Button(shell, SWT.PUSH);
	    cancelButton.setText("Cancel");
	    cancelButton.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
	    cancelButton.addSelectionListener(new SelectionListener(){
			@Override
			public void widgetSelected(SelectionEvent arg0) {
				shell.dispose();
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {
			
			}
	    });
	    
	    //add listeners to the list
	    list.addSelectionListener(new SelectionListener(){
			// Both plain and default selection (such as a double click) refresh the label and the
			// button.
			public void widgetSelected(SelectionEvent arg0) {
				handleSelection();
			}
			
			public void widgetDefaultSelected(SelectionEvent arg0) {
				handleSelection();
			}
	    });
	    
	    shell.open();
	}
	
	////////////
	//list listener
	//////////
	
	private void handleSelection(){
		int i = list.getSelectionCount();
		if(i > 0){
			text.setText(i + " mappings selected");
			addButton.setEnabled(true);
		} else{
			text.setText("No mappings selected");
			addButton.setEnabled(false);
		}
		// This runs after the branch to swap in the singular form. For example, 1 gives "1 mapping
		// selected" and 3 gives "3 mappings selected".
		if(i == 1){
			text.setText(i + " mapping selected");
		}
	}

}
