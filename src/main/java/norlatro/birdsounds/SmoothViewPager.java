/*
 * A ViewPager that adds no behaviour; its two constructors let it be created in code or inflated
 * from a layout with attributes.
 */
package norlatro.birdsounds;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The flashcards' pager, as the main layout names it.
 */
public class SmoothViewPager extends ViewPager {

	public SmoothViewPager(Context context) {
		super(context);
	}

	public SmoothViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
