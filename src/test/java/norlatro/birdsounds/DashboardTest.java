/*
 * Robolectric tests for the launch screen's staged intro, its three buttons, the store redirect
 * and the ad banners. The static helpers are shared with the other test classes:
 * knowEverySoundAndStepFrames must run before an activity is built, idle then drives the main
 * looper and frame-based animations together, and playing reads which raw sound a player was
 * given.
 */
package norlatro.birdsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import com.google.android.gms.ads.AdView;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	@Before
	public void setUp() {
		knowEverySoundAndStepFrames();
	}

	static void knowEverySoundAndStepFrames() {
		// Gives every media source a 300 ms length and no preparation delay, so the shadow player
		// accepts whatever sound the app sets and ends it after 300 ms of idling.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		// Frames, and so view animations, move on only as the clock does.
		ShadowChoreographer.setPaused(true);
	}

	/** Advances the clock frame by frame, so that view animations run as on a device. */
	static void idle(long millis) {
		// The loop steps in whole frames and rounds up: with a 16 ms frame delay, idle(50) runs
		// four frames, 64 ms in all.
		Duration frame = ShadowChoreographer.getFrameDelay();
		for (long t = 0; t < millis; t += frame.toMillis())
			shadowOf(Looper.getMainLooper()).idleFor(frame);
	}

	/**
	 * Returns the raw resource id the player was given, so tests compare it with R.raw constants.
	 */
	static int playing(MediaPlayer player) {
		return shadowOf(player).getSourceResId();
	}

	static void assertVisible(int b1, int b2, int b3, Dashboard dashboard) {
		assertEquals(b1, dashboard.b1.getVisibility());
		assertEquals(b2, dashboard.b2.getVisibility());
		assertEquals(b3, dashboard.b3.getVisibility());
	}

	@Test
	public void launcherStartsDashboardWithIntro() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("norlatro.birdsounds");
		assertEquals(Dashboard.class.getName(), launch.getComponent().getClassName());
		Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, launch).setup().get();
		assertEquals("Play", dashboard.b1.getText().toString());
		assertVisible(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, dashboard);

		// The buttons appear one by one: b1 after about 1100 ms, b2 550 ms later with the swipe
		// sound, b3 another 550 ms later, and one more swipe follows after a further 550 ms.
		idle(1100);
		assertVisible(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, dashboard);
		idle(550);
		assertVisible(View.VISIBLE, View.VISIBLE, View.INVISIBLE, dashboard);
		assertEquals(R.raw.swipe, playing(dashboard.mMediaPlayer));
		MediaPlayer afterPlay = dashboard.mMediaPlayer;
		idle(550);
		assertVisible(View.VISIBLE, View.VISIBLE, View.VISIBLE, dashboard);
		// Each step of the intro plays through a new MediaPlayer instead of reusing the one
		// before.
		assertNotSame(afterPlay, dashboard.mMediaPlayer);
		MediaPlayer afterSettings = dashboard.mMediaPlayer;
		idle(550);
		assertNotSame(afterSettings, dashboard.mMediaPlayer);
		assertEquals(R.raw.swipe, playing(dashboard.mMediaPlayer));
	}

	@Test
	public void buttonsOpenTheirScreensAfterLeaving() {
		ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class).setup();
		Dashboard dashboard = controller.get();
		// 2800 ms covers the whole intro (1100 + 3 × 550 = 2750 ms), so all buttons are shown
		// before the first click.
		idle(2800);
		Button[] buttons = {dashboard.b1, dashboard.b2, dashboard.b3};
		Class<?>[] targets = {MainActivity.class, Settings.class, MoreApps.class};
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].performClick();
			assertEquals(R.raw.button_touch, playing(dashboard.mMediaPlayer));
			// A click plays the touch sound at once but starts nothing until the buttons have been
			// hidden, which takes under 600 ms.
			assertNull(shadowOf(dashboard).getNextStartedActivity());
			idle(600);
			assertVisible(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, dashboard);
			assertEquals(targets[i].getName(),
					shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
			// Pausing and resuming shows all three buttons again, so each pass of the loop starts
			// from the same state.
			controller.pause().resume();
			assertVisible(View.VISIBLE, View.VISIBLE, View.VISIBLE, dashboard);
		}

		View other = new View(dashboard);
		other.setTag("Other");
		// A view whose tag names no button makes dashAction start nothing, even after the delay
		// the buttons need.
		dashboard.dashAction(other);
		idle(600);
		assertNull(shadowOf(dashboard).getNextStartedActivity());
	}

	@Test
	public void moreAppsOpensTheDevelopersListing() {
		MoreApps more = Robolectric.buildActivity(MoreApps.class).setup().get();
		Intent store = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://search?q=pub:" + MyConstants.DEV_ID, store.getDataString());
		assertTrue(more.isFinishing());
	}

	@Test
	public void adBannerOnEachScreen() {
		Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		assertBanner(dashboard, dashboard.adView);
		assertBanner(main, main.adView);
		assertBanner(settings, settings.adView);
	}

	/**
	 * Checks that the activity's field is the layout's banner and that the banner and all its
	 * ancestors are visible.
	 */
	private static void assertBanner(Activity screen, AdView loaded) {
		assertEquals(screen.findViewById(R.id.adView), loaded);
		assertTrue(loaded.isShown());
	}
}
