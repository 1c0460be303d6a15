/*
 * Colours whole editor lines by metric value. A line background listener paints each visible line
 * with the colour of the sections covering it, and a modify listener queues a repaint after each
 * edit. The mapping's augmentation must be a BackgroundLineAugmentation, because its colour
 * manager is reached through a cast.
 */
package telbeVia.augmentationStrategies;

import telbeVia.handlers.MetricFile;
import telbeVia.model.MetricSection;
import telbeVia.model.augmentation.BackgroundLineAugmentation;
import telbeVia.model.mappings.Mapping;

import org.eclipse.swt.custom.LineBackgroundEvent;
import org.eclipse.swt.custom.LineBackgroundListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

public class BgLineStrategy extends AugmentationStrategy{

	private ModifyListener mListener;

	private LineBackgroundListener lineListener;

	@Override
	public void update(MetricFile mf, Mapping mm) {
		super.update(mf, mm);

		lineListener = new LineBackgroundListener() {

			@Override
			public void lineGetBackground(LineBackgroundEvent event) {

				Mapping curMap = mapping;
				int curLine = viewer.widgetLine2ModelLine(textWidget.getLineAtOffset(event.lineOffset));
				for (MetricSection mSec : curMap.getMetric().getMetricSections()) {
					if (mSec.getStartLine() > curLine
							|| mSec.getEndLine() < curLine)
						continue;
					int interpolated = curMap.getInterpolatedValue(mSec
							.getValue());

					// Where sections overlap, the section iterated last sets the colour.
					event.lineBackground = ((BackgroundLineAugmentation)curMap.getAugmentation()).getCManager().getColor(interpolated);
				}

			}
		};
		textWidget.addLineBackgroundListener(lineListener);
		
		mListener = new ModifyListener(){

			@Override
			public void modifyText(ModifyEvent e) {
				textWidget.getDisplay().asyncExec(new Runnable() {

					public void run() {
						textWidget.redraw();
					}
				});
			}
		};
		textWidget.addModifyListener(mListener);

	}

	@Override
	public void dispose() {
		// Returns early if update never ran or the editor's widget is already disposed.
		if (textWidget == null || textWidget.isDisposed())
			return;
		textWidget.removeModifyListener(mListener);
		textWidget.removeLineBackgroundListener(lineListener);
		textWidget.redraw();


	}

	
	
}
