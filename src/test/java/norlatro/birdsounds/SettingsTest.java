/*
 * Robolectric tests for the settings screen: its checkboxes show and save string preferences at
 * once, the interval spinner and its label appear only while autoplay is on, and the header leads
 * back to the launch screen.
 */
package norlatro.birdsounds;

import static norlatro.birdsounds.DashboardTest.idle;
import static norlatro.birdsounds.MainActivityTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Reads straight from the "BirdSounds" preferences file and gives null for a key that was
	 * never written.
	 */
	static String saved(String key) {
		return RuntimeEnvironment.getApplication().getSharedPreferences("BirdSounds", Context.MODE_PRIVATE)
				.getString(key, null);
	}

	@Test
	public void checkboxesShowAndSaveSettings() {
		save("speaker", "true");
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		CheckBox sound = settings.findViewById(R.id.soundcheckbox);
		CheckBox random = settings.findViewById(R.id.randomcheckbox);
		CheckBox autoplay = settings.findViewById(R.id.autoplaycheckbox);
		assertTrue(sound.isChecked());
		assertFalse(random.isChecked());
		assertFalse(autoplay.isChecked());
		// Autoplay is off because nothing saved it, so the interval controls start hidden.
		assertEquals(View.GONE, settings.interval_spinner.getVisibility());
		assertEquals(View.GONE, settings.apintervaltv.getVisibility());

		sound.performClick();
		random.performClick();
		assertEquals("false", saved("speaker"));
		assertEquals("true", saved("random_prefs"));

		autoplay.performClick();
		assertEquals("true", saved("autoplay"));
		assertEquals(View.VISIBLE, settings.interval_spinner.getVisibility());
		assertEquals(View.VISIBLE, settings.apintervaltv.getVisibility());
		// The spinner reports its selection only after the looper runs, so the interval is saved
		// after idling; with no choice made "5" is stored, and position 7 stores "12".
		idle(100);
		assertEquals("5", saved("interval"));
		settings.interval_spinner.setSelection(7);
		idle(100);
		assertEquals("12", saved("interval"));

		autoplay.performClick();
		assertEquals("false", saved("autoplay"));
		assertEquals(View.GONE, settings.interval_spinner.getVisibility());
		assertEquals(View.GONE, settings.apintervaltv.getVisibility());
	}

	@Test
	public void savedIntervalIsShown() {
		save("autoplay", "true", "interval", "8");
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		assertTrue(((CheckBox) settings.findViewById(R.id.autoplaycheckbox)).isChecked());
		assertEquals(View.VISIBLE, settings.interval_spinner.getVisibility());
		// A saved "8" selects position 3, whose item is "8"; with position 7 holding "12", this
		// pins the spinner's list of values.
		assertEquals(3, settings.interval_spinner.getSelectedItemPosition());
		assertEquals("8", settings.interval_spinner.getSelectedItem());
	}

	@Test
	public void headerLeadsHome() {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		assertEquals("Settings", ((TextView) settings.findViewById(R.id.header_name)).getText().toString());
		settings.findViewById(R.id.header_leftiv).performClick();
		Intent home = shadowOf(settings).getNextStartedActivity();
		// Unlike the flashcard screen's header, this one sends an implicit intent whose action is
		// Dashboard's full class name, resolved to Dashboard by the manifest.
		assertEquals("norlatro.birdsounds.Dashboard", home.getAction());
		assertEquals(Dashboard.class.getName(),
				settings.getPackageManager().resolveActivity(home, 0).activityInfo.name);
	}
}
