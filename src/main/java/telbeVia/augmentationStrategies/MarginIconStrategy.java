/*
 * Strategy whose addLineListener builds a marker attribute map and an image, then registers a
 * modify listener that redraws the text widget asynchronously after each edit; dispose and
 * applyProperties have empty bodies.
 */
package telbeVia.augmentationStrategies;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Path;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.texteditor.MarkerUtilities;

public class MarginIconStrategy extends AugmentationStrategy {

	protected void addLineListener() {
		int lineNumber = 4;
		HashMap<String, Object> map = new HashMap<String, Object>();
		MarkerUtilities.setLineNumber(map, lineNumber);

		String iconPath = "";
		Path p = new Path(iconPath);

		Image image = new Image(null, p.toOSString());

		// The redraw is posted so it runs after the modification event is handled.
		textWidget.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				textWidget.getDisplay().asyncExec(new Runnable() {
					public void run() {
						textWidget.redraw();
					}
				});
			}
		});
	}

	@Override
	public void dispose() {

	}

	protected void applyProperties(Map<String, String> properties) {

	}

}
