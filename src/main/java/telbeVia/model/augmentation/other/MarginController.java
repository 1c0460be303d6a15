/*
 * Lazily created singleton that gives each active margin augmentation a slot index on its own
 * side. generateNewMargins splits the mappings into left and right by isLeft and ranks each side
 * by importance into indices 0..n-1. The getters then read those maps and return -1 for any
 * augmentation absent from the latest generation.
 */
package telbeVia.model.augmentation.other;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import telbeVia.model.augmentation.MarginAugmentation;
import telbeVia.model.mappings.Mapping;
import telbeVia.model.mappings.MappingState;

public class MarginController {
	private static MarginController mController;
	
	private Map<MarginAugmentation, Integer> leftMarginPositions = new HashMap<MarginAugmentation, Integer>();
	private Map<MarginAugmentation, Integer> rightMarginPositions = new HashMap<MarginAugmentation, Integer>();
	
	private MarginController() {}
	
	public void generateNewMargins(Set<Mapping> mappings, boolean favourInner) {
		leftMarginPositions.clear();
		rightMarginPositions.clear();
		List<Mapping> mapListLeft = new ArrayList<Mapping>();
		List<Mapping> mapListRight = new ArrayList<Mapping>();
		for(Mapping map : mappings) {
			// Mappings that are not active, or whose augmentation is not a MarginAugmentation, get
			// no slot.
			if(map.getMappingState().equals(MappingState.ActiveMapping) && map.getAugmentation() instanceof MarginAugmentation) {
				if(((MarginAugmentation) map.getAugmentation()).isLeft()) {
					mapListLeft.add(map);
				} else mapListRight.add(map);
			}
		}
		leftMarginPositions.putAll(extractPositions(favourInner, mapListLeft));
		rightMarginPositions.putAll(extractPositions(favourInner, mapListRight));
	}

	private Map<MarginAugmentation, Integer> extractPositions(
			boolean favourInner, List<Mapping> mapList) {
		Map<MarginAugmentation, Integer> positions = new HashMap<MarginAugmentation, Integer>();
		for(Mapping map : mapList) {
			int importance = map.getAugmentation().getImportance();
			if(!favourInner) {
				// With favourInner false the ranking is reversed: importance 80 becomes 20, which
				// sorts before the 70 that importance 30 becomes.
				importance = 100 - importance;
			}
			// Ties are broken by stepping down until the value is free, so all values stay unique.
			// Which tied mapping keeps the higher value depends on list order, and that order
			// comes from iterating a set.
			while(positions.containsValue(importance)) {
				importance--;
			}
			MarginAugmentation mAug = (MarginAugmentation) map.getAugmentation();
			positions.put(mAug, importance);
		}
	
		// Each value is replaced by its rank. Importances 50, 50 and 30 become 50, 49 and 30,
		// which sort to [30, 49, 50] and give indices 2, 1 and 0.
		List<Integer> valueList = new ArrayList<Integer>(positions.values());
		Collections.sort(valueList);
		for(MarginAugmentation mAug : positions.keySet()) {
			int index = valueList.indexOf(positions.get(mAug));
			positions.put(mAug, index);
		}
		return positions;
	}
	
	public int getAugmentationPosition(MarginAugmentation mAug) {
		if(leftMarginPositions.containsKey(mAug)) {
			return leftMarginPositions.get(mAug);
		} else if(rightMarginPositions.containsKey(mAug)) {
			return rightMarginPositions.get(mAug);
		}
		return -1;
	}
	
	public static MarginController getCurInstance() {
		if(mController == null) {
			mController = new MarginController();
		}
		return mController;
	}

	public int numChipsOnSide(MarginAugmentation mAug) {
		if(leftMarginPositions.containsKey(mAug)) {
			return leftMarginPositions.size();
		} else if(rightMarginPositions.containsKey(mAug)) {
			return rightMarginPositions.size();
		}
		return -1;
	}
}
