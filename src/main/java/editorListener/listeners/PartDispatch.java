/*
 * Translates workbench part events for accepted Java editors into EditorListener calls. Activation
 * and opening report the editor's document as opened, an input change as a modification, and
 * closing as a close. Each handler requires both the type handler's class list and a JavaEditor
 * instance check. It uses getPart(false), so parts not yet restored are not created.
 */
package editorListener.listeners;

import editorListener.handlers.EditorListener;

import org.eclipse.jdt.internal.ui.javaeditor.JavaEditor;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPartReference;

public class PartDispatch extends Dispatch implements IPartListener2 {

  @Override
  public void partActivated(IWorkbenchPartReference partRef) {
    // getPart(false) returns null for a part not yet restored; allowableObject then gives false,
    // so such parts are ignored.
    if (EditorListener.getInstance().getTypeHandler().allowableObject(partRef.getPart(false)) && (partRef.getPart(false) instanceof JavaEditor)) {
      IDocument doc = ((JavaEditor) partRef.getPart(false)).getViewer().getDocument();

      EditorListener.getInstance().documentOpen(doc);
    }

  }

  @Override
  public void partBroughtToTop(IWorkbenchPartReference partRef) {

  }

  @Override
  public void partClosed(IWorkbenchPartReference partRef) {
    if (EditorListener.getInstance().getTypeHandler().allowableObject(partRef.getPart(false)) && (partRef.getPart(false) instanceof JavaEditor)) {
      IDocument doc = ((JavaEditor) partRef.getPart(false)).getViewer().getDocument();

      EditorListener.getInstance().documentClosed(doc);
    }
  }

  @Override
  public void partDeactivated(IWorkbenchPartReference partRef) {

  }

  @Override
  public void partOpened(IWorkbenchPartReference partRef) {
    if (EditorListener.getInstance().getTypeHandler().allowableObject(partRef.getPart(false)) && (partRef.getPart(false) instanceof JavaEditor)) {
      IDocument doc = ((JavaEditor) partRef.getPart(false)).getViewer().getDocument();
      EditorListener.getInstance().documentOpen(doc);
    }
  }

  @Override
  public void partHidden(IWorkbenchPartReference partRef) {

  }

  @Override
  public void partVisible(IWorkbenchPartReference partRef) {

  }

  @Override
  public void partInputChanged(IWorkbenchPartReference partRef) {
    // A new input in the same editor is reported as an update; updateCurrentDocument turns it into
    // an open when there is no current editor.
    if (EditorListener.getInstance().getTypeHandler().allowableObject(partRef.getPart(false)) && (partRef.getPart(false) instanceof JavaEditor)) {
      IDocument doc = ((JavaEditor) partRef.getPart(false)).getViewer().getDocument();
      EditorListener.getInstance().updateCurrentDocument(doc);
    }
  }

}
