/*
 * Toolbar command that asks for a yes/no confirmation and, on yes, sets every mapping of the
 * current metric file to the undeclared state, then passes that file to the file handler's update.
 * It is enabled only while a metric file is loaded.
 */
package telbeVia.views.toolbar;

import telbeVia.handlers.MetricFileHandler;
import telbeVia.model.mappings.MappingState;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.ui.PlatformUI;

public class ClearAllMappingsHandler implements IHandler {

	public void addHandlerListener(IHandlerListener handlerListener) {
		//do nothing
	}

	public void dispose() {
		//do nothing
	}

	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		//throw up a dialog box
		if ( MessageDialog.open( MessageDialog.QUESTION,
	    	    PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
	    	    "Clear All Mappings",
	    	    "Are you sure you want to clear all active mappings?",
	    	    SWT.NONE )){
			
			//if yes turn all the mappings off
			MetricFileHandler.getInstance().getCurrentMFile().getMetricDocument().setAllMappingState(MappingState.UndeclaredMapping);
			// Both calls fetch the current file again, so they expect a file to still be loaded,
			// the same condition isEnabled checks.
			MetricFileHandler.getInstance().update(MetricFileHandler.getInstance().getCurrentMFile(), true);
		}
	    return null;
	}

	/**
	 * Execute reads the current file without a null check.
	 */
	public boolean isEnabled() {
		if(MetricFileHandler.getInstance().getCurrentMFile() == null)   {
			return false;
		}
		return true;
	}

	public boolean isHandled() {
		return true;
	}

	public void removeHandlerListener(IHandlerListener handlerListener) {
		//do nothing
	}

}
