/*
 * Robolectric tests, with native graphics, of the pixel functions in Effects, Snippet and
 * SmartBlurFilter. These functions take and return ARGB int arrays, except edge detection, which
 * works on Bitmaps. Each test uses either the four-pixel PHOTO, read as 2 x 2 where a size is
 * needed, or the 8 x 8 black and white edge. It checks cases that must return the input unchanged,
 * that alpha is kept, and exact channel values worked out by hand.
 */
package filters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The pixel rules that the sketch effects, oil paint and sharpness rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsTest {

	/** Four columns a row: dark red, light green, half-transparent blue, grey. */
	private static final int[] PHOTO = { Color.argb(255, 120, 20, 30), Color.argb(255, 90, 200, 60),
			Color.argb(128, 10, 40, 220), Color.argb(255, 128, 128, 128) };

	private static int[] flat(int colour, int n) {
		int[] pixels = new int[n];
		java.util.Arrays.fill(pixels, colour);
		return pixels;
	}

	/** Black on the left half, white on the right, 8 x 8. */
	private static int[] edge() {
		int[] pixels = new int[64];
		for (int i = 0; i < 64; i++)
			pixels[i] = i % 8 < 4 ? Color.BLACK : Color.WHITE;
		return pixels;
	}

	@Test
	public void identities() {
		int[] white = flat(Color.WHITE, 4), black = flat(Color.BLACK, 4);
		assertArrayEquals(PHOTO, Effects.applyInvert(Effects.applyInvert(PHOTO)));
		assertArrayEquals(PHOTO, Effects.applyMultiply(PHOTO, white));
		assertArrayEquals(PHOTO, Effects.applyPencilSketch(PHOTO, black));
		assertArrayEquals(PHOTO, Effects.applyColorBlend(PHOTO, PHOTO));
		assertArrayEquals(PHOTO, Effects.applySharpening(PHOTO, PHOTO));
		assertArrayEquals(PHOTO, Snippet.GetBlurredBitmap(PHOTO, 0, 2, 2));
		// Mid grey as the first array leaves PHOTO unchanged, so the first argument acts as the
		// blend layer and the second as the base.
		assertArrayEquals(PHOTO, Effects.applyVividLight(flat(Color.rgb(128, 128, 128), 4), PHOTO, 2, 2));
	}

	@Test
	public void greyAndBlockKeepAlphaAndLoseColour() {
		int[] grey = Effects.applySaturation(PHOTO);
		int[] block = Effects.applyBlock(PHOTO);
		for (int i = 0; i < PHOTO.length; i++) {
			assertEquals(Color.alpha(PHOTO[i]), Color.alpha(grey[i]));
			assertEquals(Color.red(grey[i]), Color.green(grey[i]));
			assertEquals(Color.green(grey[i]), Color.blue(grey[i]));
			assertEquals(Color.alpha(PHOTO[i]), Color.alpha(block[i]));
		}
		// 51 is the 0.299 / 0.587 / 0.114 weighting of (120, 20, 30): 35.9 + 11.7 + 3.4 = 51.
		assertEquals(51, Color.red(grey[0]));
		assertEquals(Color.BLACK, block[0]);
		assertEquals(Color.WHITE, block[1]);
		// Grey 128 turns white and dark red, whose weighted value is 51, turns black, so the cut
		// lies above 51 and at or below 128.
		assertEquals(Color.WHITE, block[3]);
	}

	@Test
	public void blendModesMoveTowardsTheirEnds() {
		int[] dodged = Effects.applyPencilSketch(PHOTO, flat(Color.rgb(128, 128, 128), 4));
		// 120 * 255 / (255 - 128) = 240 with integer division. Green gives 200 * 255 / 127 = 401,
		// which is clamped to 255.
		assertEquals(240, Color.red(dodged[0]));
		assertEquals(255, Color.green(dodged[1]));
		int[] overlay = Effects.applyOverlay(PHOTO);
		// PHOTO is overlaid on itself. Red 120 is below 128, so 2 * 120 * 120 / 255 = 112. Green
		// 200 gives 255 - 2 * 55 * 55 / 255 = 232.
		assertEquals(112, Color.red(overlay[0]));
		assertEquals(232, Color.green(overlay[1]));
		int[] pin = Effects.applyPinLight(PHOTO, flat(Color.rgb(40, 200, 128), 4));
		// A blend of 40 is below 128, so red is min(120, 80) = 80. A blend of 200 gives max(20, 2
		// * (200 - 128)) = 144. Blue blend 128 gives max(30, 0) = 30.
		assertEquals(Color.rgb(80, 144, 30), pin[0]);
		int[] linear = Effects.applyLinearLight(PHOTO, flat(Color.rgb(0, 255, 100), 4));
		// Each channel is base + 2 * blend - 255: red 120 - 255 clamps to 0, green 20 + 255 clamps
		// to 255, and blue 30 - 55 clamps to 0.
		assertEquals(Color.rgb(0, 255, 0), linear[0]);
		int[] vivid = Effects.applyVividLight(flat(Color.rgb(32, 255, 128), 4), PHOTO, 2, 2);
		// Blend 32 burns red 120 down to 0, blend 255 dodges green 20 up to 255, and blend 128
		// leaves blue at 30.
		assertEquals(Color.rgb(0, 255, 30), vivid[0]);
		int[] sharp = Effects.applySharpening(flat(Color.rgb(100, 100, 100), 4), PHOTO);
		// 2 * PHOTO - first array: red 2 * 120 - 100 = 140, while green (-60) and blue (-40) clamp
		// to 0.
		assertEquals(Color.rgb(140, 0, 0), sharp[0]);
	}

	@Test
	public void colourBlendTakesTheLightnessOfTheSecond() {
		int[] out = Effects.applyColorBlend(PHOTO, flat(Color.WHITE, 4));
		assertEquals(Color.WHITE, out[0]);
		out = Effects.applyColorBlend(PHOTO, Effects.applySaturation(PHOTO));
		// The greyscale of PHOTO carries PHOTO's own lightness, so taking hue and saturation from
		// PHOTO rebuilds it exactly.
		assertArrayEquals(PHOTO, out);
		out = Effects.applyColorBlend(PHOTO, flat(Color.rgb(200, 200, 200), 4));
		int l = (299 * Color.red(out[0]) + 587 * Color.green(out[0]) + 114 * Color.blue(out[0])) / 1000;
		// The output's lightness lands within 2 of the second array's 200, and red stays the
		// largest channel, so the first array's hue survives.
		assertEquals(200, l, 2);
		assertTrue(Color.red(out[0]) > Color.green(out[0]));
	}

	@Test
	public void blurSoftensAHardEdgeAndSmartBlurKeepsIt() {
		int[] blurred = Snippet.GetBlurredBitmap(edge(), 1, 8, 8);
		// At column 3 a three-wide window holds two black and one white: 255 / 3 = 85. At column 4
		// it holds one black and two white, giving 170. Every row is the same, so vertical
		// neighbours change nothing.
		assertEquals(Color.rgb(85, 85, 85), blurred[3]);
		assertEquals(Color.rgb(170, 170, 170), blurred[4]);
		assertEquals(Color.BLACK, blurred[0]);

		// The smart blur leaves the hard edge exactly as it was, yet it pulls a single pixel that
		// is 10 brighter, at row 3 and column 3, back to the 100 around it.
		assertArrayEquals(edge(), SmartBlurFilter.filter(edge(), 8, 8));
		int[] noisy = flat(Color.rgb(100, 100, 100), 64);
		noisy[27] = Color.rgb(110, 110, 110);
		int[] smooth = SmartBlurFilter.filter(noisy, 8, 8);
		assertEquals(100, Color.red(smooth[27]));
	}

	@Test
	public void edgeDetectionLightsOnlyTheEdgeInTheSecondBitmapsColours() {
		Bitmap source = Bitmap.createBitmap(edge(), 8, 8, Bitmap.Config.ARGB_8888);
		Bitmap colours = Bitmap.createBitmap(flat(Color.rgb(0, 255, 255), 64), 8, 8,
				Bitmap.Config.ARGB_8888);
		Bitmap edges = Effects.applyEdgeDetection(source, colours);
		assertEquals(8, edges.getWidth());
		// Flat areas, the borders included, come out black, and only the two columns at the
		// black-white boundary take the colour of the second bitmap.
		assertEquals(Color.BLACK, edges.getPixel(0, 3));
		assertEquals(Color.BLACK, edges.getPixel(7, 3));
		assertEquals(Color.rgb(0, 255, 255), edges.getPixel(3, 3));
		assertEquals(Color.rgb(0, 255, 255), edges.getPixel(4, 3));
	}
}
