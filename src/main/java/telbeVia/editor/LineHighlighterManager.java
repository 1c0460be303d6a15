package telbeVia.editor;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jdt.internal.ui.javaeditor.CompilationUnitEditor;

/**
 * This class manages line highlighters for editors in the eclipse Platform. Each CompilationUnitEditor will
 * Have a unique instance of the DecoratorEditor to achieve this coloring.
 * 
 *
 */
public class LineHighlighterManager {
	private ArrayList<DecoratorEditor> lineHighLighters;
	/**
	 * Created on the first getInstance call; getInstance holds no lock.
	 */
	static LineHighlighterManager instance = null;
	
	/**
	 * Basic constructor for creating an instance of LineHighLighterManager 
	 */
	private LineHighlighterManager() {
		lineHighLighters = new ArrayList<DecoratorEditor>();
	}
/**
 * Adds a CompilationUnitEditor to LineHighLighterManager
 * @param editor
 */
	public void addHighLighter(CompilationUnitEditor editor)
	{
		// At most one decorator per editor, matched with equals.
		if (!editorExists(editor)) {
			// The one-argument constructor leaves the decorator without a MetricDocument.
			lineHighLighters.add(new DecoratorEditor(editor));
		}
	}
	
/**
 * Removes DecoratorEditor
 * @param editor
 */
	public void removeHighLighter(CompilationUnitEditor editor)
	{
		Iterator it = lineHighLighters.iterator();
		DecoratorEditor highlighter;
		while (it.hasNext()) {
			highlighter = (DecoratorEditor) it.next();
			if(highlighter.getEditor().equals(editor))
			{
				// Removes every entry for the editor through the iterator. Only the list entry
				// goes; the line background listener stays on the widget.
				it.remove();
			}
		}
	}
	
	/**
	 * Gets the highlighter of a given CompilationUnitEditor
	 * @param editor
	 * @return
	 */
	public DecoratorEditor getLineHighLighterByEditor(CompilationUnitEditor editor)
	{
		Iterator it = lineHighLighters.iterator();
		DecoratorEditor highlighter=null;
		while(it.hasNext()) {
			highlighter = (DecoratorEditor)it.next();
			if(highlighter.getEditor().equals(editor))
			{
				return highlighter;
			}
		}
		// null when no decorator is registered for the editor.
		return null;
	}
	
	/**
	 * Queries the existence of a editor in the LineHighlighterManager	
	 * @param editor
	 * @return
	 */
	private boolean editorExists(CompilationUnitEditor editor)
	{
		boolean exists=false;
		Iterator it = lineHighLighters.iterator();
		DecoratorEditor highlighter;
		while (it.hasNext()&& !exists) {
			highlighter = (DecoratorEditor) it.next();
			exists=editor.equals(highlighter.getEditor());
		}
		return exists;
		
	}
	
	/**
	 * Implementation of singleton pattern; Returns the instance of the 
	 * Line Highlighter Manager
	 * @return
	 */
	public static LineHighlighterManager getInstance() {
		if (instance == null) {
			instance = new LineHighlighterManager();
		}
		return instance;
	}
	
	
}
