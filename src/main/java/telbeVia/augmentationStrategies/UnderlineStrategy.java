/*
 * Underlines the text of each metric section in a colour taken from the section's value. update
 * registers a modify listener; after each edit it posts a task that picks the SWT underline style,
 * rewrites the style ranges over every section and redraws. dispose removes that listener and has
 * the viewer rebuild its text presentation.
 */
package telbeVia.augmentationStrategies;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import telbeVia.handlers.MetricFile;
import telbeVia.model.MetricSection;
import telbeVia.model.augmentation.UnderlineAugmentation;
import telbeVia.model.augmentation.other.UnderlineType;
import telbeVia.model.mappings.Mapping;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;

public class UnderlineStrategy extends AugmentationStrategy {

	private ModifyListener mListener;

	@Override
	public void update(MetricFile mf, Mapping mm) {
		super.update(mf, mm);

		mListener = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Deferred so the style ranges are read after the edit has been applied.
				textWidget.getDisplay().asyncExec(new Runnable() {
					public void run() {

						Mapping curMap = mapping;
						UnderlineAugmentation uAug = (UnderlineAugmentation) curMap.getAugmentation();

						int uType = 0;
						UnderlineType ut = uAug.getUnderlineType();

						// Maps the augmentation's underline type to an SWT constant; any other
						// type falls back to a squiggle.
						if (ut.equals(UnderlineType.DoubleUnderline)) {
							uType = SWT.UNDERLINE_DOUBLE;
						} else if (ut.equals(UnderlineType.SingleUnderline)) {
							uType = SWT.UNDERLINE_SINGLE;
						} else if (ut.equals(UnderlineType.SwiggleUnderline)) {
							uType = SWT.UNDERLINE_SQUIGGLE;
						} else if (ut.equals(UnderlineType.LinkUnderline)) {
							uType = SWT.UNDERLINE_LINK;
						} else {
							uType = SWT.UNDERLINE_SQUIGGLE;
						}

						// iterate sections
						for (MetricSection mSec : curMap.getMetric().getMetricSections()) {
							// a section folded away is not drawn
							int length = getLength(mSec);
							if (length < 0)
								continue;
							// Only text already covered by a style range is returned here, so only
							// that text gets underlined.
							StyleRange[] srArr = textWidget.getStyleRanges(getOffset(mSec), length);

							Set<StyleRange> styRangeSet = new HashSet<>();
							if (srArr != null) {
								styRangeSet.addAll(Arrays.asList(srArr));
							}
							int colorIndex = curMap.getInterpolatedValue(mSec.getValue());

							Color curColor = uAug.getCManager().getColor(colorIndex);

							// Each existing range is changed in place and set again, keeping its
							// other styling while adding the underline.
							for (StyleRange range : styRangeSet) {
								range.underline = true;
								range.underlineStyle = uType;
								range.underlineColor = curColor;
								textWidget.setStyleRange(range);
							}

						}
						textWidget.redraw();
					}
				});
			}
		};
		textWidget.addModifyListener(mListener);

	}

	@Override
	public void dispose() {
		// Nothing to undo once the widget is gone.
		if (textWidget == null || textWidget.isDisposed())
			return;
		textWidget.removeModifyListener(mListener);
		// the editor colours its text anew, without the style ranges set here
		viewer.invalidateTextPresentation();
		textWidget.redraw();
	}

}
