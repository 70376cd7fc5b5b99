/*
 * Builds a settings screen with three checkboxes (sound, random order, autoplay) and an autoplay
 * interval spinner, each backed by a string value in one private SharedPreferences file named by
 * MyConstants.SP_KEY. onCreate reads each stored value through LoadPreferences to set the starting
 * UI state, then attaches listeners that write changes back through SavePreferences. The interval
 * spinner and its label are shown, and their listener attached, only while autoplay is on, through
 * setAutoInterval. A banner ad is loaded at creation and released in onDestroy.
 */
package norlatro.birdsounds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Settings extends Activity {
	ImageView  aboutApp;
	TextView apintervaltv;
	Spinner interval_spinner, voice_spinner;
	AdView adView;
	/**
	 * Set in onCreate to the application context, which is then used to reach the assets for the
	 * fonts.
	 */
	private static Context context;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        context = getApplicationContext();
        
        showAds();
        
        // tf styles only the header title, while ptf is applied bold to the option labels.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/MysteryQuest-Regular.ttf");
        Typeface ptf = Typeface.createFromAsset(context.getAssets(), "fonts/Gabriela-Regular.ttf");
        TextView soundtv = findViewById(R.id.soundtv);
        soundtv.setTypeface(ptf,Typeface.BOLD);
        TextView randomtv = findViewById(R.id.randomtv);
        randomtv.setTypeface(ptf,Typeface.BOLD);
        TextView autoplaytv = findViewById(R.id.autoplaytv);
        autoplaytv.setTypeface(ptf,Typeface.BOLD);
        apintervaltv = findViewById(R.id.apintervaltv);
        apintervaltv.setTypeface(ptf,Typeface.BOLD);
        
      //header
        ImageView header_backiv = findViewById(R.id.header_leftiv);
        header_backiv.setImageResource(R.drawable.home);
        header_backiv.setVisibility(View.VISIBLE);
        header_backiv.setOnClickListener(new View.OnClickListener(){
    		@Override
    		public void onClick(View v) {
    			// The single-String Intent constructor sets an action, so the dashboard is reached
    			// by the action name kept in MyConstants.
    			Intent intent = new Intent(MyConstants.CLASS_DASHBOARDACTIVITY);
    			startActivity(intent);
    		}
    	});
        
        CheckBox soundcheckbox = findViewById(R.id.soundcheckbox);
        // LoadPreferences returns "" for a missing key, so on first launch the box starts
        // unchecked; only the exact string "true" checks it.
        String speaker = LoadPreferences("speaker");
        if(speaker != null && speaker.equals("true")){
        	soundcheckbox.setChecked(true);
        }else{
            soundcheckbox.setChecked(false);
        }
        // The listener is attached after setChecked, so setting the starting state does not
        // trigger a save.
        soundcheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                	SavePreferences("speaker","true");
                }else{
                	SavePreferences("speaker", "false");
                }
            }
        });
        
        
        CheckBox randomcheckbox = findViewById(R.id.randomcheckbox);
        String random_prefs = LoadPreferences("random_prefs");
        if(random_prefs != null && random_prefs.equals("true")){
        	randomcheckbox.setChecked(true);
        }else{
            randomcheckbox.setChecked(false);
        }
        randomcheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                	SavePreferences("random_prefs","true");
                }else{
                	SavePreferences("random_prefs", "false");
                }
            }
        });
        

        CheckBox autoplaycheckbox = findViewById(R.id.autoplaycheckbox);
        interval_spinner = findViewById(R.id.interval_spinner);
        
        String autoplay = LoadPreferences("autoplay");
        if(autoplay != null && autoplay.equals("true")){
        	autoplaycheckbox.setChecked(true);
        	// Shows the spinner and label and restores the stored interval before the user can
        	// change it.
        	setAutoInterval();
        	
        }else{
            autoplaycheckbox.setChecked(false);
            // GONE rather than INVISIBLE, so the hidden spinner and label take no layout space.
            interval_spinner.setVisibility(View.GONE);
            apintervaltv.setVisibility(View.GONE);
        }
        autoplaycheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                	SavePreferences("autoplay","true");
                	
                	// Each time the box is checked, setAutoInterval runs again and replaces the
                	// spinner's listener rather than adding a second one.
                	setAutoInterval();
                }else{
                	SavePreferences("autoplay", "false");
                	interval_spinner.setVisibility(View.GONE);
                	apintervaltv.setVisibility(View.GONE);
                }
            }
        });

        
        TextView header_name = findViewById(R.id.header_name);
    	header_name.setText("Settings");
    	header_name.setTypeface(tf,Typeface.BOLD);
        
        aboutApp= findViewById(R.id.header_rightiv);
        aboutApp.setVisibility(View.GONE);
     
    }
    
    /**
     * Reveals the interval controls, selects the stored interval and registers the listener that
     * saves new choices; called from onCreate and from the autoplay checkbox listener.
     */
    public void setAutoInterval() {
    	
    	interval_spinner.setVisibility(View.VISIBLE);
    	apintervaltv.setVisibility(View.VISIBLE);
    	
    	String interval = LoadPreferences("interval");
    	
    	// Stored values "5" through "12" map to spinner position value minus 5, for example "8"
    	// gives position 3. Any other value, including the "" default, matches no branch and
    	// leaves the spinner's current selection as it is.
    	if(interval != null && interval.equals("5")){
    		interval_spinner.setSelection(0);
    	}
    	else if(interval != null && interval.equals("6")){
    		interval_spinner.setSelection(1);
    	}
    	else if(interval != null && interval.equals("7")){
    		interval_spinner.setSelection(2);
    	}
    	else if(interval != null && interval.equals("8")){
    		interval_spinner.setSelection(3);
    	}
    	else if(interval != null && interval.equals("9")){
    		interval_spinner.setSelection(4);
    	}
    	else if(interval != null && interval.equals("10")){
    		interval_spinner.setSelection(5);
    	}
    	else if(interval != null && interval.equals("11")){
    		interval_spinner.setSelection(6);
    	}
    	else if(interval != null && interval.equals("12")){
    		interval_spinner.setSelection(7);
    	}
    	
        // The inverse mapping: position p is saved as p plus 5, for example position 7 saves "12".
        // A position above 7 saves nothing.
        interval_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position,long id){
            	if(position == 0){
            		SavePreferences("interval","5");
            	}
            	else if(position == 1){
            		SavePreferences("interval","6");
            	}
            	else if(position == 2){
            		SavePreferences("interval","7");
            	}
            	else if(position == 3){
            		SavePreferences("interval","8");
            	}
            	else if(position == 4){
            		SavePreferences("interval","9");
            	}
            	else if(position == 5){
            		SavePreferences("interval","10");
            	}
            	else if(position == 6){
            		SavePreferences("interval","11");
            	}
            	else if(position == 7){
            		SavePreferences("interval","12");
            	}
            }  
            // Clearing the selection leaves the stored interval unchanged.
            public void onNothingSelected(AdapterView<?> arg0) {
			}
        });
		
	}
    
    public void SavePreferences(String key, String value){
    	SharedPreferences sharedPreferences = getSharedPreferences(MyConstants.SP_KEY, Context.MODE_PRIVATE); 
    	SharedPreferences.Editor editor = sharedPreferences.edit();
    	editor.putString(key, value);
    	// commit writes to storage synchronously and returns whether it succeeded; that result is
    	// ignored here.
    	editor.commit();
    }
    
    public String LoadPreferences(String key){
    	SharedPreferences sharedPreferences = getSharedPreferences(MyConstants.SP_KEY, Context.MODE_PRIVATE); 
    	// The "" default is why every caller's check for "true" or a number falls through to its
    	// else branch when a key was never saved.
    	return sharedPreferences.getString(key, "");
    }
    
    @Override
    public void onDestroy() {
    	// Releases the ad view before the activity is torn down; the null check covers the case
    	// where showAds never assigned it.
    	if (adView != null)
    		adView.destroy();
    	super.onDestroy();
    }
    
    private void showAds() {
		// Depends on setContentView having run first, since adView is looked up in the settings
		// layout.
		adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
}
