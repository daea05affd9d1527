/*
 * Reads only the input array and writes a new one, so each output comes from the original
 * neighbours and smoothing never cascades.
 */
package filters;

/**
 * Edge-preserving blur: each pixel becomes the average of the neighbours whose colour is close to
 * its own, so flat areas smooth out while edges stay hard.
 */
public class SmartBlurFilter {

	private static final int RADIUS = 3;
	/** Largest summed difference of R, G and B for a neighbour to count as close. */
	private static final int THRESHOLD = 60;

	public static int[] filter(int[] argb, int width, int height) {
		int[] out = new int[argb.length];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int c = argb[y * width + x];
				int cr = (c >> 16) & 0xff, cg = (c >> 8) & 0xff, cb = c & 0xff;
				int r = 0, g = 0, b = 0, n = 0;
				// The 7 by 7 window is cut at the borders: a corner pixel has 16 candidates, an
				// inner pixel 49.
				for (int ny = Math.max(0, y - RADIUS); ny <= Math.min(height - 1, y + RADIUS); ny++) {
					for (int nx = Math.max(0, x - RADIUS); nx <= Math.min(width - 1, x + RADIUS); nx++) {
						int p = argb[ny * width + nx];
						int pr = (p >> 16) & 0xff, pg = (p >> 8) & 0xff, pb = p & 0xff;
						// Example: beside (100, 100, 100), the pixel (110, 100, 100) differs by 10
						// and counts; (200, 100, 100) differs by 100 and is left out.
						if (Math.abs(pr - cr) + Math.abs(pg - cg) + Math.abs(pb - cb) <= THRESHOLD) {
							r += pr;
							g += pg;
							b += pb;
							n++;
						}
					}
				}
				// n is at least 1, because the centre pixel always matches itself.
				out[y * width + x] = (c & 0xff000000) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
		return out;
	}
}
