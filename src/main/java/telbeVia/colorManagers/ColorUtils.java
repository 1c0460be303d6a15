/*
 * Converts one colour between RGB channels and hue, saturation and value, writing the result into
 * a caller-supplied array of at least three elements rather than returning one.
 */
package telbeVia.colorManagers;

/**
 * Converts colours between RGB (0-255 a channel) and HSV (hue 0-360, saturation
 * and value 0-1).
 */
public class ColorUtils {

	public static void convertRGBtoHSV(int r, int g, int b, float[] hsv) {
		float max = Math.max(r, Math.max(g, b));
		float delta = max - Math.min(r, Math.min(g, b));
		float h = 0;
		if (delta > 0) {
			// The sector comes from the largest channel, with red winning ties; for red, the +6
			// and %6 keep hue within 0 to 360, e.g. (255,0,128) gives ((−128/255 + 6) % 6) × 60 ≈
			// 330.
			if (max == r)
				h = 60 * (((g - b) / delta + 6) % 6);
			else if (max == g)
				h = 60 * ((b - r) / delta + 2);
			else
				h = 60 * ((r - g) / delta + 4);
		}
		hsv[0] = h;
		hsv[1] = (max == 0) ? 0 : delta / max;
		hsv[2] = max / 255;
	}

	public static void convertHSVtoRGB(float h, float s, float v, float[] rgb) {
		float c = v * s;
		float x = c * (1 - Math.abs((h / 60) % 2 - 1));
		float m = v - c;
		float r = 0, g = 0, b = 0;
		// Casting and taking %6 maps h = 360 back to sector 0; e.g. h = 120 with s = v = 1 gives c
		// = 1, x = 0, sector 2, so (0,255,0).
		switch ((int) (h / 60) % 6) {
		case 0: r = c; g = x; break;
		case 1: r = x; g = c; break;
		case 2: g = c; b = x; break;
		case 3: g = x; b = c; break;
		case 4: r = x; b = c; break;
		default: r = c; b = x; break;
		}
		rgb[0] = Math.round((r + m) * 255);
		rgb[1] = Math.round((g + m) * 255);
		rgb[2] = Math.round((b + m) * 255);
	}
}
