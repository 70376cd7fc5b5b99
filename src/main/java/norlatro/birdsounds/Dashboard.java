/*
 * Shows the home screen: a banner ad, a logo that slides in, and three menu buttons that appear
 * one after another, each with a short sound. A tapped button makes the buttons animate away, and
 * then the chosen screen opens by class name. The intro is a chain of animation listeners, so each
 * button is revealed only when the previous animation ends. One MediaPlayer field is shared by
 * every sound, and stopPlaying releases it before each new clip and on pause or destroy. The
 * firstTime flag lets onResume show the buttons again after returning from a screen they were
 * hidden for.
 */
package norlatro.birdsounds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Dashboard extends Activity
{
	AdView adView;
	MediaPlayer mMediaPlayer;
	/**
	 * Stays true until a button is pressed. onResume reads it because the buttons are hidden at
	 * the end of the leave animation and must be made visible again when this screen comes back.
	 */
	boolean firstTime = true;

	ImageView logo_iv;
	Button b1, b2, b3;
	
	Animation logo_startAnimation;
	Animation b1_startAnimation, b2_startAnimation, b3_startAnimation, leaveAnimation;
	
	private static Context context;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard);
		context = getApplicationContext();
		
		// The first playMedia call passes this player to stopPlaying, which releases it before the
		// first clip is created.
		mMediaPlayer = new MediaPlayer();
		
		showAds();

		logo_iv = findViewById(R.id.as_iv);
		b1 = findViewById(R.id.play_but);
		b2 = findViewById(R.id.settings_but);
		b3 = findViewById(R.id.more_but);

		// The logo slide lasts 1000 ms, and its end starts the button chain below.
		logo_startAnimation = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
		logo_startAnimation.setDuration(1000);
		b1_startAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.start_animation);
		b2_startAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.start_animation);
		b3_startAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.start_animation);
		leaveAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.end_animation);

		// Buttons stay hidden until their own start animation is due, so they appear in order
		// rather than all at once.
		b1.setVisibility(View.INVISIBLE);
		b2.setVisibility(View.INVISIBLE);
		b3.setVisibility(View.INVISIBLE);

		logo_iv.startAnimation(logo_startAnimation);

		// Each listener's onAnimationEnd reveals and animates the next button, giving the order
		// logo, Play, Settings, More, with a swipe sound after each button finishes.
		logo_startAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				b1.setVisibility(View.VISIBLE);
				b1.startAnimation(b1_startAnimation);
			}
		});

		b1_startAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				playMedia("swipe");
				b2.setVisibility(View.VISIBLE);
				b2.startAnimation(b2_startAnimation);
			}
		});

		b2_startAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				playMedia("swipe");
				b3.setVisibility(View.VISIBLE);
				b3.startAnimation(b3_startAnimation);
			}
		});

		// This is the last link of the chain, so it only plays the sound and has nothing further
		// to reveal.
		b3_startAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				playMedia("swipe");
			}
		});

	}


	/**
	 * Dispatches on the tapped view's tag, and a tag other than the three listed does nothing.
	 * Every branch clears firstTime, plays the touch sound and leaves through the exit animation.
	 */
	public void dashAction(View v) {

		if (v.getTag().equals("Play")) {
			firstTime = false;
			playMedia("button_touch");
			moveToActivity(MyConstants.CLASS_MAINACTIVITY);
		} else if (v.getTag().equals("Settings")) {
			firstTime = false;
			playMedia("button_touch");
			moveToActivity(MyConstants.CLASS_SETTINGSACTIVITY);
		} else if (v.getTag().equals("More")) {
			firstTime = false;
			playMedia("button_touch");
			moveToActivity(MyConstants.CLASS_MOREAPPSACTIVITY);
		}
	}

	/**
	 * All three buttons run the same Animation object, so one listener on it fires when the exit
	 * ends. It hides the buttons and then starts the activity whose class is found by its fully
	 * qualified name.
	 */
	private void moveToActivity(final String className) {

		b1.startAnimation(leaveAnimation);
		b2.startAnimation(leaveAnimation);
		b3.startAnimation(leaveAnimation);

		leaveAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				// The buttons are hidden before leaving, so on return they stay unseen until
				// onResume restores them.
				b1.setVisibility(View.INVISIBLE);
				b2.setVisibility(View.INVISIBLE);
				b3.setVisibility(View.INVISIBLE);

				Class<?> ourClass = null;
				try {
					ourClass = Class.forName(className);
				}
				catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				Intent myIntent = new Intent(Dashboard.this, ourClass);
				startActivity(myIntent);
			}
		});
	}


	
	/**
	 * Looks up a raw resource by name and plays it once on the music stream; e.g. "swipe" gives
	 * the id of res/raw/swipe. Any earlier clip is stopped and released first, so only one player
	 * is held at a time. Any exception is printed and the sound is skipped.
	 */
	private void playMedia(String play_track) {

		try {

			stopPlaying();

			int resID = getResources().getIdentifier(play_track, "raw", getPackageName());

			mMediaPlayer = MediaPlayer.create(this, resID);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setLooping(false);
			mMediaPlayer.start();

		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Nulls the field after release, so a second call, such as onDestroy after onPause, does
	 * nothing.
	 */
	private void stopPlaying() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	@Override
	public void onPause() {

		// Audio is cut when the screen leaves the foreground, and the ad is paused alongside it.
		stopPlaying();
		
		if (adView != null)
			adView.pause();

		super.onPause();
	}

	@Override
	public void onDestroy() {

		stopPlaying();
		
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		
		// This runs only after a button has been used, since on first launch the intro chain
		// reveals the buttons.
		if (!firstTime) {
			b1.setVisibility(View.VISIBLE);
			b2.setVisibility(View.VISIBLE);
			b3.setVisibility(View.VISIBLE);
		}
		if (adView != null)
			adView.resume();
		super.onResume();
	}

	/**
	 * Loads a banner with a default request into the layout's adView, which the lifecycle methods
	 * then pause, resume and destroy.
	 */
	private void showAds() {
		adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

}
