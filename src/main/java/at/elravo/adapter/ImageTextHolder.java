/*
 * Caches the icon and name views of one menu row, tied to the MenuAdapter passed in.
 */
package at.elravo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ImageTextHolder {

	ImageTextHolder(final MenuAdapter owner) {
		this.owner = owner;
	}
	
	final MenuAdapter owner;
	
	ImageView iconView;
	TextView nameView;
}
