/*
 * Command handler that opens the telbeVia.views.ActiveMappingView view in the active window's
 * page; it always reports itself enabled and handled, and ignores handler listeners.
 */
package telbeVia.handlers;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.handlers.HandlerUtil;

public class ViewHandler extends AbstractHandler implements IHandler {


	  @Override
	  public void addHandlerListener(IHandlerListener handlerListener) {
	  }

	  @Override
	  public void dispose() {
	  }

	  @Override
	  public Object execute(ExecutionEvent event) throws ExecutionException {
	    try {
	      // showView opens the view or brings it forward if it is already open; a
	      // PartInitException is rethrown as an ExecutionException so the command framework sees
	      // the failure.
	      HandlerUtil.getActiveWorkbenchWindow(event).getActivePage()
	          .showView("telbeVia.views.ActiveMappingView");
	      return null;
	    }
	    catch (PartInitException e) {
	      throw new ExecutionException("Error while opening view", e);
	    }
	  }

	  @Override
	  public boolean isEnabled() {
	    return true;
	  }

	  @Override
	  public boolean isHandled() {
	    return true;
	  }

	  @Override
	  public void removeHandlerListener(IHandlerListener handlerListener) {
	  }
}
