/*
 * Caches the three text views of a LiveTimeAdapter row between rebinds.
 */
package at.elravo.adapter;

import android.widget.TextView;

final class LiveTimeViewHolder {
	TextView title;
	TextView estimated;
	TextView difference;
}
