/*
 * Pager tab strip whose indicator color comes from the stripColor layout attribute and falls back
 * to white when that attribute is absent.
 */
package at.elravo.events.core.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.PagerTabStrip;
import android.util.AttributeSet;

import at.elravo.events.core.Styleables;

public class ColoredTabStrip extends PagerTabStrip {

	public ColoredTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		final TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.ColoredTabStrip);
	    
		setTabIndicatorColor(typedArray.getColor(Styleables.ColoredTabStrip_stripColor, Color.WHITE));
    
		// The TypedArray must be recycled after the color is read.
		typedArray.recycle();
    }
}
