/*
 * Builds whole-image operations from channel helpers. blend walks two arrays and applies one Blend
 * rule to the R, G and B of each pixel pair. The grey, block, colour and edge effects run their
 * own per-pixel loops. Every pixel is packed through argb.
 */
package filters;

import android.graphics.Bitmap;

/**
 * Pixel effects on ARGB arrays. Each works per channel on 0 to 255, clamps its result, keeps the
 * alpha of the photo (its first array; vivid light's second) and returns a new array.
 */
public class Effects {

	private static int clamp(int c) {
		return c < 0 ? 0 : c > 255 ? 255 : c;
	}

	private static int channel(int pixel, int shift) {
		return (pixel >> shift) & 0xff;
	}

	private static int argb(int alphaOf, int r, int g, int b) {
		// Clamping here lets rules return out-of-range values, such as 2 * a - b, without checks
		// of their own.
		return (alphaOf & 0xff000000) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
	}

	private static int lum(int r, int g, int b) {
		// The integer weights sum to 1000, so white stays 255; pure red gives 76.
		return (299 * r + 587 * g + 114 * b) / 1000;
	}

	/** One blend rule on one channel: a from the first array, b from the second. */
	private interface Blend {
		int apply(int a, int b);
	}

	private static int[] blend(int[] first, int[] second, Blend rule) {
		int[] out = new int[first.length];
		// Only first's length is walked, so second must be at least as long.
		for (int i = 0; i < first.length; i++) {
			int p = first[i], q = second[i];
			out[i] = argb(p, rule.apply(channel(p, 16), channel(q, 16)),
					rule.apply(channel(p, 8), channel(q, 8)),
					rule.apply(channel(p, 0), channel(q, 0)));
		}
		return out;
	}

	private static int dodge(int base, int blend) {
		// The division is reached only when blend is below 255. Example: base 100 and blend 128
		// give 100 * 255 / 127 = 200.
		return blend >= 255 ? 255 : clamp(base * 255 / (255 - blend));
	}

	private static int burn(int base, int blend) {
		// Example: base 100 and blend 200 give 255 - 155 * 255 / 200 = 255 - 197 = 58. Blend 0 is
		// answered before the division.
		return blend <= 0 ? 0 : clamp(255 - (255 - base) * 255 / blend);
	}

	/** Grey of the same lightness. */
	public static int[] applySaturation(int[] pixels) {
		int[] out = new int[pixels.length];
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			int l = lum(channel(p, 16), channel(p, 8), channel(p, 0));
			out[i] = argb(p, l, l, l);
		}
		return out;
	}

	public static int[] applyInvert(int[] pixels) {
		return blend(pixels, pixels, new Blend() {
			public int apply(int a, int b) {
				return 255 - a;
			}
		});
	}

	/** Colour dodge of base by blend. */
	public static int[] applyPencilSketch(int[] base, int[] blend) {
		return blend(base, blend, new Blend() {
			public int apply(int a, int b) {
				return dodge(a, b);
			}
		});
	}

	public static int[] applyMultiply(int[] first, int[] second) {
		return blend(first, second, new Blend() {
			public int apply(int a, int b) {
				return a * b / 255;
			}
		});
	}

	/** Overlay of the image on itself. */
	public static int[] applyOverlay(int[] pixels) {
		return blend(pixels, pixels, new Blend() {
			public int apply(int a, int b) {
				// With a equal to b this raises contrast: 64 becomes 32 and 192 becomes 224.
				return a < 128 ? 2 * a * b / 255 : 255 - 2 * (255 - a) * (255 - b) / 255;
			}
		});
	}

	/** The colour of the first array with the lightness of the second. */
	public static int[] applyColorBlend(int[] colour, int[] light) {
		int[] out = new int[colour.length];
		for (int i = 0; i < colour.length; i++) {
			int p = colour[i], q = light[i];
			int r = channel(p, 16), g = channel(p, 8), b = channel(p, 0);
			int l = lum(channel(q, 16), channel(q, 8), channel(q, 0));
			// Shifting all three channels by the same d moves the lightness to l, up to rounding.
			int d = l - lum(r, g, b);
			r += d;
			g += d;
			b += d;
			// Brings channels that left 0 to 255 back towards grey, keeping the lightness.
			int min = Math.min(r, Math.min(g, b)), max = Math.max(r, Math.max(g, b));
			// Both branches are never needed together, because the shift keeps the channels'
			// spread within 255. l - min and max - l are positive here, so neither divides by
			// zero. Example: red (255, 0, 0) with lightness 200 shifts to (379, 124, 124) and
			// scales to (255, 177, 177), whose lightness is still 200.
			if (min < 0) {
				r = l + (r - l) * l / (l - min);
				g = l + (g - l) * l / (l - min);
				b = l + (b - l) * l / (l - min);
			} else if (max > 255) {
				r = l + (r - l) * (255 - l) / (max - l);
				g = l + (g - l) * (255 - l) / (max - l);
				b = l + (b - l) * (255 - l) / (max - l);
			}
			out[i] = argb(p, r, g, b);
		}
		return out;
	}

	/** Black where the grey is darker than the middle, white elsewhere. */
	public static int[] applyBlock(int[] pixels) {
		int[] out = new int[pixels.length];
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			int v = lum(channel(p, 16), channel(p, 8), channel(p, 0)) < 128 ? 0 : 255;
			out[i] = argb(p, v, v, v);
		}
		return out;
	}

	/**
	 * Vivid light of the first array over the second, which keeps its alpha: burn below the
	 * middle, dodge above.
	 */
	public static int[] applyVividLight(int[] blend, int[] base, int width, int height) {
		return blend(base, blend, new Blend() {
			public int apply(int b, int a) {
				// Here b is the base (the method's second array) and a is the blend. Example:
				// blend 200 dodges with 144, and blend 50 burns with 100.
				return a < 128 ? burn(b, 2 * a) : dodge(b, 2 * (a - 128));
			}
		});
	}

	/** Pin light of the second array over the first. */
	public static int[] applyPinLight(int[] base, int[] blend) {
		return blend(base, blend, new Blend() {
			public int apply(int a, int b) {
				// Example: blend 60 caps the base at 120, and blend 200 raises it to at least 144.
				return b < 128 ? Math.min(a, 2 * b) : Math.max(a, 2 * (b - 128));
			}
		});
	}

	/** Linear light of the second array over the first. */
	public static int[] applyLinearLight(int[] base, int[] blend) {
		return blend(base, blend, new Blend() {
			public int apply(int a, int b) {
				return a + 2 * b - 255;
			}
		});
	}

	/** Unsharp mask: the original plus its difference from the blurred copy. */
	public static int[] applySharpening(int[] blurred, int[] original) {
		return blend(original, blurred, new Blend() {
			public int apply(int a, int b) {
				// Equal to a + (a - b): an original of 150 over a blurred 130 becomes 170.
				return 2 * a - b;
			}
		});
	}

	/**
	 * Sobel edges of the first bitmap's lightness, drawn in the colours of the second on black.
	 */
	public static Bitmap applyEdgeDetection(Bitmap source, Bitmap colours) {
		int w = source.getWidth(), h = source.getHeight();
		int[] pixels = new int[w * h];
		source.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] grey = applySaturation(pixels);
		int[] colour = new int[w * h];
		// colours is read at source's size, so it must be at least as wide and as tall as source.
		colours.getPixels(colour, 0, w, 0, 0, w, h);
		int[] out = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int gx = 0, gy = 0;
				for (int dy = -1; dy <= 1; dy++) {
					for (int dx = -1; dx <= 1; dx++) {
						// grey holds the same value in every channel, so its low byte is the grey.
						// Coordinates are clamped, which repeats the border pixels.
						int v = grey[Math.min(h - 1, Math.max(0, y + dy)) * w
								+ Math.min(w - 1, Math.max(0, x + dx))] & 0xff;
						// Weight 2 on the centre row for gx, and on the centre column for gy,
						// gives the Sobel kernels.
						gx += dx * (dy == 0 ? 2 : 1) * v;
						gy += dy * (dx == 0 ? 2 : 1) * v;
					}
				}
				// A flat area gives 0 and so black. A hard step from 0 to 255 gives gx = 4 * 255 =
				// 1020, which clamps to full colour.
				int m = clamp((int) Math.sqrt(gx * gx + gy * gy));
				int c = colour[y * w + x];
				out[y * w + x] = argb(c, channel(c, 16) * m / 255,
						channel(c, 8) * m / 255, channel(c, 0) * m / 255);
			}
		}
		Bitmap edges = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		edges.setPixels(out, 0, w, 0, 0, w, h);
		return edges;
	}
}
