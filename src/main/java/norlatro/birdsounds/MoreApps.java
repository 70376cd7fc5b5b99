/*
 * Starts a view intent for the store's search of this developer's apps, then finishes, so this
 * screen never shows content of its own.
 */
package norlatro.birdsounds;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opens the app store's listing of the developer's other apps, then leaves.
 */
public class MoreApps extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + MyConstants.DEV_ID)));
		finish();
	}
}
