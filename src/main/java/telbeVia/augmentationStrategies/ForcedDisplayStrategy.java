/*
 * Forces the editor to repaint fully: once after update by rebuilding the folding projection, and
 * again on every scroll. redraw only marks the widget dirty, and the update call that follows
 * paints it at once.
 */
package telbeVia.augmentationStrategies;

import telbeVia.handlers.MetricFile;
import telbeVia.model.mappings.Mapping;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IViewportListener;

public class ForcedDisplayStrategy extends AugmentationStrategy {

	private IViewportListener vListener;

	@Override
	public void update(MetricFile mf, Mapping mm) 
	{
		super.update(mf, mm);

		textWidget.getDisplay().asyncExec(new Runnable() {
			public void run() {
				// the editor may have been closed since this was queued
				if (textWidget.isDisposed())
					return;

				try {
					viewer.reinitializeProjection();
				} catch (BadLocationException e) {
					e.printStackTrace();
				}

				textWidget.redraw();
				textWidget.update();

			}
		});

		vListener = new IViewportListener(){
			public void viewportChanged(int vOffset) {
				textWidget.redraw();
				textWidget.update();

			}
		};

		viewer.addViewportListener(vListener);

	}
	
	@Override
	public void dispose()
	{
		// Only the viewport listener is registered here, so it is the only one removed.
		viewer.removeViewportListener(vListener);
	}
}
