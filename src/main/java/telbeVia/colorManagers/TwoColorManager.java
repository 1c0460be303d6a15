package telbeVia.colorManagers;

import org.eclipse.swt.graphics.Color;

/**
 * Calculates the ranking for color values.
 *
 */
public class TwoColorManager implements IColorManager {
	/**
	 * Low color of Range.
	 */
	private Color low;

	/**
	 * high color of Range.
	 */
	private Color high;

	/**
	 * Initializes the colors.
	 * 
	 * @param low
	 *            Low color of Range.
	 * @param high
	 *            high color of Range.
	 */
	public TwoColorManager(Color low, Color high) {
		this.low = low;
		this.high = high;
	}

	public TwoColorManager() {
		this(new Color(null, 255, 255, 255), new Color(null, 255, 255, 255));
	}

	/**
	 * @return the range of colors.
	 */
	@Override
	public int getRange() {
		// The range is the sum of the absolute channel differences, for example 765 from black to
		// white. getColor takes one channel unit per value.
		int sum = 0;
		sum += Math.abs(high.getRed() - low.getRed());
		sum += Math.abs(high.getBlue() - low.getBlue());
		sum += Math.abs(high.getGreen() - low.getGreen());
		return sum;
	}

	/**
	 * Gets the color according to ranking in spectrum.
	 * 
	 * @param value
	 *            Value out of Range whose color is needed.
	 * @return Color for spectrum position.
	 */
	public Color getRGBRatioColor(int value) {
		float val = value;
		float range = getRange();
		// Here value 0 gives high and value range gives low, the reverse of getColor. For example,
		// low black and high (255,0,0) with value 51 give ratio 0.8 and red 204.
		float ratio = 1 - val / range;

		Float red = low.getRed() + (high.getRed() - low.getRed()) * ratio;
		Float green = low.getGreen() + (high.getGreen() - low.getGreen()) * ratio;
		Float blue = low.getBlue() + (high.getBlue() - low.getBlue()) * ratio;

		return new Color(null, red.intValue(), green.intValue(), blue.intValue());
	}

	/**
	 * Gets the color according to ranking in spectrum.
	 * 
	 * @param value
	 *            Value out of Range whose color is needed.
	 * @return Color for spectrum position.
	 */
	public Color getHSVRatioColor(int value) {
		float val = value;
		float range = getRange();
		float ratio = 1 - val / range;

		float[] hsvLow = new float[3]; 
		float[] hsvHigh = new float[3]; 

		ColorUtils.convertRGBtoHSV(low.getRed(), low.getGreen(), low.getBlue(), hsvLow);
		ColorUtils.convertRGBtoHSV(high.getRed(), high.getGreen(), high.getBlue(), hsvHigh);

		// Hue is interpolated linearly, with no wrap around the colour circle.
		Float h = hsvLow[0] + (hsvHigh[0] - hsvLow[0]) * ratio;
		Float s = hsvLow[1] + (hsvHigh[1] - hsvLow[1]) * ratio;
		Float v = hsvLow[2] + (hsvHigh[2] - hsvLow[2]) * ratio;

		float[] rgb = new float[3];

		ColorUtils.convertHSVtoRGB(h, s, v, rgb);

		return new Color(null, (int) rgb[0], (int) rgb[1], (int) rgb[2]);
	}

	/**
	 * Gets the color according to ranking in spectrum.
	 * 
	 * @param value
	 *            Value out of Range whose color is needed.
	 * @return Color for spectrum position.
	 */
	@Override
	public Color getColor(int value) {
		// Both ends return the stored Color instances rather than new ones.
		if (value <= 0)
			return low;
		if (value >= getRange())
			return high;

		int count = 0;
		int red = low.getRed();
		int redHigh = high.getRed();
		int green = low.getGreen();
		int greenHigh = high.getGreen();
		int blue = low.getBlue();
		int blueHigh = high.getBlue();

		boolean colorsLeft = true;
		// Each pass moves every channel that is not yet at its high value one unit toward it, and
		// counts each unit step. From (0,0,0) toward (2,1,0), value 2 gives (1,1,0). Because value
		// is below the range, the loop always reaches a break.
		while (colorsLeft) {
			if (red < redHigh) {
				red++;
				if (++count >= value) {
					break;
				}
			} else if (red > redHigh) {
				red--;
				if (++count >= value) {
					break;
				}
			}

			if (green < greenHigh) {
				green++;
				if (++count >= value) {
					break;
				}
			} else if (green > greenHigh) {
				green--;
				if (++count >= value) {
					break;
				}
			}

			if (blue < blueHigh) {
				blue++;
				if (++count >= value) {
					break;
				}
			
			} else if (blue > blueHigh) {
				blue--;
				if (++count >= value) {
					break;
				}
			}

		}
		return new Color(null, red, green, blue);
	}

	public Color getLow() {
		return low;
	}

	public void setLow(Color low) {
		this.low = low;
	}

	public Color getHigh() {
		return high;
	}

	public void setHigh(Color high) {
		this.high = high;
	}

	@Override
	public int getNumColors() {
		// Always 2, for the low and high colours.
		return 2;
	}
}
