package telbeVia.colorManagers;

import org.eclipse.swt.graphics.Color;

public interface IColorManager {
	
	/**
	 * Gets the color according to ranking in color spectrum.
	 * @param value Value out of Range whose color is requested.
	 * @return Color for spectrum position.
	 */
	Color getColor(int value);
	
	/**
	 * Number of base colours this manager was built from.
	 */
	int getNumColors();

	/**
	 * Values for getColor are expected in 0..getRange().
	 */
	int getRange();

}
