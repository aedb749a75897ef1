package at.elravo.fragments;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Receives the club flag load and sets it on the icon view; failures show nothing.
 */
final class PersonFlagListener
		implements ImageLoader.ImageListener {

	PersonFlagListener(final PersonFragment owner) {
		this.owner = owner;
	}

	private final PersonFragment owner;

	@Override
	public final void onErrorResponse(VolleyError error) {
		// a missing flag leaves the icon empty
	}

	@Override
	public final void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
		// The bitmap is read from the response's field and set on the owner's icon view.
		owner.iconView.setImageBitmap(response.getBitmap());
	}
}
