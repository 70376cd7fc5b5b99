/*
 * Builds one flashcard from a bird name: a label in a custom font and a drawable found from that
 * name. The name travels in the fragment's arguments from newInstance to onCreateView. onAttach
 * sets up the font and context that onCreateView then uses, and the fragment lifecycle runs it
 * first.
 */
package norlatro.birdsounds;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.util.Locale;

public class MainActivity_Fragment extends Fragment {

	String birds_pics;
	ViewAnimator viewAnimator;
	Typeface face_textView;

	private static Context context;

	/**
	 * Fragment arguments are kept by the framework, so the name is still there when the fragment
	 * is recreated.
	 */
	public static final MainActivity_Fragment newInstance(String birds_pics) {

		MainActivity_Fragment f = new MainActivity_Fragment();
		Bundle bdl = new Bundle();
		bdl.putString("birds_pics", birds_pics);
		f.setArguments(bdl);
		return f;
	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		context = activity.getApplicationContext();
		face_textView = Typeface.createFromAsset(context.getAssets(), "fonts/Gabriela-Regular.ttf");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		ImageView birds_pic_iv;
		View v; 

		// Bird name passed in newInstance
		birds_pics = getArguments().getString("birds_pics");

		v = inflater.inflate(R.layout.main_fragment, container, false);
		TextView picture_tv = v.findViewById(R.id.birds_pic_tv);
		// The label shows the name as given, before the lower-casing below.
		picture_tv.setText(birds_pics);
		picture_tv.setTypeface(face_textView);
		
		birds_pic_iv = v.findViewById(R.id.birds_pic_iv);
		
		// Drawable names are the lower-cased name with a prefix; e.g. "Ibis" becomes birds_ibis,
		// and Locale.ROOT gives the same result in every device language.
		birds_pics = birds_pics.toLowerCase(Locale.ROOT);
		birds_pics = "birds_" + birds_pics;

		int birds_resID = getResources().getIdentifier(birds_pics, "drawable", context.getPackageName());
		Bitmap icon = BitmapFactory.decodeResource(getResources(), birds_resID);
		birds_pic_iv.setImageBitmap(icon);
		
		return v; 
	}
}
