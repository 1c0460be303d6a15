/*
 * Single-colour scale: a two-colour gradient from white up to the given colour, whose range is
 * that colour's channel distance from white.
 */
package telbeVia.colorManagers;

import org.eclipse.swt.graphics.Color;

public class OneColorManager implements IColorManager {
	private TwoColorManager cMan;
	private Color white = new Color(null, 255, 255, 255);
	
	public OneColorManager(Color one) {
		cMan = new TwoColorManager(white, one);
	}
	
	public OneColorManager() {
		this(new Color(null, 255, 255, 255));
	}

	@Override
	public int getRange() {
		return cMan.getRange();
	}

	@Override
	public Color getColor(int value) {
		return cMan.getColor(value);
	}
	
	public Color getColor() { 
		return cMan.getHigh();
	}
	
	public void setColor(Color one) {
		// Replaces only the gradient's top end; white stays the low end.
		cMan.setHigh(one);
	}

	@Override
	public int getNumColors() {
		return 1;
	}
}
