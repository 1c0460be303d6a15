/*
 * Window listener whose only effect is that closing any workbench window clears EditorListener's
 * current editor; the other window events are ignored.
 */
package editorListener.listeners;

import editorListener.handlers.EditorListener;

import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbenchWindow;

public class WindowDispatch extends Dispatch implements IWindowListener {

  protected static WindowDispatch wDispatch;

  protected WindowDispatch() {

  }

  public static IWindowListener getInstance() {
    if (wDispatch == null) {
      wDispatch = new WindowDispatch();
    }
    return wDispatch;
  }

  @Override
  public void windowActivated(IWorkbenchWindow window) {
    return;
  }

  @Override
  public void windowClosed(IWorkbenchWindow window) {
    // Passing null makes documentClosed clear the current editor, whichever document it holds.
    EditorListener.getInstance().documentClosed(null);
  }

  @Override
  public void windowDeactivated(IWorkbenchWindow window) {
    return;
  }

  @Override
  public void windowOpened(IWorkbenchWindow window) {
    return;
  }

}
