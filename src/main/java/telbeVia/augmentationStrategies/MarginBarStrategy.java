/*
 * Draws a coloured bar in the left margin for every line of every metric section in all of the
 * document's mappings. A paint listener indents the text to make room and fills the bars, while a
 * viewport listener records the scroll position that yPos subtracts. A modify listener repaints
 * after edits, and dispose removes all three listeners.
 */
package telbeVia.augmentationStrategies;

import telbeVia.handlers.MetricFile;
import telbeVia.model.MetricSection;
import telbeVia.model.mappings.Mapping;

import org.eclipse.jface.text.IViewportListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;

public class MarginBarStrategy extends AugmentationStrategy {

	private static final int OFFSET = 1;

	protected static final int BARWIDTH = 30;

	private int verticalOffset = 0;

	private ModifyListener mListener;

	private IViewportListener vListener;

	private PaintListener paintListener;

	@Override
	public void update(MetricFile mf, Mapping mm) {
		super.update(mf, mm);
		paintListener = new PaintListener() {

			@Override
			public void paintControl(PaintEvent e) {
				// An indent of BARWIDTH + OFFSET + 1 = 32 pixels keeps the text clear of the
				// 30-pixel bar drawn from x = 1.
				textWidget.setIndent(BARWIDTH + OFFSET + 1);
				int lineHeight = textWidget.getLineHeight();

				final Color orgBColor = e.gc.getBackground();
				final Color orgFColor = e.gc.getForeground();


				for (Mapping curMap : curMFile.getMetricDocument().getAllMappings()) {
					for (MetricSection mSec : curMap.getMetric().getMetricSections()) {
						// Each line of a section gets its own bar, lineHeight-2 pixels high so
						// that bars on adjacent lines stay separated.
						for (int j =mSec.getStartLine(); j<=mSec.getEndLine();j++) {
							int interpolated = curMap.getInterpolatedValue(mSec.getValue());
							e.gc.setBackground(curMap.getAugmentation().getCManager().getColor(interpolated));
							e.gc.setForeground(new Color(null, 250, 120, 120));
							// Draws a horizontal gradient between the fixed pink foreground and
							// the mapped colour.
							e.gc.fillGradientRectangle(OFFSET, yPos(j), BARWIDTH, lineHeight-2, false);
						}
					}
				}

				// The original colours are restored so that later painting with the same GC is
				// unaffected.
				e.gc.setBackground(orgBColor);
				e.gc.setForeground(orgFColor);

			}
		};
		textWidget.addPaintListener(paintListener);

		vListener = new IViewportListener() {

			@Override
			public void viewportChanged(int vOffset) {
				verticalOffset = vOffset;
				textWidget.redraw();
			}
		};

		viewer.addViewportListener(vListener);

		mListener = new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				textWidget.getDisplay().asyncExec(new Runnable() {

					public void run() {
						textWidget.redraw();
						textWidget.getDisplay().update();

					}
				});
			}
		};
		textWidget.addModifyListener(mListener);

	}

	private int yPos(int lineNum) {
		int lineHeight = textWidget.getLineHeight();
		return lineNum * lineHeight - verticalOffset + OFFSET + 1;
	}

	@Override
	public void dispose() {
		textWidget.removeModifyListener(mListener);
		textWidget.removePaintListener(paintListener);
		viewer.removeViewportListener(vListener);
		viewer.refresh();
		textWidget.redraw();

	}
}
