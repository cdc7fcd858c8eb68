/*
 * Static helpers shared by the tests, plus one run that renders output. launch and
 * wallpaperService find the app's components through the package manager, reading the manifest.
 * wallpaper builds the service and its engine and gives the engine a surface holder backed by a
 * Bitmap. save writes a bitmap out as a PNG. service and surface are static so tests can read the
 * latest service's fields and pixels, and each wallpaper call replaces both.
 */
package com.melnonia.india;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import com.android.internal.view.BaseSurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, in Robolectric, which is the app's host here: it opens the screen as the launcher
 * does and the live wallpaper as the system's chooser does, and saves what each shows as a PNG.
 * Run by the README's start command, not by the test command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	/**
	 * This is null until wallpaper is first called.
	 */
	static LiveWallpaperService service;
	/**
	 * lockCanvas wraps whatever bitmap this holds at each call, so assigning a new one redirects
	 * later draws.
	 */
	static Bitmap surface;

	/** Starts the activity that the manifest's launcher intent names. */
	static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// This throws if the package has no launcher activity, since the intent is then null.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup takes the activity through its lifecycle to resumed and visible, so its views are
		// laid out before tests read them.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The service that answers the system's WallpaperService action. */
	static ResolveInfo wallpaperService() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName());
		// The first matching service is taken, and there is none to take if the manifest declares
		// none. GET_META_DATA is needed so that WallpaperInfo can read the wallpaper's meta-data.
		return context.getPackageManager().queryIntentServices(intent, PackageManager.GET_META_DATA).get(0);
	}

	/** Creates the service and its engine, and hands the engine a surface of the given size. */
	static WallpaperService.Engine wallpaper(int width, int height) throws Exception {
		Class<? extends WallpaperService> type = Class.forName(wallpaperService().serviceInfo.name).asSubclass(WallpaperService.class);
		// The cast fails if the manifest's wallpaper service is some other class.
		service = (LiveWallpaperService) Robolectric.buildService(type).create().get();
		WallpaperService.Engine engine = service.onCreateEngine();
		surface = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The engine keeps its holder in the private field mSurfaceHolder, and getSurfaceHolder
		// returns it. Replacing the field gives the engine a canvas without a real window surface.
		Field holder = WallpaperService.Engine.class.getDeclaredField("mSurfaceHolder");
		holder.setAccessible(true);
		holder.set(engine, new BaseSurfaceHolder() {
			// Each lock wraps the current bitmap in a new Canvas, and unlocking posts nothing.
			// What the engine draws therefore stays in the bitmap for tests to read.
			@Override public Canvas lockCanvas() { return new Canvas(surface); }
			@Override public void unlockCanvasAndPost(Canvas canvas) { }
			@Override public void onUpdateSurface() { }
			@Override public void onRelayoutContainer() { }
			@Override public boolean onAllowLockCanvas() { return true; }
			@Override public boolean isCreating() { return false; }
			@Override public void setKeepScreenOn(boolean screenOn) { }
		});
		// onCreate receives the holder before any visibility change, in the order the system uses.
		engine.onCreate(engine.getSurfaceHolder());
		return engine;
	}

	static void save(Bitmap bitmap, String name) throws Exception {
		// The relative path resolves against the working directory.
		File file = new File("target/start", name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect here.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + file.getAbsolutePath());
	}

	@Test
	public void start() throws Exception {
		View window = launch().getWindow().getDecorView();
		// The decor view has its size after setup; a zero width or height would make createBitmap
		// throw.
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		save(screen, "main.png");

		WallpaperService.Engine engine = wallpaper(480, 800);
		engine.onVisibilityChanged(true);
		// The main looper is advanced 100 ms so the engine has drawn before its surface is saved.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		save(surface, "wallpaper.png");
	}
}
