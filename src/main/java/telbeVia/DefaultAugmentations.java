/*
 * Builds the built-in augmentations: a two-colour red line background, a three-colour discrete
 * arrow in the right margin and a single-colour blue swiggle underline. Each call creates new
 * augmentation and colour objects in a new HashSet, so callers may change the returned set without
 * touching later results, and no order is kept.
 */
package telbeVia;

import java.util.HashSet;
import java.util.Set;

import telbeVia.model.augmentation.Augmentation;
import telbeVia.model.augmentation.BackgroundLineAugmentation;
import telbeVia.model.augmentation.MarginAugmentation;
import telbeVia.model.augmentation.UnderlineAugmentation;
import telbeVia.model.augmentation.other.ShapeDirection;
import telbeVia.model.augmentation.other.ShapeType;
import telbeVia.model.augmentation.other.UnderlineType;

import org.eclipse.swt.graphics.Color;

/**
 * Provides some default augmentations
 */
public class DefaultAugmentations {

	/**
	 * Provides a set of default augmentations
	 * @return Set of default augmentations
	 */
	public static Set<Augmentation> getDefaultAugmentations() {
		Set<Augmentation> augs = new HashSet<Augmentation>();

		BackgroundLineAugmentation flAug = new BackgroundLineAugmentation(
				"Red Line Background");
		flAug.addColor(new Color(null, 150, 110, 110));
		flAug.addColor(new Color(null, 250, 230, 230));
		// All three augmentations share importance 50 and have annotations switched on. All three
		// are also marked not editable.
		flAug.setImportance(50);
		flAug.setAnnotations(true);
		flAug.setEditable(false);
		augs.add(flAug);

		MarginAugmentation mAug = new MarginAugmentation(
				"Right Side Discrete RGB Arrow");
		mAug.addColor(new Color(null, 250, 30, 30));
		// Colours are added in order: red, then green, then blue.
		mAug.addColor(new Color(null, 30, 250, 30));
		mAug.addColor(new Color(null, 30, 30, 250));
		mAug.setDiscrete(true);
		mAug.setImportance(50);
		mAug.setAnnotations(true);
		// The arrow sits on the right-hand margin as a large triangle pointing left, toward the
		// text.
		mAug.setIsLeft(false);
		mAug.setShape(ShapeType.largetriangle, ShapeDirection.left);
		mAug.setEditable(false);
		augs.add(mAug);

		UnderlineAugmentation uAug = new UnderlineAugmentation(
				"Blue Underline");
		uAug.setDiscrete(true);
		uAug.addColor(new Color(null, 30, 30, 250));
		uAug.setDiscrete(true);
		uAug.setImportance(50);
		uAug.setAnnotations(true);
		// A swiggle-style underline drawn in a single blue.
		uAug.setUnderlineType(UnderlineType.SwiggleUnderline);
		uAug.setEditable(false);
		augs.add(uAug);
		return augs;
	}
}
