/*
 * Wraps Glide image loading behind static helpers that each build one request for a URL string or
 * Uri. Each helper sets the disk cache strategy, animation, placeholder and error images and an
 * optional bitmap transformation. It then starts the request into an ImageView target and returns
 * that target to the caller. init must run first, from the Application: it stores the Glide
 * instance that the two cache-clearing methods need and installs InternalOptions as defaults on
 * the application-level request manager. The wrapper methods turn file paths, asset paths and raw
 * or drawable resource ids into Uris that loadUri accepts. Private nested classes supply a target
 * that sizes the view to the image's aspect ratio, plus circle and rounded-corner transformations.
 */
package org.telegram.ours.manager;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * The wrapper of glide methods.
 * a wrapper of Glide
 */
public final class GlideLoader {

	/**
	 * Applied to each request builder the application-level manager creates, before the caller's
	 * chained calls, so a caller's own diskCacheStrategy, placeholder or error overrides it. Built
	 * with the no-argument constructor, so placeholder, error and listener start null.
	 */
	private static final RequestManager.DefaultOptions DEFAULT_OPTIONS = new InternalOptions();

	/**
	 * Null until init runs; clearDiskCache and clearMemoryCache throw a RuntimeException while it
	 * is null.
	 */
	private static Glide glide;
	/**
	 * Absolute path of Glide's photo cache directory, captured once by init.
	 */
	private static String cacheDir;

	/**
	 * Call this method at {@link Application#onCreate()}
	 *
	 */
	public static void init(Application app) {
		glide = Glide.get(app);
		cacheDir = Glide.getPhotoCacheDir(app).getAbsolutePath();
		// Glide.with(app) returns the manager bound to the application lifecycle, so these
		// defaults reach only requests started through it, such as the helpers that pass
		// getApplicationContext().
		Glide.with(app).setDefaultOptions(DEFAULT_OPTIONS);
	}

	/**
	 * wrapper url to a standard url for glide
	 *
	 * @param url source
	 * @return formatted url
	 */
	public static Uri wrapperUrl(String url) {
		return Uri.parse(url);
	}

	public static Uri wrapperFile(String path) {
		return Uri.fromFile(new File(path));
	}

	public static Uri wrapperAsset(String path) {
		return Uri.parse("file:///android_asset/" + path);
	}

	public static Uri wrapperRaw(Context context, int resourceId) {
		return Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + resourceId);
	}

	public static Uri wrapperDrawable(Context context, int resourceId) {
		return Uri.parse("android.resource://" + context.getPackageName() + "/drawable/" + resourceId);
	}

	/**
	 * SimpleTarget is not bound to the view, so a later load into the same view does not cancel
	 * this one. The placeholder is set when the load starts, the image when it arrives.
	 */
	public static void loadFast(final ImageView view, String url, int placeholder) {
		// A SimpleTarget made without a size asks Glide for the image at its original size, and
		// ALL keeps both the downloaded source and the decoded result on disk.
		Glide.with(view.getContext())
				.load(url)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.crossFade()
				.placeholder(placeholder)
				.into(new SimpleTarget<GlideDrawable>() {
					@Override
					public void onLoadStarted(Drawable placeholder) {
						view.setImageDrawable(placeholder);
					}

					@Override
					public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
						view.setImageDrawable(resource);
					}
				});
	}

	/**
	 * The GlideDrawableImageViewTarget binds the request to the view, so a new load into the same
	 * view cancels this one; RESULT stores only the decoded, transformed image on disk, not the
	 * source.
	 */
	public static Target<GlideDrawable> load(ImageView iv, String url) {
		GenericRequestBuilder<String, ?, ?, GlideDrawable> builder;

		builder = Glide.with(iv.getContext())
				.load(url)
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.crossFade();

		Target<GlideDrawable> target = new GlideDrawableImageViewTarget(iv);
		builder.into(target);

		return target;
	}

	/**
	 * The request runs under the application context, so it follows the application lifecycle
	 * rather than the Activity's, and it also receives DEFAULT_OPTIONS, which the explicit chain
	 * then overrides.
	 */
	public static Target<GlideDrawable> load(Context context, ImageView iv, String url) {
		GenericRequestBuilder<String, ?, ?, GlideDrawable> builder;

		builder = Glide.with(context.getApplicationContext())
				.load(url)
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.crossFade();

		Target<GlideDrawable> target = new GlideDrawableImageViewTarget(iv);
		builder.into(target);

		return target;
	}

	public static Target<GlideDrawable> loadSmall(ImageView iv, String url, int placeholder) {
		GenericRequestBuilder<String, ?, ?, GlideDrawable> builder;
		// Appends an image-processing query that asks the server for an 80x80 resize, joining with
		// & when the URL already has a query and ? otherwise, e.g. a.jpg?v=1 becomes
		// a.jpg?v=1&x-oss-process=image/resize,w_80,h_80. A null url throws here.
		url += (url.contains("?") ? "&" : "?") + "x-oss-process=image/resize,w_80,h_80";
		builder = Glide.with(iv.getContext())
				.load(url)
				.dontAnimate()
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.placeholder(placeholder)
				.error(placeholder);

		Target<GlideDrawable> target = new GlideDrawableImageViewTarget(iv);
		builder.into(target);

		return target;
	}

	/**
	 * glide's normal way to set view.
	 *
	 * @param iv          imageView
	 * @param url         source
	 * @param placeholder holder
	 */
	public static Target<GlideDrawable> load(ImageView iv, String url, int placeholder) {
		GenericRequestBuilder<String, ?, ?, GlideDrawable> builder;

		// dontAnimate skips the fade, and the same drawable serves as both placeholder and error
		// image.
		builder =Glide.with(iv.getContext()).load(url).dontAnimate() .diskCacheStrategy(DiskCacheStrategy.RESULT)
				.placeholder(placeholder)
				.error(placeholder);

		Target<GlideDrawable> target = new GlideDrawableImageViewTarget(iv);
		builder.into(target);

		return target;
	}

	public static Target<GlideDrawable> loadRound(ImageView iv, String url, int roundingRadius, int margin, int res) {
		GenericRequestBuilder<String, ?, ?, GlideDrawable> builder;

		builder = Glide.with(iv.getContext())
				.load(url)
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.crossFade()
				.bitmapTransform(new RoundedCornersTransformation(iv.getContext(), roundingRadius, margin))
				.placeholder(res)
				.error(res);

		Target<GlideDrawable> target = new GlideDrawableImageViewTarget(iv);
		builder.into(target);

		return target;
	}

	public static Target<GlideDrawable> loadRound2(ImageView iv, String url, int roundingRadius, int margin, int res) {
		GenericRequestBuilder<String, ?, ?, GlideDrawable> builder;

		builder = Glide.with(iv.getContext())
				.load(url)
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.crossFade()
				.bitmapTransform(new GlideRoundTransform(iv.getContext(), roundingRadius))
				.placeholder(res)
				.error(res);

		Target<GlideDrawable> target = new GlideDrawableImageViewTarget(iv);
		builder.into(target);

		return target;
	}

	public static Target<GlideDrawable> loadCircle(ImageView iv, String url, int placeholder) {
		GenericRequestBuilder<String, ?, ?, GlideDrawable> builder;

		builder = Glide.with(iv.getContext())
				.load(url)
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.dontAnimate()
				.bitmapTransform(new CropCircleTransformation(iv.getContext()))
				.placeholder(placeholder)
				.error(placeholder);

		Target<GlideDrawable> target = new GlideDrawableImageViewTarget(iv);
		builder.into(target);

		return target;
	}

	public static Target<GlideDrawable> loadCircle(ImageView iv, Drawable drawable) {
		GenericRequestBuilder<String, ?, ?, GlideDrawable> builder;

		builder = Glide.with(iv.getContext())
				.load("")
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.crossFade()
				.bitmapTransform(new CropCircleTransformation(iv.getContext()))
				.placeholder(drawable)
				.error(drawable);

		Target<GlideDrawable> target = new GlideDrawableImageViewTarget(iv);
		builder.into(target);

		return target;
	}

	/**
	 * @param iv          iv
	 * @param url         url
	 * @param placeholder placeholder
	 * @param errorView   errorView
	 */
	public static Target<GlideDrawable> load(ImageView iv, String url, int placeholder, int errorView) {
		// Unlike the three-argument load, failure shows errorView while loading shows placeholder.
		GenericRequestBuilder<String, ?, ?, GlideDrawable> builder
				= Glide.with(iv.getContext().getApplicationContext())
				.load(url)
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.crossFade()
				.placeholder(placeholder)
				.error(errorView);

		Target<GlideDrawable> target = new GlideDrawableImageViewTarget(iv);
		builder.into(target);

		return target;
	}

	public static Target<GlideDrawable> loadCircle(ImageView iv, String url, int placeholder, int errorView) {
		GenericRequestBuilder<String, ?, ?, GlideDrawable> builder
				= Glide.with(iv.getContext().getApplicationContext())
				.load(url)
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.crossFade()
				.bitmapTransform(new CropCircleTransformation(iv.getContext()))
				.placeholder(placeholder)
				.error(errorView);

		Target<GlideDrawable> target = new GlideDrawableImageViewTarget(iv);
		builder.into(target);

		return target;
	}

	public static Target<GlideDrawable> loadBlur(ImageView iv, String url, int loading, int error) {
		GenericRequestBuilder<String, ?, ?, GlideDrawable> builder
				= Glide.with(iv.getContext().getApplicationContext())
				.load(url)
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.crossFade()
				.placeholder(loading)
				.error(error)
				.bitmapTransform(new BlurTransformation(iv.getContext().getApplicationContext(), 5, 3));

		Target<GlideDrawable> target = new GlideDrawableImageViewTarget(iv);
		builder.into(target);

		return target;
	}

	public static Target<GlideDrawable> load(Context context, ImageView iv, String url, int placeholder) {
		GenericRequestBuilder<String, ?, ?, GlideDrawable> builder;

		// The lifecycle of the given context, not the view's, decides when this request is paused
		// or cleared.
		builder = Glide.with(context)
				.load(url)
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.crossFade()
				.placeholder(placeholder)
				.error(placeholder);

		Target<GlideDrawable> target = new GlideDrawableImageViewTarget(iv);
		builder.into(target);

		return target;
	}

	/**
	 * asBitmap decodes to a Bitmap, so the caller's SimpleTarget receives a Bitmap. The same
	 * target object is returned, and errorHolder is used for both loading and failure.
	 */
	public static Target<GlideDrawable> loadFixedSize(Context context, String url, int errorHolder, SimpleTarget target) {
		Glide.with(context)
				.load(url)
				.asBitmap()
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.placeholder(errorHolder)
				.error(errorHolder)
				.into(target);
		return target;
	}

	/**
	 * Shared path for the file, asset, raw and drawable loads; the Uri scheme lets Glide pick the
	 * matching loader.
	 */
	public static Target<GlideDrawable> loadUri(Context context, ImageView iv, Uri uri, int placeholder) {
		GenericRequestBuilder<Uri, ?, ?, GlideDrawable> builder;

		builder = Glide.with(context)
				.load(uri)
				.dontAnimate()
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.placeholder(placeholder)
				.error(placeholder);

		Target<GlideDrawable> target = new GlideDrawableImageViewTarget(iv);
		builder.into(target);

		return target;
	}

	public static Target<GlideDrawable> loadFile(Context context, ImageView iv, String path, int placeholder) {
		return loadUri(context, iv, wrapperFile(path), placeholder);
	}

	public static Target<GlideDrawable> loadDrawable(Context context, ImageView iv, int res, int placeholder) {
		return loadUri(context, iv, wrapperDrawable(context, res), placeholder);
	}

	public static Target<GlideDrawable> loadFile(ImageView iv, String path, int placeholder) {
		// These overloads use the view's own context.
		return loadFile(iv.getContext(), iv, path, placeholder);
	}

	public static Target<GlideDrawable> loadDrawable(ImageView iv, int res, int placeholder) {
		return loadDrawable(iv.getContext(), iv, res, placeholder);
	}

	public static Target<GlideDrawable> loadAsset(ImageView iv, String path, int placeholder) {
		return loadUri(iv.getContext(), iv, wrapperAsset(path), placeholder);
	}

	public static Target<GlideDrawable> loadRaw(ImageView iv, int resourceId, int placeholder) {
		return loadUri(iv.getContext(), iv, wrapperRaw(iv.getContext(), resourceId), placeholder);
	}

	public static void pause(Context context) {
		// Pauses the requests of the RequestManager for this context; resume restarts the ones
		// that were paused.
		Glide.with(context).pauseRequests();
	}
	public static void resume(Context context) {
		Glide.with(context).resumeRequests();
	}

	public static void clearDiskCache() {
		if (null != glide) {
			// Glide requires this call off the main thread; it deletes the disk cache contents.
			glide.clearDiskCache();
		} else {
			throw new RuntimeException("Please call init method in application creating first.");
		}
	}

	public static void clearMemoryCache() {
		if (null != glide) {
			// Glide requires this call on the main thread; it empties the memory cache and the
			// bitmap pool.
			glide.clearMemory();
		} else {
			throw new RuntimeException("Please call init method at application creating first.");
		}
	}

	/**
	 * Sets the bitmap, then sets the view's layout height so the image keeps its aspect ratio at
	 * the view's maximum width.
	 */
	private static final class AspectRatioBitmapTarget extends ImageViewTarget<Bitmap> {
		private ImageView target;

		public AspectRatioBitmapTarget(ImageView target) {
			super(target);

			this.target = target;
		}

		@Override
		protected void setResource(Bitmap resource) {
			target.setImageBitmap(resource);

			int vWidth = target.getMaxWidth();
			// The 0.1 factors cancel, so scale is maxWidth divided by the bitmap width; e.g.
			// maxWidth 600 and a 300x200 bitmap give scale 2.0 and height 400.
			float scale = (float) (vWidth * 0.1) / (float) (resource.getWidth() * 0.1);
			int vHeight = (int) (resource.getHeight() * scale);

			ViewGroup.LayoutParams params = target.getLayoutParams();
			params.height = vHeight;

			target.setLayoutParams(params);
		}
	}

	private static final class GlideCircleTransform extends BitmapTransformation {
		public GlideCircleTransform(Context context) {
			super(context);
		}

		@Override
		protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
			// outWidth and outHeight are ignored, so the result size depends only on the source.
			return circleCrop(pool, toTransform);
		}

		private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
			if (null == source) {
				return null;
			}

			// Takes the largest centred square: for a 300x200 source, size is 200, x is 50 and y
			// is 0.
			int size = Math.min(source.getWidth(), source.getHeight());
			int x = (source.getWidth() - size) / 2;
			int y = (source.getHeight() - size) / 2;

			Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

			// Reuses a pooled ARGB_8888 bitmap of the needed size when one exists, otherwise
			// allocates one.
			Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
			if (null == result) {
				result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			}

			Canvas canvas = new Canvas(result);
			Paint paint = new Paint();
			// The CLAMP shader paints the square's pixels in place, and drawing a circle of radius
			// size/2 at its centre leaves the pixels outside the circle undrawn.
			paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			paint.setAntiAlias(true);
			float r = size / 2F;
			canvas.drawCircle(r, r, r, paint);
			return result;
		}

		@Override
		public String getId() {
			// The id is this transformation's part of the cache key; it stays constant because the
			// output depends only on the input.
			return GlideCircleTransform.class.getName();
		}
	}

	private static final class GlideRoundTransform extends BitmapTransformation {
		private float radius = 0f;

		public GlideRoundTransform(Context context) {
			this(context, 4);
		}

		private GlideRoundTransform(Context context, int dp) {
			super(context);
			// Converts dp to pixels with the system display density, e.g. density 3 and 4 dp give
			// a 12 px radius.
			this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
		}

		@Override
		protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
			return roundCrop(pool, toTransform);
		}

		private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
			if (source == null) return null;

			// The result keeps the source's full size, with no cropping, and uses a pooled bitmap
			// when one is available.
			Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
			if (result == null) {
				result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
			}

			Canvas canvas = new Canvas(result);
			Paint paint = new Paint();
			paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			paint.setAntiAlias(true);
			RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
			// Draws the whole source as one rounded rectangle with equal x and y corner radii.
			canvas.drawRoundRect(rectF, radius, radius, paint);
			return result;
		}

		@Override
		public String getId() {
			// Appends the rounded pixel radius so transforms with different radii get separate
			// cache entries, e.g. a 12 px radius gives the class name followed by 12.
			return GlideRoundTransform.class.getName() + Math.round(radius);
		}
	}

	private static final class InternalOptions implements RequestManager.DefaultOptions {
		private Drawable loading;
		private Drawable error;
		private RequestListener requestListener;
		public InternalOptions() {

		}

		public void setLoading(Drawable loading) {
			this.loading = loading;
		}

		public InternalOptions(Drawable loading, Drawable error, RequestListener requestListener) {
			this.loading = loading;
			this.error = error;
			this.requestListener = requestListener;
		}

		public void setLoading(Context context, int loadingDrawable) {
			Resources res = context.getResources();
			this.loading = res.getDrawable(loadingDrawable);
		}

		public void setError(Drawable error) {
			this.error = error;
		}

		public void setError(Context context, int errorDrawable) {
			Resources res = context.getResources();
			this.error = res.getDrawable(errorDrawable);
		}

		public void setRequestListener(RequestListener requestListener) {
			this.requestListener = requestListener;
		}

		/**
		 * Runs on each new builder of the manager it is set on and reads the fields at that
		 * moment, so a setter call affects only requests built afterwards.
		 */
		@Override
		public <T> void apply(GenericRequestBuilder<T, ?, ?, ?> builder) {
			builder
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(loading)
					.error(error)
					.listener(requestListener);
		}
	}
}
