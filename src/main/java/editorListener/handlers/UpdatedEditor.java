package editorListener.handlers;

import java.util.Comparator;

import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IWorkbenchPart;

/**
 * This class holds the information for the opened editor
 */
public class UpdatedEditor implements Comparable<UpdatedEditor> {

  /*
   * This holds the actual text of the editor
   */
  protected IDocument theDocument;

  /*
   * This is the workbench part which is used in to find the path of the document
   */
  protected IWorkbenchPart thePart;

  /*
   * This gives information about the state of the editor
   */
  protected EditorState theState;

  /*
   * The path of the document when this update was made
   */
  protected IPath thePath;

  /*
   * Constructor for the Document information
   *
   * @param theDocument the document which has been opened or edited
   *
   * @param thePart the workbenchPart item for the file
   *
   * @param theState the current state of the editor
   */
  public UpdatedEditor(IDocument theDocument, IWorkbenchPart thePart, EditorState theState) {
    this.theDocument = theDocument;
    this.thePart = thePart;
    this.theState = theState;
    // The location is read once, so the path is the one at this update. If no text file buffer is
    // connected for the document, the lookup gives null and construction fails.
    this.thePath = FileBuffers.getTextFileBufferManager().getTextFileBuffer(theDocument).getLocation();
  }

  /**
   * This gives the document which is changing
   *
   * @return the document
   */
  public IDocument getDocument() {
    return theDocument;
  }

  /**
   * This gives the workbench part of the java file which is being changed
   *
   * @return the workbench part
   */
  public IWorkbenchPart getWorkbenchPart() {
    return thePart;
  }

  /**
   * This gives the editor state
   *
   * @return an Editor State
   */
  public EditorState getTheState() {
    return theState;
  }

  /**
   * Gets the path of the file being changed
   *
   * @return the system path of the file
   */
  public IPath getPath() {
    return thePath;
  }

  @Override
  public String toString() {
    return new StringBuilder("Editor Update - [ ").append("State: ").append(this.getTheState().toString()).append(" Path: ")
          .append(this.getPath().toString()).append(" ]").toString();
  }

  /**
   * updates of the same path and part title are equal (0); others are ordered by path, then title
   */
  @Override
  public int compareTo(UpdatedEditor o) {
    return UPDATE_ORDER.compare(this, o);
  }

  /**
   * State and document are ignored in this order. Example: two updates for the same path where one
   * has no part. The one without a part has a null title and sorts first. Two updates with the
   * same path and title but different states compare as 0, so a sorted set keeps only one.
   */
  private static final Comparator<UpdatedEditor> UPDATE_ORDER = Comparator
        .comparing((UpdatedEditor u) -> u.getPath().toString())
        .thenComparing(u -> u.getWorkbenchPart() != null ? u.getWorkbenchPart().getTitle() : null,
              Comparator.nullsFirst(Comparator.<String>naturalOrder()));
}
