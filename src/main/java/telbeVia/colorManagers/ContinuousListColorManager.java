/*
 * Chains a two-colour gradient between each adjacent pair of a list, so the range is the sum of
 * the pairs' channel distances.
 */
package telbeVia.colorManagers;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Color;

public class ContinuousListColorManager implements IColorManager {
	
	private List<Color> cList;
	
	public ContinuousListColorManager() {
		cList = new ArrayList<Color>();
	}

	public ContinuousListColorManager(List<Color> cList) {
		this.cList = cList;
	}
	
	@Override
	public int getNumColors() {
		return cList.size();
	}

	@Override
	public int getRange() {
		int count = 0;
		for (int i = 0; i < cList.size() - 1; i++) {
			TwoColorManager cm = new TwoColorManager(cList.get(i), cList.get(i + 1));
			count += cm.getRange();
		}
		return count;
	}

	public void appendColor(Color a) {
		cList.add(a);
	}

	@Override
	public Color getColor(int index) {
		Color finalC = new Color(null, 255, 255, 255);
		int i = 0;
		// Adds pair ranges until the index fits: ranges 100 and 50 with index 120 give the second
		// pair's colour at 20. An index beyond the total, or a zero range, yields white.
		while (i < getRange()) {
			for (int j = 0; j < cList.size() - 1; j++) {
				TwoColorManager cm = new TwoColorManager(cList.get(j), cList.get(j + 1));
				int previ = i;
				i += cm.getRange();
				if (index <= i) {
					return cm.getColor(index - previ);
				}

			}

		}
		return finalC;
	}

}
