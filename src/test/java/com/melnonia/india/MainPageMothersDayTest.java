/*
 * Robolectric tests of the launcher activity, which is started afresh before each test through
 * Start.launch. They cover its views, the stub banner ad, the wallpaper button, the share,
 * more-apps and rate links, key handling, MessageBox and the GenerateCsv helper. Robolectric's
 * shadow keeps a queue of started activities, and each getNextStartedActivity call takes one from
 * it. Each check therefore sees only what its own action started.
 */
package com.melnonia.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainPageMothersDayTest {
	private MainPageMothersDay activity;

	@Before
	public void launch() throws Exception {
		// The cast fails if the manifest's launcher names a different activity class.
		activity = (MainPageMothersDay) Start.launch();
	}

	/** Presses and releases the view: nothing starts until the release. */
	private Intent tap(int id) {
		View view = activity.findViewById(id);
		// The arguments are down time 0, event time 0, the action, x 1, y 1 and meta state 0.
		// Finding nothing started after the press proves the handler acts only on ACTION_UP.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertNull(shadowOf(activity).getNextStartedActivity());
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		// This is null when the release starts nothing, so the callers' later checks fail.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void opensTheLayoutWithItsViews() {
		assertTrue(activity.findViewById(R.id.l1) instanceof LinearLayout);
		assertTrue(activity.findViewById(R.id.btnsparkleenter) instanceof Button);
		for (int id : new int[] {R.id.share, R.id.moreapps, R.id.rateme}) {
			assertFalse(((TextView) activity.findViewById(id)).getText().toString().isEmpty());
		}
	}

	@Test
	public void loadsABannerAdIntoItsContainer() {
		LinearLayout container = activity.findViewById(R.id.admobAD);
		// The banner is expected as the container's first child.
		AdView ad = (AdView) container.getChildAt(0);
		float density = activity.getResources().getDisplayMetrics().density;
		// The stub measures its size in dp times density, rounded. BANNER is 320 × 50, giving 320
		// × 50 px at density 1 and 640 × 100 px at density 2.
		assertEquals(Math.round(320 * density), ad.getWidth());
		assertEquals(Math.round(50 * density), ad.getHeight());
		// The stub keeps the ad unit id as the content description, so this reads back the value
		// the activity passed to setAdUnitId.
		assertEquals("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", ad.getContentDescription());
		// Only the stub's loadAd sets this text, so the check proves the ad was loaded.
		assertEquals("Ad", ad.getText().toString());
	}

	@Test
	public void wallpaperButtonOpensTheChooserThenExitsWithOne() {
		int[] status = {0};
		// The manager allows every permission but turns System.exit into a SecurityException after
		// recording the status. The click can then exit without ending the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkPermission(Permission permission) { }
			@Override public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit");
			}
		});
		try {
			// The exception passes out of the click listener through performClick to assertThrows.
			assertThrows(SecurityException.class, () -> activity.findViewById(R.id.btnsparkleenter).performClick());
		} finally {
			// The manager is cleared in finally so that later tests in the same JVM can exit
			// normally even if this one fails.
			System.setSecurityManager(null);
		}
		assertEquals(1, status[0]);
		// The chooser is in the queue even though exit was called, so it was started before the
		// exit.
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void shareWritesTheImageAndOpensAChooserOnRelease() throws Exception {
		Intent chooser = tap(R.id.share);
		assertEquals("share", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/*", send.getType());
		assertEquals(Uri.parse("file:///sdcard/Ad.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("Jai Hind Livewallpaper", send.getStringExtra(Intent.EXTRA_TITLE));
		assertEquals("Jai Hind Livewallpaper", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.melnonia.india"));
		// The image is read back from the external storage directory, where the tap wrote it.
		byte[] jpeg = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "Ad.jpg").toPath());
		Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		// Decoding proves the file is a valid image, and its size must be 480 × 400 px.
		assertEquals(480, image.getWidth());
		assertEquals(400, image.getHeight());
	}

	@Test
	public void moreAppsOpensTheDeveloperPageOnRelease() {
		Intent view = tap(R.id.moreapps);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio", view.getDataString());
	}

	@Test
	public void rateOpensTheStorePageOnRelease() {
		Intent view = tap(R.id.rateme);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// Only the prefix is checked, because further query parameters follow the &.
		assertTrue(view.getDataString().startsWith("https://play.google.com/store/apps/details?id=com.melnonia.india&"));
	}

	@Test
	public void backFinishesAndOtherKeysDoNot() {
		// Only ACTION_DOWN events are sent, so back finishes the activity on press, not on
		// release.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(activity.isFinishing());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void messageBoxShowsAShortToast() {
		activity.MessageBox("Saved");
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void csvWriterWritesAndClosesOrGivesNullWhenTheFileCannotBeOpened() throws Exception {
		File file = File.createTempFile("out", ".csv");
		// The writer comes back already closed, which is why the append below throws IOException.
		FileWriter writer = MainPageMothersDay.GenerateCsv.generateCsvFile(file, "a,b\n1,2\n");
		assertEquals("a,b\n1,2\n", new String(Files.readAllBytes(file.toPath())));
		assertThrows(IOException.class, () -> writer.append("x"));
		// A directory cannot be opened by FileWriter, and the helper then returns null instead of
		// throwing.
		assertNull(MainPageMothersDay.GenerateCsv.generateCsvFile(file.getParentFile(), "a"));
	}
}
