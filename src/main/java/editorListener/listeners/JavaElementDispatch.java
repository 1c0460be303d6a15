/*
 * Reacts to Java model changes. It looks up the connected text buffer for the changed element's
 * workspace path, reports that buffer's document to EditorListener as a focus change, and then
 * prints the event.
 */
package editorListener.listeners;

import editorListener.handlers.EditorListener;

import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.filebuffers.LocationKind;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.ElementChangedEvent;
import org.eclipse.jdt.core.IElementChangedListener;
import org.eclipse.jface.text.IDocument;

public class JavaElementDispatch implements IElementChangedListener {

  @Override
  public void elementChanged(ElementChangedEvent event) {
    IPath path = event.getDelta().getElement().getPath();
    try {
      // If no buffer is connected for that path, getTextFileBuffer returns null and the resulting
      // exception is swallowed, so nothing is reported or printed.
      IDocument doc = FileBuffers.getTextFileBufferManager().getTextFileBuffer(path, LocationKind.IFILE).getDocument();
      EditorListener.getInstance().changeFocus(doc);
      System.out.println(new StringBuilder("Change").append(event.toString()).toString());
    }
    catch (Exception e) {

    }
  }

}
