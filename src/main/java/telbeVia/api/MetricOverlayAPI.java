/*
 * Implements the plugin API. As an observer, it turns change notices into MetricFile updates that
 * it hands to MetricFileHandler, and it also creates empty metric documents from string or Eclipse
 * paths. Notice arguments of any other type are ignored.
 */
package telbeVia.api;

import editorListener.handlers.UpdatedEditor;

import java.util.Observable;

import telbeVia.handlers.MetricFile;
import telbeVia.handlers.MetricFileHandler;
import telbeVia.model.MetricDocument;
import telbeVia.xml.XMLManager;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;

public class MetricOverlayAPI implements IMetricOverlay {
	
	private XMLManager xmlManager = XMLManager.getInstance();

	/**
	 * The constructor is protected so that instances are normally obtained through
	 * MetricOverlayFactory.
	 */
	protected MetricOverlayAPI() {

	}

	@Override
	public void update(Observable observable, Object arg) {
		if (arg instanceof MetricFile) {
			System.out.println("Update Overlay!" + ((MetricFile) arg).getPath().toOSString());
			MetricFileHandler.getInstance().update((MetricFile) arg, false);
		}
		else if(arg instanceof UpdatedEditor){
			// For an editor notice, the editor's workspace path is resolved to a disk location.
			// XMLManager then locates the matching XML metric file, and both are wrapped in a
			// MetricFile.
			UpdatedEditor edit = (UpdatedEditor) arg;
			// the editor's path is in the workspace: the workspace gives its location on disk
			MetricFile mf = new MetricFile(xmlManager.locateXML(ResourcesPlugin.getWorkspace().getRoot().getFile(edit.getPath()).getLocation()), edit);
			MetricFileHandler.getInstance().update(mf, false);
		}
		
	}

	@Override
	public MetricDocument createMetricDocument(String fileName) {
		fileName = normaliseFileName(fileName);
		return new MetricDocument(fileName);
	}

	@Override
	public MetricDocument createMetricDocument(IPath fileName) {
		String file = normaliseFileName(fileName.toOSString());
		return new MetricDocument(file);
	}
	
	/**
	 * Returns the name unchanged; both create methods pass their names through here.
	 */
	private String normaliseFileName(String fileName )
	{
		return fileName;
	}


}
