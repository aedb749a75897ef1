package at.elravo.fragments;

import at.elravo.events.core.StringIds;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Receives the person image load: a failure shows a message, a success puts the bitmap into the
 * image view.
 */
final class PersonImageListener
		implements ImageLoader.ImageListener {

	PersonImageListener(final PersonFragment owner) {
		this.owner = owner;
	}

	private final PersonFragment owner;

	@Override
	public final void onErrorResponse(VolleyError error) {
		owner.showMessage(StringIds.error_person_image);
	}

	@Override
	public final void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
		// The bitmap is read from the response's field and set on the owner's image view.
		owner.imageView.setImageBitmap(response.getBitmap());
	}
}
