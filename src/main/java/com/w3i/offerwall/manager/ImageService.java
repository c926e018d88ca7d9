package com.w3i.offerwall.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.widget.ImageView;

import com.w3i.common.Log;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads the SDK's images from the assets, and offer icons from their URLs.
 */
public class ImageService {
	/**
	 * Shown for an offer icon until it has loaded, and when it can't be loaded.
	 */
	public static final String PLACEHOLDER = "offer_icon.png";

	/**
	 * Null when the asset is missing or can't be decoded; the stream is closed either way.
	 */
	private Bitmap getBitmap(Context context, String name) {
		try {
			InputStream stream = context.getAssets().open(name);
			try {
				return BitmapFactory.decodeStream(stream);
			} finally {
				stream.close();
			}
		} catch (Exception e) {
			Log.e("ImageService: could not load " + name, e);
			return null;
		}
	}

	/**
	 * Returns the image of the given asset, or null when there is none.
	 */
	public Drawable getDrawableImage(Context context, String name) {
		Bitmap bitmap = getBitmap(context, name);
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * Returns the nine-patch of the given asset; an image without nine-patch data is stretched
	 * whole.
	 */
	public Drawable getNinePatchDrawableImage(Context context, String name) {
		Bitmap bitmap = getBitmap(context, name);
		// Plain images have no nine-patch chunk, so they fall back to a BitmapDrawable.
		if (bitmap != null && NinePatch.isNinePatchChunk(bitmap.getNinePatchChunk())) {
			return new NinePatchDrawable(context.getResources(), bitmap, bitmap.getNinePatchChunk(), new Rect(), name);
		}
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * Shows the placeholder in the view, then the image of the URL once it has loaded off the
	 * UI thread.
	 */
	public void loadImage(final ImageView view, final String url) {
		// The placeholder goes in first, so a slow, failed or absent URL still leaves an image.
		view.setImageDrawable(getDrawableImage(view.getContext(), PLACEHOLDER));
		if (url == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream stream = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(stream);
					stream.close();
					// A bitmap that could not be decoded keeps the placeholder.
					if (bitmap != null) {
						// Views may be changed only on the UI thread, so the bitmap is posted
						// there.
						view.post(new Runnable() {
							@Override
							public void run() {
								view.setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
					Log.d("ImageService: could not load " + url + ", the placeholder stays");
				}
			}
		}).start();
	}
}
