/*
 * Shows bird flashcards in a swipeable pager, with one fragment per name in categoryDB, and plays
 * each card's sound when it is selected or tapped. Settings come from string preferences:
 * "random_prefs" shuffles the cards, "speaker" turns sound on, and "autoplay" with "interval"
 * starts a Timer that advances the pager. The page listener, the tap listener and the timer task
 * share currentPage, myIndex and the one MediaPlayer field, so a swipe changes where autoplay
 * continues. onPause stops sound and cancels the timer, and onResume replays the current card and
 * restarts the timer.
 */
package norlatro.birdsounds;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends FragmentActivity 
{
	/**
	 * These hold preference strings. LoadPreferences gives "" for a missing key, so a setting
	 * counts as on only when it equals "true".
	 */
	String speaker, autoplay_prefs, random_prefs, interval_prefs;
	Typeface face;
	Animation anim;
	/**
	 * maxCards is the last index of categoryDB and triggers the adapter rebuild in PageListener.
	 * currentPage is the position the timer shows next.
	 */
	int currentPage, maxCards;

	ImageView replay_iv, header_homeiv;
	TextView header_name;
	
	SmoothViewPager viewPager;
	MyPageAdapter pageAdapter;
	ArrayList<String> categoryDB;
	
	private static Context context;
	MediaPlayer mMediaPlayer;
	/**
	 * myIndex is the selected card and stays 0 until the first page change.
	 */
	int currentVolume, myIndex;
	Timer timer = null;
	AdView adView;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		context = getApplicationContext();

		showAds();

		// Shuffle cards if random_prefs is set to true.
		// Else, return items in original order.
		categoryDB = new ArrayList<String>(Arrays.asList(MyConstants.birds_pics));
		random_prefs = LoadPreferences("random_prefs");
		maxCards = MyConstants.MAX_CARDS;
		if (random_prefs != null && random_prefs.equals("true")) {
			// With shuffling, the final entry (a repeat of the first name) is dropped and maxCards
			// is lowered to match; e.g. 52 names become 51 cards with a last index of 50.
			categoryDB.remove(categoryDB.size() - 1);
			maxCards--;

			// A fresh nanoTime seed gives a different order on each launch.
			long seed = System.nanoTime();
			Collections.shuffle(categoryDB, new Random(seed));
		} 
		
		mMediaPlayer = new MediaPlayer();
		anim = AnimationUtils.loadAnimation(context, R.anim.scale);
		face = Typeface.createFromAsset(context.getAssets(), "fonts/MysteryQuest-Regular.ttf");

		header_homeiv = findViewById(R.id.header_leftiv);
		header_homeiv.setVisibility(View.VISIBLE);
		header_homeiv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			
				try {
					Class<?> ourClass = Class.forName(MyConstants.CLASS_DASHBOARDACTIVITY);
					Intent myIntent = new Intent(MainActivity.this, ourClass);

					// Marks the Dashboard launch as a return from this screen.
					myIntent.putExtra("isBack", "true");
					MainActivity.this.startActivity(myIntent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		});

		ImageView settingsIcon = findViewById(R.id.header_rightiv);
		settingsIcon.setImageResource(R.drawable.settings);
		settingsIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyConstants.CLASS_SETTINGSACTIVITY);
				MainActivity.this.startActivity(intent);
			}
		});
		
		speaker = LoadPreferences("speaker");
		replay_iv = findViewById(R.id.replay_iv);
		// The replay icon is offered only with sound on and shuffle off. A missing random
		// preference counts as off, because "" is not "true".
		if (speaker != null && speaker.equals("true") && (random_prefs != null && !random_prefs.equals("true"))) {
			replay_iv.setVisibility(View.VISIBLE);
			replay_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					playMedia(myIndex);
				}
			});
		} else {
			replay_iv.setVisibility(View.GONE);
		}
		
		showFlashcards(); 
		
		// If sound is on, warn when the music volume is muted
		if (speaker != null && speaker.equals("true")) {
			currentVolume = checkMusicVolume();
			if (currentVolume == 0) {
				Toast.makeText(getApplicationContext(), "Please turn the Volume Up", Toast.LENGTH_LONG).show();
			}
		}		
	}

	/**
	 * Returns the music stream volume, which is 0 when muted; callers use it only to decide on the
	 * volume reminder.
	 */
	private int checkMusicVolume() {

		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE); 
		return am.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * Builds the pager from categoryDB and wires its listeners, then starts autoplay if enabled
	 * and plays the card at myIndex. currentPage is reset to 0 so autoplay starts from the first
	 * card.
	 */
	public void showFlashcards() {
		currentPage = 0;
		
		autoplay_prefs = LoadPreferences("autoplay");
		interval_prefs = LoadPreferences("interval");
		
		List<Fragment> fragments = getFragments(); 

		pageAdapter = new MyPageAdapter(getSupportFragmentManager(), fragments); 
		viewPager = findViewById(R.id.main_viewpager);
		
		// Keeps two cards on each side alive, so neighbouring fragments are not recreated on every
		// swipe.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(pageAdapter); 
		viewPager.setCurrentItem(myIndex);

		PageListener pageListener = new PageListener();
		viewPager.setOnPageChangeListener(pageListener);

		final GestureDetector tapGestureDetector = new GestureDetector(this, new TapGestureListener());

		// Returning false passes every touch on to the pager, so swipes still work while the
		// detector watches for single taps.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				tapGestureDetector.onTouchEvent(event);
				return false;
			}
		});
		
		header_name = findViewById(R.id.header_name);
		header_name.setText(categoryDB.get(myIndex));
		header_name.setTypeface(face, Typeface.BOLD);
		header_name.setText(MyConstants.APP_HEADER_TEXT);

		// If auto-play is on, automatically move to the next card.
		if (autoplay_prefs != null && autoplay_prefs.equals("true")) {
			// The interval is in seconds; e.g. "5" schedules a page change every 5000 ms.
			pageSwitcher(Integer.parseInt(interval_prefs));
		}
		
		// After loading the Fragments, play the sound of the current card
		playMedia(myIndex);
	}

	/**
	 * Creates one fragment per entry in categoryDB order, so after shuffling the pager follows the
	 * shuffled order.
	 */
	private List<Fragment> getFragments() { 
		
		List<Fragment> fList = new ArrayList<Fragment>(); 
		
		for (int i = 0; i < (categoryDB.size()); i++) {
			fList.add(MainActivity_Fragment.newInstance(categoryDB.get(i)));
		} 
		return fList; 
	} 

	/**
	 * Hands out the prebuilt fragments by position, and the count is the size of that list.
	 */
	private class MyPageAdapter extends FragmentPagerAdapter { 
		private List<Fragment> fragments; 
		
		public MyPageAdapter(FragmentManager fm, List<Fragment> fragments) { 
			super(fm); 
			this.fragments = fragments; 
		} 

		@Override 
		public Fragment getItem(int position) {
			return this.fragments.get(position); 
		} 
		
		@Override 
		public int getCount() { 
			return this.fragments.size(); 
		} 
	}

	private class PageListener extends ViewPager.SimpleOnPageChangeListener {

		/**
		 * Runs for every selection, whether by swipe or by the timer. It records the position in
		 * both myIndex and currentPage, warns if the volume is muted, then plays the card.
		 */
		@Override
		public void onPageSelected(int position) {
			
			myIndex = position;
			currentPage = position;
			
			// If sound, check for the volume levels
			if (speaker != null && speaker.equals("true")) {
				currentVolume = checkMusicVolume();
				if (currentVolume == 0) {
					Toast.makeText(getApplicationContext(), "Please turn the Volume Up", Toast.LENGTH_LONG).show();
				}
			}
			
			playMedia(position);
			
			// On the last card, set currentPage to 0 and remake the Fragments
			if (currentPage == maxCards) {
				// Reaching maxCards (e.g. 51 in the original order) sends autoplay back to 0 and
				// gives the pager a fresh adapter built from the same list.
				currentPage = 0;
			    
				List<Fragment> fragments = getFragments(); 
				pageAdapter = new MyPageAdapter(getSupportFragmentManager(), fragments); 
				viewPager = findViewById(R.id.main_viewpager);
				viewPager.setAdapter(pageAdapter);
			}
		}
	}

	/**
	 * Re-reads the speaker preference on every call, so a change made in settings takes effect on
	 * return. It plays "v_birds_" plus the lower-cased name, then on completion "s_birds_" plus
	 * the same name; e.g. "Bluejay" gives v_birds_bluejay followed by s_birds_bluejay. The second
	 * player gets no completion listener, so the pair plays once, and any exception is printed and
	 * that clip is skipped.
	 */
	private void playMedia(final int position) {
		
		speaker = LoadPreferences("speaker");
		try {
			
			if (speaker != null && speaker.equals("true")) {

				// Releases the previous clip, so a new selection cuts off the old sound instead of
				// overlapping it.
				stopPlaying();

				String ct = categoryDB.get(position);
				// Locale.ROOT keeps the lower-cased resource name the same on every device
				// language.
				ct  = ct.toLowerCase(Locale.ROOT);
				int resID = getResources().getIdentifier("v_birds_" + ct, "raw", getPackageName());

				mMediaPlayer = MediaPlayer.create(this, resID); 
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mMediaPlayer.setLooping(false);
				mMediaPlayer.start();

				mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer arg0) {
						
						// Releases the finished first clip before the second is created in the
						// same field.
						stopPlaying();
						String ct = categoryDB.get(position);
						ct  =ct.toLowerCase(Locale.ROOT);
						try {
							int resID = getResources().getIdentifier("s_birds_" + ct, "raw", getPackageName());
							mMediaPlayer = MediaPlayer.create(getApplicationContext(), resID);
							mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
							mMediaPlayer.setLooping(false);
							mMediaPlayer.start();
						} 
						catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void stopPlaying() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	@Override
	public void onResume() {
		// Replays the current card when returning to this screen, and starts again the autoplay
		// that onPause cancelled.
		playMedia(myIndex);
		if (timer == null && autoplay_prefs != null && autoplay_prefs.equals("true"))
			pageSwitcher(Integer.parseInt(interval_prefs));
		super.onResume();
	}

	@Override
	public void onPause() {

		// The timer is nulled here so that onResume sees it as stopped and schedules a new one.
		stopPlaying();
		if(timer != null) {
			timer.cancel();
			timer = null;
		}

		super.onPause();
	}

	@Override
	public void onDestroy() {
		stopPlaying();
		if(timer != null)
			timer.cancel();

		super.onDestroy();
	}

	/**
	 * A confirmed single tap, only when autoplay is off, pulses the pager with the scale animation
	 * and replays the card at currentPage.
	 */
	private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
		
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
		
			if(autoplay_prefs != null && !autoplay_prefs.equals("true")) {
				viewPager.startAnimation(anim);
				playMedia(currentPage);
			}
			return false;
		}
	} 

	/**
	 * Timer runs this on a background thread, so the page change is posted to the UI thread. Each
	 * tick shows currentPage and then advances it, and once the counter passes categoryDB.size()
	 * it jumps back to page 0.
	 */
	class RemindTask extends TimerTask {
		public void run() {
			runOnUiThread(new Runnable() {
				public void run() {

					if(currentPage > categoryDB.size()) {
						viewPager.setCurrentItem(currentPage = 0);
					} else {
						viewPager.setCurrentItem(currentPage);
						currentPage++;
					}
				}
			});
		}
	}

	/**
	 * Cancels any earlier timer before scheduling, so only one runs at a time. The first tick is
	 * immediate, and later ticks come every seconds*1000 ms.
	 */
	public void pageSwitcher(int seconds) {

		if(timer != null)
			timer.cancel();

		timer = new Timer();
		timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000); 
	}

	/**
	 * Writes one string into the SP_KEY preferences file, and commit writes it synchronously.
	 */
	public void SavePreferences(String key, String value) {
		SharedPreferences sharedPreferences = getSharedPreferences(MyConstants.SP_KEY, MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Reads from the same file, and a key never stored returns "".
	 */
	public String LoadPreferences(String key) {
		SharedPreferences sharedPreferences = getSharedPreferences(MyConstants.SP_KEY, MODE_PRIVATE);
		return sharedPreferences.getString(key, "");
	}

	/**
	 * Loads a banner ad into the layout's adView.
	 */
	private void showAds() {
		adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
}
