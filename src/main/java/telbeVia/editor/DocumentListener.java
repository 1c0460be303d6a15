/*
 * Logs each change to a document on standard error, prefixed by the path of its file buffer; the
 * before-change callback does nothing.
 */
package telbeVia.editor;

import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.filebuffers.ITextFileBuffer;
import org.eclipse.core.filebuffers.ITextFileBufferManager;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocumentListener;

public class DocumentListener implements IDocumentListener {

	public void documentAboutToBeChanged(DocumentEvent event) {
	}

	public void documentChanged(DocumentEvent event) {

		ITextFileBufferManager tfbm = FileBuffers.getTextFileBufferManager();
		// Looks up the buffer the file buffer manager holds for the changed document to get its
		// location.
		ITextFileBuffer tfb = tfbm.getTextFileBuffer(event.fDocument);

		System.err.println(tfb.getLocation().toOSString()
				+ "Document changed...");

	}

}
