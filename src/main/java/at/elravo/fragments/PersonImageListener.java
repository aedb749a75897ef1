package at.elravo.fragments;

import at.elravo.events.core.StringIds;
import at.elravo.network.RequestError;

/**
 * Receives the person image load: a failure shows a message, a success puts the bitmap into the
 * image view.
 */
final class PersonImageListener
		implements com.android.volley.toolbox.o {

	PersonImageListener(final PersonFragment owner) {
		this.owner = owner;
	}

	private final PersonFragment owner;

	@Override
	public final void a(RequestError error) {
		String tag = owner.tag;
		error.getLocalizedMessage();

		owner.showMessage(StringIds.error_person_image);
	}

	@Override
	public final void a(com.android.volley.toolbox.n request, boolean b) {
		// The bitmap is read from the request's field and set on the owner's image view.
		owner.imageView.setImageBitmap(request.a);
	}
}
