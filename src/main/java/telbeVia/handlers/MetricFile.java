/*
 * Pairs a MetricDocument with an UpdatedEditor, passes document, part, path and state queries on
 * to that editor, and orders instances by document first, then by editor.
 */
package telbeVia.handlers;

import editorListener.handlers.EditorState;
import editorListener.handlers.UpdatedEditor;

import telbeVia.model.MetricDocument;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IWorkbenchPart;

public class MetricFile implements Comparable<MetricFile> {
	
	private MetricDocument mDoc;
	
	private UpdatedEditor edit;
	
	// whether this file is the current active editor
	private boolean inFocus;
		
	/**
	 * Builds its own UpdatedEditor in the DocumentModified state, so getPath and getState answer
	 * from that editor.
	 */
	public MetricFile(IDocument doc, IWorkbenchPart part, MetricDocument mDoc, IPath path, boolean inFocus) {
		this.mDoc = mDoc;
		edit = new UpdatedEditor(doc, part, EditorState.DocumentModified);
		this.inFocus = inFocus;
	}
	
	/**
	 * Always starts in focus.
	 */
	public MetricFile(MetricDocument mDoc, UpdatedEditor uEdit) {
		this.mDoc = mDoc;
		this.edit = uEdit;
		this.inFocus = true;
	}
	
	public IDocument getDocument() {
		return edit.getDocument();
	}

	public IWorkbenchPart getWorkbenchPart() {
		return edit.getWorkbenchPart();
	}
	
	public MetricDocument getMetricDocument(){
		return this.mDoc;
	}
	
	
	public IPath getPath() {
		return this.edit.getPath();
	}
	
	public boolean isInFocus() {
		return inFocus;
	}

	@Override
	public int compareTo(MetricFile o) {
		// Returns 0 only when both document and editor are equal; equal documents fall back to the
		// editor's order.
		if (this.mDoc.equals(o.mDoc) && this.edit.equals(o.edit)) {
			return 0;
		}
		if (this.mDoc.equals(o.mDoc)) {
			return this.edit.compareTo(o.edit);
		}
		return this.mDoc.compareTo(o.mDoc);
	}
	
	public EditorState getState() {
		return this.edit.getTheState();
	}
	
}
