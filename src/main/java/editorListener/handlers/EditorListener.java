/*
 * Tracks which Java editor document is current and tells observers about each open, focus change
 * or modification. The dispatch listeners call documentOpen, changeFocus, updateCurrentDocument or
 * documentClosed, which use the shared curEditor to decide which state to report. callUpdate
 * builds the UpdatedEditor that observers receive, first restarting the listener services if they
 * are down. getInstance hands out one shared instance.
 */
package editorListener.handlers;

import java.util.Observable;

import org.eclipse.jdt.internal.ui.javaeditor.JavaEditor;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class EditorListener extends Observable {

  protected UpdatedEditor curEditor;

  protected AcceptableFileTypeHandler typeHandler;

  /**
   * Shared instance, created on the first getInstance call.
   */
  protected static EditorListener eListener;

  protected EditorListener() {
    typeHandler = new AcceptableFileTypeHandler();
  }

  public static EditorListener getInstance() {
    if (eListener == null) {
      eListener = new EditorListener();
    }
    return eListener;
  }

  /**
   * True only when there is a current document and doc is a different, non-null document; a null
   * doc or no current editor counts as not new.
   */
  private boolean isEditorNew(IDocument doc) {
    if ((curEditor != null) && (curEditor.getDocument() != null) && (doc != null) && (!doc.equals(curEditor.getDocument()))) {
      return true;
    }
    return false;
  }

  /**
   * The same document as the current one is reported as a modification; with no current editor, or
   * a different document, it is published as newly opened.
   */
  public void documentOpen(IDocument doc) {
    if ((curEditor != null) && !isEditorNew(doc)) {
      updateCurrentDocument(doc);
    }
    else {
      callUpdate(doc, EditorState.DocumentOpened);
    }
  }

  /**
   * Clears the current editor unless doc is a different document. A null doc therefore always
   * clears it, which is how closing a window resets the state.
   */
  public void documentClosed(IDocument doc) {
    if (!isEditorNew(doc)) {
      curEditor = null;
    }
  }

  /**
   * With no current editor this falls through to documentOpen, so the first event is reported as
   * an open rather than a focus change.
   */
  public void changeFocus(IDocument doc) {
    if (curEditor != null) {
      callUpdate(doc, EditorState.DocumentInFocus);
    }
    else {
      documentOpen(doc);
    }
  }

  public void updateCurrentDocument(IDocument doc) {
    if (curEditor != null) {
      callUpdate(doc, EditorState.DocumentModified);
    }
    else {
      documentOpen(doc);
    }
  }

  /**
   * curEditor is replaced before observers run, so they and later isEditorNew checks see the new
   * document. setChanged must come before notifyObservers, or Observable sends nothing.
   */
  private void callUpdate(IDocument doc, EditorState state) {
    IWorkbenchPart iwp = getWorkbenchPart(doc, false);

    curEditor = new UpdatedEditor(doc, iwp, state);
    if (!ServiceChecker.getInstance().servicesRunning()) {
      ServiceChecker.getInstance().restartAllServices();
    }
    setChanged();
    notifyObservers(curEditor);
  }

  /**
   * Prefers the active Java editor when it shows doc. Otherwise it walks every window, page and
   * editor reference and keeps the last Java editor whose document's toString equals doc's.
   * restore is passed to getEditor and decides whether editors not yet restored are instantiated.
   * Any exception, such as a null doc or no active window, returns whatever part was found so far,
   * possibly null.
   */
  public static IWorkbenchPart getWorkbenchPart(IDocument doc, boolean restore) {
    IWorkbenchPart finalPart = null;
    try {

      if ((finalPart = getActiveJavaEditor()) == null || !doc.equals(((JavaEditor) finalPart).getViewer().getDocument())) {
        finalPart = null;
        for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
          for (IWorkbenchPage page : window.getPages()) {
            for (IEditorReference ref : page.getEditorReferences()) {
              IWorkbenchPart part = ref.getEditor(restore);
              if (part instanceof JavaEditor) {
                IDocument foundDoc = ((JavaEditor) part).getViewer().getDocument();
                if (doc.toString().equals(foundDoc.toString())) {
                  finalPart = part;
                }
              }
            }
          }
        }
      }
      else {
        return finalPart;
      }
      return finalPart;
    }
    catch (Exception e) {
      return finalPart;
    }
  }

  /**
   * Returns null when the active editor is not a JavaEditor. A missing active window or page
   * raises a NullPointerException here, which getWorkbenchPart catches.
   */
  public static IWorkbenchPart getActiveJavaEditor() {
    IWorkbenchPart part = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
    if (part instanceof JavaEditor) {
      return part;
    }
    else {
      return null;
    }
  }

  public AcceptableFileTypeHandler getTypeHandler() {
    return typeHandler;
  }

  public void setTypeHandler(AcceptableFileTypeHandler typeHandler) {
    this.typeHandler = typeHandler;
  }

}
