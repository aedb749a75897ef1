/*
 * Caches the row's text view so FunctionAdapter skips repeated view lookups.
 */
package at.elravo.adapter;

import android.widget.TextView;

final class FunctionViewHolder {
	TextView label;
}
