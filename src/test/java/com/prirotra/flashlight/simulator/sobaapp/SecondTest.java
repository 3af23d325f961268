/*
 * Drives the launcher activity Second under Robolectric: launch() runs it from the launch intent
 * to resumed, and the tests click its buttons and dispatch raw touches to img1. They then check
 * backgrounds by resource id, view texts, private fields read by reflection, and the camera,
 * vibrator and media-player shadows. The camera shadow's static flags and the system features set
 * on the shared package manager persist across launches. setUp therefore resets them, and each
 * test sets them before the start() or resume that must see them.
 */
package com.prirotra.flashlight.simulator.sobaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

/** Each job of Second, started from the manifest's launch intent as the host starts the app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SecondTest.ShadowUnavailableCamera.class)
public class SecondTest {

	/** Camera.open() as on a device without a back camera (null) or while another app holds it. */
	@Implements(Camera.class)
	public static class ShadowUnavailableCamera extends ShadowCamera {
		/**
		 * These are static, so they reach every Camera.open() in the process; setUp clears them
		 * before each test.
		 */
		static boolean missing;
		static boolean held;

		@Implementation
		protected static Camera open() {
			// held is tested first, so with both flags set open() throws rather than returning
			// null.
			if (held) {
				throw new RuntimeException("Fail to connect to camera service");
			}
			// open(0) resolves to ShadowCamera's static open(int), which gives the usual
			// Robolectric camera.
			return missing ? null : open(0);
		}
	}

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		ShadowUnavailableCamera.missing = ShadowUnavailableCamera.held = false;
		// Robolectric cannot decode the raw sounds itself: it is told their length.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(200, 0));
		// The flash feature stays unset unless a test turns it on before launching.
		feature(PackageManager.FEATURE_CAMERA, true);
	}

	private void feature(String name, boolean present) {
		shadowOf(context.getPackageManager()).setSystemFeature(name, present);
	}

	private ActivityController<? extends Activity> launch() throws Exception {
		// This returns null when the manifest has no launcher activity, and the next line then
		// throws NullPointerException.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> main = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() runs the activity to resumed and visible; the returned controller can drive
		// further lifecycle steps.
		return Robolectric.buildActivity(main, intent).setup();
	}

	private Second start() throws Exception {
		return (Second) launch().get();
	}

	/**
	 * The event is delivered straight to img1, so img1's touch listener, if any, sees it first.
	 */
	private static void touch(Second second, int action) {
		second.img1.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	private static void press(Second second) {
		touch(second, MotionEvent.ACTION_DOWN);
	}

	/**
	 * Tells states apart by the drawable resource a background was loaded from.
	 */
	private static int image(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/**
	 * getDeclaredField searches only Second, not its superclasses, and the unchecked cast fails
	 * only where the caller uses the value.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T field(Second second, String name) throws Exception {
		Field field = Second.class.getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(second);
	}

	@Test
	public void startShowsStoredCountInXoloniumAndRequestsAds() throws Exception {
		Second second = start();

		assertEquals("0", second.countText.getText().toString());
		assertSame(second.tf, second.countText.getTypeface());
		// The text is there without idling because AdView.loadAd sets it at once.
		assertEquals("Ad", ((TextView) second.findViewById(R.id.adView)).getText().toString());
		// One second of main-looper time runs InterstitialAd's 1000 ms delayed load; before that,
		// isLoaded is false.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(((InterstitialAd) field(second, "Interstitial")).isLoaded());
	}

	@Test
	public void noCameraAlertShowsOnlyWithoutCamera() throws Exception {
		start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// The feature and open() both report no camera, so this does not show which check Second
		// relies on.
		feature(PackageManager.FEATURE_CAMERA, false);
		ShadowUnavailableCamera.missing = true;
		start();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("No Camera", shadowOf(alert).getTitle().toString());
	}

	@Test
	public void pressLightsAndCountsReleaseResets() throws Exception {
		Second second = start();
		second.but2.performClick();

		press(second);
		assertEquals(R.drawable.sr, image(second.img2));
		assertEquals("1", second.countText.getText().toString());
		touch(second, MotionEvent.ACTION_UP);
		assertEquals(R.drawable.s1, image(second.img2));
		assertEquals(R.drawable.s1, image(second.img1));

		press(second);
		assertEquals("2", second.countText.getText().toString());
		// A fresh launch reads 2, so the count outlives the activity instance.
		assertEquals("2", start().countText.getText().toString());
	}

	@Test
	public void colourButtonsChooseCountMarkAndLight() throws Exception {
		Second second = start();
		View[] buttons = {second.but1, second.but2, second.but3};
		int[] on = {R.drawable.button_ongreen, R.drawable.button_onred, R.drawable.button_onvoilet};
		int[] off = {R.drawable.button_offgreen, R.drawable.button_redoff, R.drawable.button_offvoilet};
		int[] light = {R.drawable.sg, R.drawable.sr, R.drawable.sv};
		// For chosen = 1, but2 is clicked and count becomes 2; the buttons show button_offgreen,
		// button_onred and button_offvoilet, and a press lights sr.
		for (int chosen = 0; chosen < 3; chosen++) {
			buttons[chosen].performClick();
			assertEquals(chosen + 1, second.count);
			for (int i = 0; i < 3; i++) {
				assertEquals(i == chosen ? on[i] : off[i], image(buttons[i]));
			}
			press(second);
			assertEquals(light[chosen], image(second.img2));
		}
	}

	@Test
	public void vibrateAndTorchButtonsKeepGreenLight() throws Exception {
		Second second = start();
		second.but2.performClick();
		second.but4.performClick();
		press(second);
		assertEquals(R.drawable.sg, image(second.img2));

		second.but2.performClick();
		// Like but4, button6 overrides the red choice with sg, and count reads 6.
		second.findViewById(R.id.button6).performClick();
		press(second);
		assertEquals(6, second.count);
		assertEquals(R.drawable.sg, image(second.img2));
	}

	@Test
	public void vibrateToggleVibratesPressesWhileOn() throws Exception {
		Second second = start();
		// The first click shows vibrate and the second vi_cross, so vibration starts off and each
		// click toggles it.
		second.but4.performClick();
		assertEquals(R.drawable.vibrate, image(second.but4));
		second.but4.performClick();
		assertEquals(R.drawable.vi_cross, image(second.but4));
		press(second);
		assertFalse(shadowOf(second.vibr).isVibrating());

		second.but4.performClick();
		press(second);
		assertTrue(shadowOf(second.vibr).isVibrating());
		assertEquals(300L, shadowOf(second.vibr).getMilliseconds());
	}

	@Test
	public void soundTogglePlaysChosenSoundOnePlayerAtATime() throws Exception {
		Second second = start();
		second.but5.performClick();
		assertEquals(R.drawable.sound, image(second.but5));
		View[] buttons = {second.but1, second.but2, second.but3};
		int[] sounds = {R.raw.fire, R.raw.sounr2, R.raw.sounr3};
		MediaPlayer previous = null;
		for (int i = 0; i < 3; i++) {
			buttons[i].performClick();
			press(second);
			MediaPlayer player = field(second, "mp");
			assertEquals(sounds[i], shadowOf(player).getSourceResId());
			assertTrue(player.isPlaying());
			if (previous != null) {
				// END follows release(), so each new press has released the previous player, and
				// only one plays at a time.
				assertEquals(ShadowMediaPlayer.State.END, shadowOf(previous).getState());
			}
			previous = player;
		}

		second.but5.performClick();
		assertEquals(R.drawable.sound_cross, image(second.but5));
		press(second);
		// With sound off, a press makes no new player.
		assertSame(previous, field(second, "mp"));
	}

	/**
	 * Both helpers throw NullPointerException when the camera field is null.
	 */
	private static String flash(Second second) throws Exception {
		return ((Camera) field(second, "camera")).getParameters().getFlashMode();
	}

	private static boolean previewing(Second second) throws Exception {
		return shadowOf((Camera) field(second, "camera")).isPreviewing();
	}

	@Test
	public void torchToggleSwitchesFlashWhilePressed() throws Exception {
		feature(PackageManager.FEATURE_CAMERA_FLASH, true);
		Second second = start();
		View torch = second.findViewById(R.id.button6);
		torch.performClick();
		assertEquals(R.drawable.tor_on, image(torch));

		press(second);
		// A press sets torch mode and starts the preview; release sets OFF and stops it.
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flash(second));
		assertTrue(previewing(second));
		touch(second, MotionEvent.ACTION_UP);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, flash(second));
		assertFalse(previewing(second));

		torch.performClick();
		assertEquals(R.drawable.torch, image(torch));
		press(second);
		assertFalse(Camera.Parameters.FLASH_MODE_TORCH.equals(flash(second)));
	}

	@Test
	public void torchStaysOffWithoutFlashOrFreeCamera() throws Exception {
		Second second = start();
		second.findViewById(R.id.button6).performClick();
		press(second);
		assertFalse(Camera.Parameters.FLASH_MODE_TORCH.equals(flash(second)));
		assertFalse(previewing(second));
		touch(second, MotionEvent.ACTION_UP);
		// Without the flash feature, release leaves the mode alone too, so it is not even OFF.
		assertFalse(Camera.Parameters.FLASH_MODE_OFF.equals(flash(second)));

		feature(PackageManager.FEATURE_CAMERA_FLASH, true);
		// open() now throws; the test passes only if Second keeps that from reaching it, and
		// camera stays null.
		ShadowUnavailableCamera.held = true;
		second = start();
		second.findViewById(R.id.button6).performClick();
		press(second);
		touch(second, MotionEvent.ACTION_UP);
		assertNull(field(second, "camera"));
	}

	@Test
	public void interstitialShowsWhenLoadArrivesAtNumberOfRecipes() throws Exception {
		Second second = start();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		InterstitialAd ad = field(second, "Interstitial");
		assertTrue(ad.isLoaded());
		// The load arrives at counter 2 and leaves the ad loaded until the next colour click shows
		// it, since only InterstitialAd.show() clears isLoaded.
		assertEquals(2, second.counter);
		second.but1.performClick();
		assertFalse(ad.isLoaded());

		second = start();
		// counter is set before idling, so it is 3 when the delayed onAdLoaded runs; that load
		// shows the ad and resets counter to 1.
		second.counter = 3;
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(((InterstitialAd) field(second, "Interstitial")).isLoaded());
		assertEquals(1, second.counter);
	}

	@Test
	public void backButtonClosesScreen() throws Exception {
		Second second = start();
		second.butBack.performClick();
		assertTrue(second.isFinishing());
	}

	@Test
	public void optionsMenuInflates() throws Exception {
		// RoboMenu is Robolectric's in-memory Menu; the method must return true.
		assertTrue(start().onCreateOptionsMenu(new RoboMenu(context)));
	}

	@Test
	public void cameraReleasedOnPauseReopenedOnResume() throws Exception {
		feature(PackageManager.FEATURE_CAMERA_FLASH, true);
		ActivityController<? extends Activity> controller = launch();
		Second second = (Second) controller.get();
		Camera before = field(second, "camera");
		controller.pause();
		// Pause must release the camera and null the field.
		assertTrue(shadowOf(before).isReleased());
		assertNull(field(second, "camera"));

		ShadowUnavailableCamera.held = true;
		controller.resume();
		// resume() ran while open() threw, yet the toggle, press and release must still not throw
		// out of Second.
		second.findViewById(R.id.button6).performClick();
		press(second);
		touch(second, MotionEvent.ACTION_UP);

		ShadowUnavailableCamera.held = false;
		// With the camera free, resume reopens it and the toggle clicked above is still on, so a
		// press sets torch mode.
		controller.pause().resume();
		press(second);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flash(second));
	}
}
