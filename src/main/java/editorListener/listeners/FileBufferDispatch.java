/*
 * Listens to the text file buffer manager. Buffer creation, content replacement and saves of
 * accepted content types become EditorListener.changeFocus calls with the buffer's document. Only
 * text buffers whose content-type name passes the shared AcceptableFileTypeHandler are forwarded.
 * The other buffer callbacks do nothing.
 */
package editorListener.listeners;

import editorListener.handlers.EditorListener;

import org.eclipse.core.filebuffers.IFileBuffer;
import org.eclipse.core.filebuffers.IFileBufferListener;
import org.eclipse.core.filebuffers.ITextFileBuffer;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.text.IDocument;

public class FileBufferDispatch extends Dispatch implements IFileBufferListener {

  /*
   * The shared instance of this dispatch
   */
  private static FileBufferDispatch instance;

  /*
   * Constructor for this class. This will set the static instance of this dispatch
   */
  protected FileBufferDispatch() {
    // The constructor records itself as the shared instance, so a subclass created directly also
    // becomes what getInstance returns.
    instance = this;
  }

  /**
   * Static access for instance {@link #instance}
   *
   * @return the current instance
   */
  public static FileBufferDispatch getInstance() {
    if (instance == null) {
      instance = new FileBufferDispatch();
    }
    return instance;
  }

  /**
   * Throws CoreException when the content type cannot be read; each caller catches it.
   */
  private boolean checkType(IFileBuffer buff) throws CoreException {
    return EditorListener.getInstance().getTypeHandler().checkFileType(buff.getContentType().getName());
  }

  @Override
  public void bufferCreated(IFileBuffer buff) {
    try {
      if (buff instanceof ITextFileBuffer && checkType(buff)) {
        IDocument doc = ((ITextFileBuffer) buff).getDocument();
        EditorListener.getInstance().changeFocus(doc);
      }
    }
    catch (CoreException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void dirtyStateChanged(IFileBuffer buff, boolean isDirty) {
    try {
      if (isDirty && buff instanceof ITextFileBuffer) {
        checkType(buff);
      }
      // A change to not dirty, such as after a save or revert, reports the document; becoming
      // dirty forwards nothing.
      if (!isDirty && buff instanceof ITextFileBuffer && checkType(buff)) {
        IDocument doc = ((ITextFileBuffer) buff).getDocument();
        EditorListener.getInstance().changeFocus(doc);
      }
    }
    catch (CoreException e) {

    }

  }

  @Override
  public void stateChangeFailed(IFileBuffer buff) {

  }

  @Override
  public void stateChanging(IFileBuffer buff) {

  }

  @Override
  public void stateValidationChanged(IFileBuffer buff, boolean isStateValidated) {

  }

  @Override
  public void underlyingFileDeleted(IFileBuffer buff) {

  }

  @Override
  public void underlyingFileMoved(IFileBuffer buff, IPath path) {

  }

  @Override
  public void bufferContentAboutToBeReplaced(IFileBuffer buff) {

  }

  @Override
  public void bufferContentReplaced(IFileBuffer buff) {
    try {
      // Content replaced from disk is reported the same way as a newly created buffer.
      if (buff instanceof ITextFileBuffer && checkType(buff)) {
        IDocument doc = ((ITextFileBuffer) buff).getDocument();
        EditorListener.getInstance().changeFocus(doc);
      }
    }
    catch (CoreException e) {
      e.printStackTrace();
    }

  }

  @Override
  public void bufferDisposed(IFileBuffer buff) {

  }
}
