package editorListener.listeners;

/**
 * A dispatch does something with a given update to the state of a document. This dispatches the document
 * information so that it can be used in other processing.
 */
public abstract class Dispatch {
}
