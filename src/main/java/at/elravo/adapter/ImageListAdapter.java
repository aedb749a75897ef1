/*
 * Base for list adapters that show remote images. It holds the app's Volley ImageLoader and a
 * target image size, and gives subclasses loadImage, which requests a bitmap scaled to that size
 * and writes it into an ImageView, or writes a placeholder drawable on error. Item ids default to
 * the row position.
 */
package at.elravo.adapter;

import android.widget.BaseAdapter;
import android.widget.ImageView;

import at.elravo.events.core.Dimens;
import at.elravo.events.core.DrawableIds;
import at.elravo.events.core.app.EventApp;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public abstract class ImageListAdapter extends BaseAdapter {

	protected final String logTag = getClass().getSimpleName();

	private ImageLoader imageLoader;
	EventApp app;

	public ImageListAdapter(final EventApp app, final int iconWidth, final int iconHeight) {
        this.imageLoader = app.getImageLoader();
		this.imageWidth = iconWidth;
		this.imageHeight = iconHeight;
        this.app = app;
	}

	
	public ImageListAdapter(final EventApp app) {
		// The convenience constructor reads the icon dimension from resources; the int cast drops
		// any fractional pixel value.
		this(app, (int) app.getResources().getDimension(Dimens.list_icon_width), (int) app.getResources().getDimension(Dimens.list_icon_width));
	}

	/**
	 * default width is the default view item width
	 */
	private int imageWidth;
	private int imageHeight;
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * loads the image into the view, shows the placeholder on errors;
	 * returns null if there is no url or no view
	 */
	protected final ImageLoader.ImageContainer loadImage(final String url, final ImageView view, final int placeholder) {
		ImageLoader.ImageContainer request = null;

		// A null, empty or whitespace-only url, or a missing view, starts no request and yields
		// null, so callers must null-check the returned container before cancelling it.
		if(url != null && url.trim().length() != 0 && view != null) {
			request = imageLoader.get(url, new ImageLoader.ImageListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					view.setImageResource(placeholder);
				}

				@Override
				public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
					view.setImageBitmap(response.getBitmap());
				}
			}, imageWidth, imageHeight);
		}
		return request;
	}
	
	@Deprecated
	protected final ImageLoader.ImageContainer loadImageWithDefault(final String url, final ImageView view) {
	    return loadImage(url, view, DrawableIds.ic_launcher);
	}
}
