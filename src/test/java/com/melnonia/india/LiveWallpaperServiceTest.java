/*
 * Robolectric tests of the live wallpaper. They check the manifest entry that lists the service,
 * then drive its engine through Start, which hands the engine a bitmap surface. The main looper is
 * advanced in 10 ms steps so the tests can count and sample the frames drawn. Start.service and
 * Start.surface are shared static state that each Start.wallpaper call replaces, so every test
 * builds its own engine first.
 */
package com.melnonia.india;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperServiceTest {

	/** Runs the main looper for n frames of 10 ms. */
	private static void frames(int n) {
		// idleFor runs the main looper's tasks that fall due within n × 10 ms, so frames(0) runs
		// only what is already due and frames(3) advances 30 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10L * n));
	}

	@Test
	public void isListedAsALiveWallpaper() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ResolveInfo service = Start.wallpaperService();
		assertEquals("android.permission.BIND_WALLPAPER", service.serviceInfo.permission);
		// WallpaperInfo is built from the resolved service and its meta-data, so this passes only
		// if that entry parses and names the service class.
		assertEquals(LiveWallpaperService.class.getName(), new WallpaperInfo(context, service).getServiceName());
	}

	@Test
	public void showsTheSevenFramesInTurnFiveEachOverTheWholeCanvas() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		int[] colours = new int[7];
		for (int i = 0; i < 7; i++) {
			int id = context.getResources().getIdentifier("jai_hind_livewallpaper" + (i + 1), "drawable", context.getPackageName());
			// Each of the seven drawables is identified by its corner pixel, which the surface is
			// later compared against.
			colours[i] = BitmapFactory.decodeResource(context.getResources(), id).getPixel(0, 0);
		}
		WallpaperService.Engine engine = Start.wallpaper(120, 700);
		engine.onVisibilityChanged(true);
		frames(0);
		for (int draw = 1; draw <= 40; draw++) {
			// Draw n should show frame (n % 35) / 5. Draws 1 to 4 give frame 0, 5 to 9 give frame
			// 1, 30 to 34 give frame 6, and draw 35 wraps back to frame 0, which is why the loop
			// runs past 35 to 40.
			int colour = colours[(draw % 35) / 5];
			// Checking both opposite corners of the 120 × 700 surface shows the frame covers the
			// whole canvas.
			assertEquals(colour, Start.surface.getPixel(0, 0));
			assertEquals(colour, Start.surface.getPixel(119, 699));
			frames(1);
		}
	}

	@Test
	public void stopsWhenHiddenAndWhenTheSurfaceIsDestroyed() throws Exception {
		WallpaperService.Engine engine = Start.wallpaper(120, 700);
		engine.onVisibilityChanged(true);
		frames(3);
		engine.onVisibilityChanged(false);
		// The count is taken after hiding, and ten more frames must leave it unchanged.
		int drawn = Start.service.animcount;
		frames(10);
		assertEquals(drawn, Start.service.animcount);

		engine.onVisibilityChanged(true);
		frames(3);
		// Destroying the surface while still visible must also stop drawing.
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		drawn = Start.service.animcount;
		frames(10);
		assertEquals(drawn, Start.service.animcount);
	}

	@Test
	public void anOffsetChangeDrawsAtOnceWithoutASecondLoop() throws Exception {
		WallpaperService.Engine engine = Start.wallpaper(120, 700);
		engine.onVisibilityChanged(true);
		frames(0);
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		// One draw has run after frames(0), and the offset change adds a second at once, giving 2.
		// Ten frames then add exactly ten, giving 12, where a second loop would add more.
		assertEquals(2, Start.service.animcount);
		frames(10);
		assertEquals(12, Start.service.animcount);
	}

	@Test
	public void speedComesFromTheFirstCanvasHeightOnly() throws Exception {
		WallpaperService.Engine engine = null;
		// Each pair is a canvas height and the speed expected from it: 799 gives 10, 800 gives 8
		// and 1000 gives 15.
		int[][] heightAndSpeed = {{799, 10}, {800, 8}, {1000, 15}};
		for (int[] expected : heightAndSpeed) {
			engine = Start.wallpaper(120, expected[0]);
			engine.onOffsetsChanged(0, 0, 0, 0, 0, 0);
			assertEquals(expected[1], Start.service.speed);
		}
		// lockCanvas reads Start.surface on every call, so the same engine now draws on a 700-tall
		// canvas, yet its speed must stay at 15.
		Start.surface = Bitmap.createBitmap(120, 700, Bitmap.Config.ARGB_8888);
		engine.onOffsetsChanged(0, 0, 0, 0, 0, 0);
		assertEquals(15, Start.service.speed);
	}
}
