/*
 * Kinds of editor event carried by each UpdatedEditor sent to observers.
 */
package editorListener.handlers;

public enum EditorState {
      DocumentOpened, DocumentModified, DocumentInFocus
}
