/*
 * Paints coloured chips in a left or right editor margin beside the lines of each metric section,
 * and shows a section's annotation as a tooltip over the chip column. update registers a paint
 * listener that draws the chips, viewport and modify listeners that trigger repaints, and a mouse
 * move listener for tooltips. dispose removes the same four listeners, so update must run first.
 */
package telbeVia.augmentationStrategies;

import java.util.Set;

import telbeVia.handlers.MetricFile;
import telbeVia.model.MetricSection;
import telbeVia.model.augmentation.MarginAugmentation;
import telbeVia.model.augmentation.other.ShapeType;
import telbeVia.model.mappings.Mapping;

import org.eclipse.jface.text.IViewportListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;

public class MarginChipStrategy extends AugmentationStrategy {

	private static final int CHIPWIDTH = 14;
	private static final int CHIPXSPACE = 2;
	private static final int CHIPOFFSET = 1;
	private static final int SCROLLWIDTH = 5;
	private static final int ARC = 3;

	/**
	 * Polygons as alternating x and y offsets, rebuilt from the line height on every paint.
	 */
	private Set<int[]> shape;

	private ModifyListener mListener;
	private IViewportListener vListener;

	private PaintListener paintListener;
	private MouseMoveListener mMoveListener;

	@Override
	public void update(MetricFile mf, Mapping mm) {
		super.update(mf, mm);

		paintListener = new PaintListener() {
			public void paintControl(PaintEvent e) {

				MarginAugmentation ma = (MarginAugmentation) mapping.getAugmentation();

				if (ma.isLeft()) {
					// Room for all chips on the left side: 3 chips give 2 + 16 * 3 = 50 pixels of
					// indent.
					textWidget.setIndent(CHIPXSPACE + (CHIPWIDTH + CHIPXSPACE) * ma.totChipsOnSide());
				}

				int lineHeight = textWidget.getLineHeight();

				Point size = textWidget.getSize();
				int width = size.x;

				shape = ma.getShape(lineHeight);

				// Restored after the loop so later painters do not inherit the last chip colour.
				Color orgColor = e.gc.getBackground();

				Mapping curMap = mapping;

				// iterate sections
				for (MetricSection mSec : curMap.getMetric().getMetricSections()) {
					// iterate lines
					for (int j = mSec.getStartLine(); j <= mSec.getEndLine(); j++) {
						// a line folded away is not drawn
						int widgetLine = viewer.modelLine2WidgetLine(j);
						if (widgetLine < 0)
							continue;
						// Apply color

						int colorIndex = curMap.getInterpolatedValue(mSec.getValue());
						// The section value is mapped to a colour index, so all lines of a section
						// share one colour.
						e.gc.setBackground(ma.getCManager().getColor(colorIndex));

						if (shape != null) {
							for (int[] arr : shape) {
								int[] finalShape = new int[arr.length];
								for (int i = 0; i < arr.length; i++) {
									// Even indices are x offsets moved to the chip column; odd
									// ones are y offsets moved to the line's top pixel.
									if (i % 2 == 0) {
										finalShape[i] = arr[i] + xPos(width, ma);
									} else {
										finalShape[i] = arr[i] + yPos(widgetLine);
									}
								}
								e.gc.fillPolygon(finalShape);
							}
						} else if (ma.getShapeType().equals(ShapeType.circle)) {
							// Diameter is the line height less one pixel on each side, so a
							// 17-pixel line gives 15.
							e.gc.fillOval(xPos(width, ma), yPos(widgetLine), lineHeight - 2 * CHIPOFFSET, lineHeight - 2 * CHIPOFFSET);
						} else {
							e.gc.fillRoundRectangle(xPos(width, ma), yPos(widgetLine), CHIPWIDTH, lineHeight - 2 * CHIPOFFSET, ARC, ARC);

						}
					}
				}
				e.gc.setBackground(orgColor);
			}
		};

		textWidget.addPaintListener(paintListener);

		vListener = new IViewportListener() {
			@Override
			public void viewportChanged(int vOffset) {
				// Flushes pending paints so the chips follow the scrolled text.
				textWidget.update();
			}
		};
		viewer.addViewportListener(vListener);

		mListener = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Posted to run after the modification is handled; the display update then paints
				// it at once.
				textWidget.getDisplay().asyncExec(new Runnable() {
					public void run() {
						textWidget.redraw();
						textWidget.getDisplay().update();
					}
				});
			}
		};
		textWidget.addModifyListener(mListener);

		mMoveListener = new MouseMoveListener() {
			@Override
			public void mouseMove(MouseEvent e) {

				int index = viewer.widgetLine2ModelLine(textWidget.getLineIndex(e.y));

				int pos = xPos(textWidget.getSize().x, (MarginAugmentation) mm.getAugmentation());

				// Inside the chip column, the last annotated section holding the line sets the
				// tooltip; a line without one keeps the previous tooltip.
				if (e.x > pos && e.x <= pos + CHIPWIDTH) {
					for (MetricSection mSec : mm.getMetric().getMetricSections()) {
						if (mSec.hasAnnotation()) {
							if (index >= mSec.getStartLine() && index <= mSec.getEndLine()) {
								String text = mSec.getAnnotation();
								if (!text.equals(textWidget.getToolTipText())) {
									textWidget.setToolTipText(text);
								}
							}
						}
					}
				} else {
					textWidget.setToolTipText("");

				}
			}

		};
		textWidget.addMouseMoveListener(mMoveListener);

	}

	private int xPos(int editorWidth, MarginAugmentation ma) {
		if (ma.isLeft()) {
			return CHIPOFFSET + ma.getMarginPosition() * (CHIPWIDTH + CHIPXSPACE);
		} else {
			// Right-side slots count back from the edge past the scroll bar allowance: width 800,
			// 3 chips and position 1 give 800 - 5 - 3 * 16 = 747.
			return editorWidth - SCROLLWIDTH - (ma.totChipsOnSide() - ma.getMarginPosition() + 1) * (CHIPWIDTH + CHIPXSPACE);
		}
	}

	private int yPos(int lineNum) {
		return textWidget.getLinePixel(lineNum);
	}

	@Override
	public void dispose() {
		if (textWidget == null || textWidget.isDisposed())
			return;
		textWidget.removeModifyListener(mListener);
		textWidget.removePaintListener(paintListener);
		textWidget.removeMouseMoveListener(mMoveListener);
		viewer.removeViewportListener(vListener);
		// Repaints so the chips from the removed paint listener disappear.
		textWidget.update();
		textWidget.redraw();
	}
}
