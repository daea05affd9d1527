/*
 * Runs a horizontal box pass and then a vertical one, each into a new array. Every output sums its
 * whole window, so the cost grows with the radius.
 */
package filters;

/**
 * Blur of ARGB pixel arrays.
 */
public class Snippet {

	/**
	 * Box blur of the given radius, one pass across and one down; radius 0 leaves the pixels as
	 * they are. Alpha is kept.
	 */
	public static int[] GetBlurredBitmap(int[] argb, int radius, int width, int height) {
		return boxPass(boxPass(argb, radius, width, height, 1, width),
				radius, height, width, width, 1);
	}

	/**
	 * Averages each pixel with the radius pixels on either side along one direction: step is the
	 * index distance between neighbours, and lines are lineStep apart.
	 */
	private static int[] boxPass(int[] in, int radius, int length, int lines, int step, int lineStep) {
		int[] out = new int[in.length];
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep;
			for (int i = 0; i < length; i++) {
				int from = Math.max(0, i - radius), to = Math.min(length - 1, i + radius);
				int r = 0, g = 0, b = 0;
				for (int j = from; j <= to; j++) {
					int p = in[start + j * step];
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
				}
				// Windows are cut at the ends, so n shrinks there: with radius 2, the first pixel
				// averages 3 values, not 5.
				int n = to - from + 1;
				out[start + i * step] = (in[start + i * step] & 0xff000000)
						| ((r / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
		return out;
	}
}
