/*
 * Robolectric tests for the flashcard screen: card order and wrap-around, the voice-then-bird
 * sound sequence, muted and silent modes, random order, autoplay and the header's links.
 * Preferences are written with save before each activity is built, since the screen reads them as
 * it starts, and card reads the bird name each page's fragment carries. Autoplay runs on real
 * time, so its test waits on the wall clock as well as idling the looper.
 */
package norlatro.birdsounds;

import static norlatro.birdsounds.DashboardTest.idle;
import static norlatro.birdsounds.DashboardTest.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void knowEverySound() {
		DashboardTest.knowEverySoundAndStepFrames();
	}

	/**
	 * Takes alternating keys and values and stores each as a string; an odd count throws
	 * ArrayIndexOutOfBoundsException on the last key. commit writes synchronously, so the activity
	 * built next already sees the values.
	 */
	static void save(String... keysAndValues) {
		SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
				.getSharedPreferences(MyConstants.SP_KEY, Context.MODE_PRIVATE).edit();
		for (int i = 0; i < keysAndValues.length; i += 2)
			editor.putString(keysAndValues[i], keysAndValues[i + 1]);
		editor.commit();
	}

	static String card(MainActivity main, int position) {
		FragmentPagerAdapter cards = (FragmentPagerAdapter) main.viewPager.getAdapter();
		// Asks the adapter for the page's fragment and reads its "birds_pics" argument, the name
		// the page was built for.
		return cards.getItem(position).getArguments().getString("birds_pics");
	}

	@Test
	public void cardsPageInOrderAndStartAgain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(50);
		// In order mode there are 52 pages, one for each of the first 52 entries of birds_pics, in
		// the same order.
		assertEquals(52, main.viewPager.getAdapter().getCount());
		for (int i = 0; i < 52; i++)
			assertEquals(MyConstants.birds_pics[i], card(main, i));
		assertEquals("Bird Sounds", main.header_name.getText().toString());

		View shown = ((FragmentPagerAdapter) main.viewPager.getAdapter()).getItem(0).getView();
		TextView name = shown.findViewById(R.id.birds_pic_tv);
		assertEquals("Albatross", name.getText().toString());
		assertEquals("fonts/Gabriela-Regular.ttf",
				shadowOf(name.getTypeface()).getFontDescription().getFamilyName());
		Bitmap picture = ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.birds_pic_iv)).getDrawable()).getBitmap();
		Bitmap albatross = BitmapFactory.decodeResource(main.getResources(), R.drawable.birds_albatross);
		// Compares a single pixel of the shown picture with the decoded resource, enough to tell
		// one bird's picture from another.
		assertEquals(albatross.getPixel(48, 48), picture.getPixel(48, 48));

		// Reaching the last page, 51, moves the pager back to page 0, so going forward past the
		// end starts the cards again.
		main.viewPager.setCurrentItem(51);
		assertEquals(0, main.viewPager.getCurrentItem());
		assertEquals(MyConstants.birds_pics[0], card(main, 0));
	}

	@Test
	public void soundPlaysVoiceThenBirdAndReplays() {
		save("speaker", "true", "random_prefs", "false");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(R.raw.v_birds_albatross, playing(main.mMediaPlayer));
		// Every sound lasts 300 ms here, so after 400 ms the voice clip has ended and the bird's
		// own sound has started.
		idle(400);
		assertEquals(R.raw.s_birds_albatross, playing(main.mMediaPlayer));

		assertEquals(View.VISIBLE, main.replay_iv.getVisibility());
		main.replay_iv.performClick();
		assertEquals(R.raw.v_birds_albatross, playing(main.mMediaPlayer));

		main.viewPager.setCurrentItem(1);
		assertEquals(R.raw.v_birds_anhinga, playing(main.mMediaPlayer));
		idle(400);
		long now = SystemClock.uptimeMillis();
		// A tap on the pager, down then up at the same point 50 ms apart, leads back to the card's
		// voice clip within the next 400 ms.
		main.viewPager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		main.viewPager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		idle(400);
		assertEquals(R.raw.v_birds_anhinga, playing(main.mMediaPlayer));
	}

	@Test
	public void mutedMusicWarnsAndSoundOffIsSilent() {
		save("speaker", "true");
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// Music volume stays at 0 for the rest of this test, so the second activity below is also
		// built while muted.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("Please turn the Volume Up", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		save("speaker", "false");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With sound off the replay icon is gone, the player never leaves IDLE, so no source was
		// set, and no volume warning appears although the volume is still 0.
		assertEquals(View.GONE, main.replay_iv.getVisibility());
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(main.mMediaPlayer).getState());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void randomOrderShowsEachBirdOnce() {
		save("speaker", "true", "random_prefs", "true");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Set<String> birds = new HashSet<>();
		for (int i = 0; i < main.viewPager.getAdapter().getCount(); i++)
			birds.add(card(main, i));
		// Random mode shows 51 cards, one fewer than order mode, yet their names cover every
		// distinct entry of birds_pics; the replay icon is hidden even with sound on.
		assertEquals(51, main.viewPager.getAdapter().getCount());
		assertEquals(new HashSet<>(Arrays.asList(MyConstants.birds_pics)), birds);
		assertEquals(View.GONE, main.replay_iv.getVisibility());
	}

	@Test
	public void autoplayMovesOnByItself() throws InterruptedException {
		// The interval is saved as the string "1", short enough that the pager reaches card 2
		// within 5 s of real time.
		save("autoplay", "true", "interval", "1", "speaker", "true", "random_prefs", "false");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		awaitCard(controller.get(), 2);
		controller.get().replay_iv.performClick();
		// Card 2 is the bat, so replay on it starts the bat's voice clip.
		assertEquals(R.raw.v_birds_bat, playing(controller.get().mMediaPlayer));

		// Leaving the cards stops autoplay; coming back starts it again.
		controller.pause();
		// 1500 ms of real time passes while paused; the card reached then is the base, and after
		// resume the pager must move exactly one card on from it.
		Thread.sleep(1500);
		idle(20);
		int paused = controller.get().viewPager.getCurrentItem();
		controller.resume();
		awaitCard(controller.get(), paused + 1);
		// Pausing again stops autoplay so it does not keep moving the pager after the test.
		controller.pause();
	}

	/** Autoplay's timer runs on its own thread in real time: waits up to 5 s for the pager to reach a card. */
	private static void awaitCard(MainActivity main, int position) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		// The pager only moves when main-looper work runs, so each 50 ms of waiting also idles 20
		// ms of frames; after 5 s the final assert reports the card actually reached.
		while (main.viewPager.getCurrentItem() != position && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			idle(20);
		}
		assertEquals(position, main.viewPager.getCurrentItem());
	}

	@Test
	public void headerLeadsHomeAndToSettings() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.header_leftiv).performClick();
		Intent home = shadowOf(main).getNextStartedActivity();
		assertEquals(Dashboard.class.getName(), home.getComponent().getClassName());
		// Home is an explicit intent to Dashboard carrying the string extra isBack set to "true";
		// settings are reached through an implicit action that the manifest resolves to Settings.
		assertEquals("true", home.getStringExtra("isBack"));

		main.findViewById(R.id.header_rightiv).performClick();
		Intent settings = shadowOf(main).getNextStartedActivity();
		assertEquals(MyConstants.CLASS_SETTINGSACTIVITY, settings.getAction());
		assertEquals(Settings.class.getName(),
				main.getPackageManager().resolveActivity(settings, 0).activityInfo.name);
	}
}
