package telbeVia.editor;

import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;

/**
 * Document listener that keeps a reference to the watched Document.
 * Its change callbacks currently do nothing.
 */
public class DocumentWatcher implements IDocumentListener {
	/**
	 * Only this field is kept. Nothing here registers the watcher as a listener on the document;
	 * the caller does that.
	 */
	private IDocument doc = null;
	public DocumentWatcher(IDocument doc)
	{
		this.doc = doc;
	}

	public void documentAboutToBeChanged(DocumentEvent event) {
	}

	public void documentChanged(DocumentEvent event) {
	}

	/**
	 * Sets the Doc that is linked to this watcher
	 */
	public void setDocment(IDocument doc) {
		this.doc = doc;
	}
	
	public IDocument getDocument() {
		return this.doc;
	}
}
