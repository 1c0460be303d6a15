/*
 * Tints metric sections by setting a background on the style ranges the editor has already applied
 * inside each section's span. The work is done in a modify listener, so colours are applied after
 * text changes, and it is queued to run later on the UI thread.
 */
package telbeVia.augmentationStrategies;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import telbeVia.handlers.MetricFile;
import telbeVia.model.MetricSection;
import telbeVia.model.mappings.Mapping;

import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;

public class BgSectionStrategy extends AugmentationStrategy{

	private ModifyListener mListener;

	@Override
	public void update(MetricFile mf, Mapping mm) 
	{
		super.update(mf, mm);

		mListener = new ModifyListener(){
			@Override
			public void modifyText(ModifyEvent e) {
				textWidget.getDisplay().asyncExec(new Runnable() {

					public void run() {

						Mapping curMap = mapping;
						// Overlapping sections are handled in list order, so later sections
						// overwrite earlier ones.
						for (MetricSection mSec : curMap.getMetric().getMetricSections()) {

							// a section folded away is not drawn
							int length = getLength(mSec);
							if (length < 0)
								continue;
							// Only characters already covered by a style range are recoloured;
							// unstyled stretches keep the default background.
							StyleRange[] srArr = textWidget.getStyleRanges(getOffset(mSec), length);
							// The ranges are collected into a set so that each distinct range is
							// reapplied only once.
							Set<StyleRange> styRangeSet = new HashSet<StyleRange>();
							if (srArr != null) {
								styRangeSet.addAll(Arrays.asList(srArr));
							}
							int interpolated = curMap.getInterpolatedValue(mSec.getValue());
							Color curColor = curMap.getAugmentation().getCManager().getColor(interpolated);

							for (StyleRange range : styRangeSet) {
								range.background = curColor;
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
	public void dispose()
	{
		if (textWidget == null || textWidget.isDisposed())
			return;
		textWidget.removeModifyListener(mListener);
		// the editor colours its text anew, without the style ranges set here
		viewer.invalidateTextPresentation();
		textWidget.redraw();
	}

}
