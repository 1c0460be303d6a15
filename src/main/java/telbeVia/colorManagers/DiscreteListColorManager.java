/*
 * Colour scale that picks colours from a list by index, one step per colour.
 */
package telbeVia.colorManagers;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Color;

public class DiscreteListColorManager implements IColorManager {
	private List<Color> cList;

	public DiscreteListColorManager() {
		cList = new ArrayList<Color>();
	}

	public DiscreteListColorManager(List<Color> cList) {
		this.cList = cList;
	}

	@Override
	public int getNumColors() {
		return cList.size();
	}

	@Override
	public int getRange() {
		return getNumColors();
	}

	public void appendColor(Color a) {
		cList.add(a);
	}

	@Override
	public Color getColor(int index) {
		// Out-of-range indices clamp to the first or last colour, so the list must hold at least
		// one colour.
		if (index >= cList.size()) {
			return cList.get(cList.size() - 1);
		} else if (index <= 0) {
			return cList.get(0);
		} else {
			return cList.get(index);
		}
	}
	
}
