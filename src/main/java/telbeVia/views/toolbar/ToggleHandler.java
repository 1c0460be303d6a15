package telbeVia.views.toolbar;

import telbeVia.handlers.MetricFileHandler;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;

/**
 * Toggles all overlays of the current metric file on and off.
 */

public class ToggleHandler implements IHandler {
	
	/**
	 * This remembers only this handler's last action and is never read back from
	 * MetricFileHandler. It starts false, so the first execute turns overlays on.
	 */
	private boolean toggleOn = false;

	public void addHandlerListener(IHandlerListener handlerListener) {
		//do nothing
	}

	public void dispose() {
		//TODO code for cleaning up markers goes here
	}

	/**
	 * Each call alternates between turning all overlays on and off.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		if(!toggleOn){
			MetricFileHandler.getInstance().toggleAllOn();
			toggleOn = true;
		} else {
			MetricFileHandler.getInstance().toggleAllOff();
			toggleOn = false;
		}
		
	    return null;
	}

	/**
	 * The handler is disabled while no metric file is loaded.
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
