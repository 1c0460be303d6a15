/*
 * Keeps one shared instance that records open documents by path and attaches a DecoratorEditor,
 * fed with the metric document found for the file, to a Java editor. The two-argument index finds
 * the active editor and hands only a CompilationUnitEditor on to the three-argument index, which
 * stores the document, resolves the workspace file, asks XMLManager for its metric data and builds
 * the decorator.
 */
package telbeVia.editor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import telbeVia.model.MetricDocument;
import telbeVia.model.mappings.Mapping;
import telbeVia.xml.XMLManager;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.internal.ui.javaeditor.CompilationUnitEditor;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class OpenFileIndexingService {
	private static OpenFileIndexingService opis=null;
	private Map<IPath,IDocument> docMap = new HashMap<IPath, IDocument>();
	private List<Mapping> list;
	
	private OpenFileIndexingService() {
		
	}
	
	public static OpenFileIndexingService getInstance() {
		if (opis == null) 
			opis = new OpenFileIndexingService();
		
		return opis;
	}
	
	public void index(IWorkbenchPart part, IDocument doc, IPath path) {		
		// A later call with the same path replaces the stored document.
		docMap.put(path, doc);  
		System.out.println("Parsing filename");
		XMLManager m = XMLManager.getInstance();
		
		IWorkspace ws = ResourcesPlugin.getWorkspace();
		IFile f = null;
		
		for(IProject p : ws.getRoot().getProjects())
		{
			// Drops the first path segment and asks each project for the rest; the loop stops at
			// the first project where that file exists.
			f= p.getFile(path.removeFirstSegments(1));
			
			if(f.exists()){
				break;
			}
		}
		String file = f.getLocation().toOSString();
		IPath ped = Path.fromOSString(file);
		System.out.println("Path:"+ped.toOSString());
		MetricDocument mDoc=m.locateXML(ped);
		
		new DecoratorEditor((CompilationUnitEditor)part,mDoc);
	}
	
	public List<Mapping> getMappingList(String string){
		// Created empty on the first call and returned unchanged afterwards; the argument is not
		// read.
		if(list==null)
			list=new ArrayList<Mapping>();
		Map<String,String> pro1=new HashMap<String,String>();
		pro1.put("Name", "Test");
		
		return list;
		
	}

	public void index(IDocument doc, IPath path) {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPart part = window.getActivePage().getActiveEditor();
		
		if (part instanceof CompilationUnitEditor)
			index(part, doc, path);
		
	}

	public void doUpdate(IDocument doc) {
	}
	
}
