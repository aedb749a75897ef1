/*
 * Holds a match row's views and the Volley containers of its icon and flag loads, letting
 * MatchAdapter cancel them on reuse.
 */
package at.elravo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class MatchViewHolder {
	ImageView redIcon, blueIcon;
	com.android.volley.toolbox.ImageLoader.ImageContainer redIconLoader, blueIconLoader;
	public com.android.volley.toolbox.ImageLoader.ImageContainer redFlagLoader, blueFlagLoader;
	TextView redName, blueName;
	public ImageView redFlag, blueFlag;
	public View empty;
	public View matchContainer;
	public View vs;
}
