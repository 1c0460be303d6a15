package telbeVia.handlers;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.internal.ui.javaeditor.JavaEditor;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Singleton that holds one MetricFile per path; addMetricFile replaces any entry already held for
 * the same path.
 */
public class DocumentTracker {
		
	/**
	 * MetricFile does not override equals or hashCode, so this set compares entries by identity;
	 * one entry per path is kept by addMetricFile, not by the set.
	 */
	private Set<MetricFile> mFiles = new HashSet<MetricFile>();
	private static DocumentTracker dTracker;
	
	private DocumentTracker() {
		
	}
	
	/**
	 * Created on the first call and shared afterwards.
	 */
	public static DocumentTracker getInstance(){
		if (dTracker == null) {
			dTracker = new DocumentTracker();
		}
		return dTracker;
	}
	
	
	public void addMetricFile(MetricFile mFile) {
		if (mFile != null) {
			// Drop the entry with the same path first, so a new MetricFile for a reopened file
			// replaces the old one instead of sitting beside it.
			if (getFile(mFile.getPath()) != null) {
				remove(mFile.getPath());
			}
			this.mFiles.add(mFile);
		}
	}
	
	/**
	 * Returns the live set, so changes made through it change the tracker.
	 */
	public Set<MetricFile> getAllMetricFiles(){
		return this.mFiles;
	}
	
	/**
	 * Use this to get the MetricFile associated with IPath p
	 * @param p
	 * @return the corresponding MetricFile
	 */
	public MetricFile getFile(IPath p) {
		// Returns null when no entry has path p; if several matched, the last one iterated would
		// win.
		Iterator<MetricFile> it = mFiles.iterator();
		MetricFile found = null;
		while(it.hasNext()) {
			MetricFile cur = it.next();
			if (cur.getPath().equals(p)) {
				found = cur;
			}
		}
		return found;
	}
	
	/**
	 * Use this method to remove a particular metric file entry from the DocumentTracker
	 * @param p
	 */
	public void remove(IPath p) {
		// When nothing matches, mf is null and removing null leaves the set unchanged.
		MetricFile mf = getFile(p);
		mFiles.remove(mf);
	}
	
	public int numFiles() {
		return this.mFiles.size();
	}
	
	/**
	 * Use this to retrieve the IWorkbenchPart associated with IDocument doc
	 * @param doc
	 * @param restore
	 * @return the corresponding IWorkbenchPart
	 */
	public static IWorkbenchPart getWorkbenchPart(IDocument doc, boolean restore) {
		IWorkbenchPart finalPart = null;
		// Walks every editor of every page in every window; with restore true, editors not yet
		// restored are restored so they can be checked. Returns null when no JavaEditor matches.
		for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
		    for (IWorkbenchPage page : window.getPages()) {
		    	for (IEditorReference ref : page.getEditorReferences()) {
		    		IWorkbenchPart part = ref.getEditor(restore);    
		    		if (part instanceof JavaEditor) {
		    			IDocument foundDoc = ((JavaEditor) part).getViewer().getDocument();
		    			// Documents are matched by their toString results, not by reference; the
		    			// last match wins.
		    			if (doc.toString().equals(foundDoc.toString())) {
		    				finalPart = part;
		    			}
		    		}
		    	}
		    }
		}
		return finalPart;
	}
	
	/**
	 * use this method to return the active java editor
	 * @return the active java editor
	 */
	public static IWorkbenchPart getActiveJavaEditor() {
		IWorkbenchPart part = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		// Any other active editor gives null.
		if (part instanceof JavaEditor) {
			return part;
		}
		return null;
	}
	
	/**
	 * Use this to return the IDocument which is currently associated with the part
	 * @param part
	 * @return the IDocument associated with part
	 */
	public static IDocument getDocumentFromPart(IWorkbenchPart part) {
		// part must be a JavaEditor, otherwise the cast throws ClassCastException.
		IDocument doc = ((JavaEditor) part).getViewer().getDocument();
		return doc;
	}
	
	/**
	 * use this to return the absolute path of doc
	 * @param doc
	 * @return the absolute path of doc
	 */
	public static IPath getPathFromDocument(IDocument doc) {
		// doc must have a text file buffer connected to it for its location to be found.
		return FileBuffers.getTextFileBufferManager().getTextFileBuffer(doc).getLocation();
	}
	
	/**
	 * a helper method to return an absolute path from a workspace-relative path
	 * @param path
	 * @return the absolute path
	 */
	public static IPath convertRelativePathToAbsolute(IPath path) {
		// The first segment (the project name) is dropped and the rest is looked up in each
		// project in turn, e.g. "/proj/src/A.java" becomes "src/A.java"; the first project where
		// it exists wins. If none has it, the last project's handle is used.
		IWorkspace ws = ResourcesPlugin.getWorkspace();
		IFile f = null;
		for (IProject p: ws.getRoot().getProjects()) {
			f = p.getFile(path.removeFirstSegments(1));
			if (f.exists()) {
				break;
			}
		}
		String file = f.getLocation().toOSString();
		IPath ped = Path.fromOSString(file);
		return ped;
	}
	
	public boolean contains(MetricFile mf) {
		return mFiles.contains(mf);
	}
}
