/*
 * Treats a Java editor shown under a newly activated perspective as opened: on activation it takes
 * the page's active editor and, if the shared EditorListener's type handler allows it and it is a
 * JavaEditor, passes its document to documentOpen. Changes within a perspective are ignored.
 */
package editorListener.listeners;

import editorListener.handlers.EditorListener;

import org.eclipse.jdt.internal.ui.javaeditor.JavaEditor;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;

public class PerspectiveDispatch extends Dispatch implements IPerspectiveListener {

  @Override
  public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
    IWorkbenchPart part = page.getActiveEditor();
    if (EditorListener.getInstance().getTypeHandler().allowableObject(part) && (part instanceof JavaEditor)) {
      EditorListener.getInstance().documentOpen(((JavaEditor) part).getViewer().getDocument());
    }
  }

  @Override
  public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, String changeId) {

  }

}
