package at.elravo.fragments;

import at.elravo.network.RequestError;

/**
 * Receives the club flag load and sets it on the icon view; failures show nothing.
 */
final class PersonFlagListener
		implements com.android.volley.toolbox.o {

	PersonFlagListener(final PersonFragment owner) {
		this.owner = owner;
	}

	private final PersonFragment owner;

	@Override
	public final void a(RequestError error) {
		String tag = owner.tag;
		error.getLocalizedMessage();

		// a missing flag leaves the icon empty
	}

	@Override
	public final void a(com.android.volley.toolbox.n request, boolean b) {
		// The bitmap is read from the request's field and set on the owner's icon view.
		owner.iconView.setImageBitmap(request.a);
	}
}
