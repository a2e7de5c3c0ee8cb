/*
 * Square drawing view that holds at most one image and lets the user move and scale it through
 * MultiTouchController callbacks. onTouchEvent hands every event to the controller, which
 * hit-tests with getDraggableObjectAtPoint, reads the start state with getPositionAndScale and
 * pushes each gesture step to setPositionAndScale. That method forwards to Img.setPos and redraws
 * only when the step is accepted. Img.setPos keeps the image centered and within scale limits, and
 * records accepted values in the static last* fields, which every CropArea instance shares.
 * setWidth and setHeight need to be called before an addImage, since loading fits the image to
 * myWidth and myHeight.
 */
package com.zallalin.aplication.template.customComponents;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.zallalin.aplication.template.activity.EditorActivity;
import com.zallalin.aplication.template.customComponents.MultiTouchController.PointInfo;
import com.zallalin.aplication.template.customComponents.MultiTouchController.PositionAndScale;
import com.zallalin.aplication.template.helpers.ExifUtil;
import com.zallalin.aplication.template.helpers.ImageHelper;

import java.util.Arrays;

// Realizing MultiTouchObjectCanvas interface we will get all callback for gestures
public class CropArea extends View implements MultiTouchController.MultiTouchObjectCanvas<CropArea.Img> {
	static float imageWidth;
	static float imageHeight;
	public static boolean firstCanvasInit = true;
	public static boolean isImageSelected = false;

	/**
	 * Last accepted or selected position, scale and angle. setPos falls back to these when it
	 * rejects a step, and a load restores them when lookAtLastValues is set, then clears that
	 * flag.
	 */
	public static float lastX;
	public static float lastY;

	public static float lastScaleX = 1.0f;
	public static float lastScaleY = 1.0f;

	public static float lastAngle = 0.0f;
	public static boolean lookAtLastValues = false;

	/**
	 * Static, so the value from the most recently run setScale applies to every instance.
	 */
	private static float SCREEN_MARGIN = 100;
	/**
	 * Lower scale bound enforced by setPos; only load(Bitmap) assigns it, as the contain-fit
	 * scale.
	 */
	public float minScale;
	// Image currently placed on the canvas
	Img image;
	public Context context;
	public boolean firstInit;
	// Id of the selected image and next id for creating new image
	int currentImageId = -1;
	int nextImageID = 0;

	// Because this class implements MultiTouchObjectCanvas<Img>, we must
	// override methods:
	// getDraggableObjectAtPoint, selectObject, getPositionAndScale,
	// setPositionAndScale

	private MultiTouchController<Img> multiTouchController = new MultiTouchController<Img>(CropArea.this);

	private PointInfo currTouchPoint = new PointInfo();

	// Bit flags of the touch UI mode
	private static final int UI_MODE_ROTATE = 1, UI_MODE_ANISOTROPIC_SCALE = 2;

	/**
	 * Bit set of the UI_MODE flags, cycled by trackballClicked and read by getPositionAndScale and
	 * Img.setPos.
	 */
	private int UIMode = UI_MODE_ROTATE;
	private Paint linePaintTouchPointCircle = new Paint();

	OnSelectInterface listener;
	/**
	 * Density-based factor from setScale that Img.load uses to size bitmap decoding.
	 */
	float scale = 0;
	public int realWidth = 0;
	public int realHeight = 0;
	public float myHeight;
	public float myWidth;

	public static final int TYPE_PHOTO = 1;
	boolean canTouch = true;
	boolean toast = true;

	public interface OnSelectInterface {
		void onSelectImage(int imageId);
	}

	public CropArea(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// context is assigned before setScale because setScale reads it.
		this.context = context;
		setScale();
		initTouchPointCirclePaint();
	}

	public void initTouchPointCirclePaint() {
		linePaintTouchPointCircle = new Paint();
		linePaintTouchPointCircle.setColor(Color.RED);
		linePaintTouchPointCircle.setStrokeWidth(5);
		linePaintTouchPointCircle.setStyle(Paint.Style.STROKE);
		linePaintTouchPointCircle.setAntiAlias(true);
	}

	public CropArea(Context context) {
		this(context, null);
		this.context = context;
		initTouchPointCirclePaint();
	}

	public void setListener(OnSelectInterface s) {
		listener = s;
	}

	/**
	 * Starts from screen density, doubles it above a 9-inch diagonal and multiplies by 1.5 above 6
	 * inches. Example: 1080×1920 at 480 dpi with density 3 gives a diagonal of about 2203 px, 4.6
	 * in, so scale stays 3, and SCREEN_MARGIN becomes 1080/10 − 10 = 98 by integer division.
	 */
	public void setScale() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		double diagonalSquared = metrics.widthPixels * metrics.widthPixels + metrics.heightPixels * metrics.heightPixels;
		double diagonalPixels = Math.sqrt(diagonalSquared);
		double diagonalInches = diagonalPixels / (double) metrics.densityDpi;
		scale = metrics.density;
		if (diagonalInches > 9) {
			scale = scale * 2;
		} else if (diagonalInches > 6) {
			scale = (float) (scale * 1.5);
		}
		SCREEN_MARGIN = (metrics.widthPixels / 10) - 10;
	}

	public CropArea(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
		setScale();
		initTouchPointCirclePaint();
	}

	public void clearWorkArea() {
		image = null;
		System.gc();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		// Height is forced to the measured width, making the view square.
		setMeasuredDimension(width, width);
	}

	public void setWidth(float centerContainerWidth) {
		myWidth = centerContainerWidth;
	}

	public void setHeight(float centerContainerHeight) {
		myHeight = centerContainerHeight;
	}


	public void loadImages(int[] rez) {


	}

	public Img getImage() {
		return image;
	}

	// This callback called when view is drawing on canvas
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// If there is an image we call its draw(canvas) method

		if (image != null) {
			image.draw(canvas);
		}
	}

	public void trackballClicked() {
		// Cycles 1 → 2 → 0 → 1: rotation with uniform scaling, then separate axis scaling, then
		// neither rotation nor separate scaling.
		UIMode = (UIMode + 1) % 3;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return multiTouchController.onTouchEvent(event);
	}

	// This callback called then size of view change
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}


	// Return the image under the touch point, or null if there is no image
	// there
	@Override
	public Img getDraggableObjectAtPoint(PointInfo pt) {
		float x = pt.getX();
		float y = pt.getY();
		if (image != null) {
			// The hit test uses the drawn rectangle minX..maxY, with its edges counted as inside.
			if (image.containsPoint(x, y))
				return image;
		}
		return null;
	}

	public boolean isImageSelected() {
		return isImageSelected;
	}

	@Override
	public void selectObject(Img img, PointInfo touchPoint) {
		// The touch point is recorded even when nothing was hit.
		currTouchPoint.set(touchPoint);
		if (img != null) {
			currentImageId = img.id;
			if (listener != null)
				listener.onSelectImage(currentImageId);
			// Snapshot of the selected image, so a later rejected setPos reverts to the state at
			// selection.
			lastX = img.getCenterX();
			lastY = img.getCenterY();
			lastScaleX = img.getScaleX();
			lastScaleY = img.getScaleY();
			lastAngle = img.getAngle();
			EditorActivity.LAST_SELECTED = EditorActivity.STICKER;
			isImageSelected = true;
		}
		invalidate();
	}

	public void removeImage() {
		if (image != null) {

			// unload recycles the bitmaps, so this Img cannot be drawn again; nulling image makes
			// onDraw skip it.
			image.unload();

			image = null;
		}
	}

	// Get the current position and scale of the selected image. Called whenever
	// a new image is selected.
	@Override
	public void getPositionAndScale(Img img, PositionAndScale objPosAndScaleOut) {
		// Bit tests choose the flags: UIMode 1 enables uniform scale, taken as the average of
		// scaleX and scaleY, plus rotation; UIMode 2 enables separate scaleX and scaleY with
		// rotation off; UIMode 0 leaves only the uniform-scale flag true.
		objPosAndScaleOut.set(img.getCenterX(), img.getCenterY(), (UIMode & UI_MODE_ANISOTROPIC_SCALE) == 0,
				(img.getScaleX() + img.getScaleY()) / 2, (UIMode & UI_MODE_ANISOTROPIC_SCALE) != 0, img.getScaleX(),
				img.getScaleY(), (UIMode & UI_MODE_ROTATE) != 0, img.getAngle());
	}

	// Set the position and scale of the dragged/stretched image.
	@Override
	public boolean setPositionAndScale(Img img, PositionAndScale newImgPosAndScale, PointInfo touchPoint) {
		currTouchPoint.set(touchPoint);
		// A rejected step leaves the drawn rectangle unchanged, so no redraw is requested.
		boolean ok = img.setPos(newImgPosAndScale);
		if (ok)
			invalidate();
		return ok;
	}

	// Image placed on the crop area
	public class Img {
		public Drawable drawable;
		private int resourceId;
		public int resourceType;
		private boolean firstLoad = true;
		public Matrix mMatrix = new Matrix();
		/**
		 * Values reported to the gesture controller; an accepted setPos stores the view center and
		 * angle 0 here.
		 */
		public float centerX, centerY, scaleX, scaleY, angle;
		/**
		 * Intrinsic size of the loaded drawable in pixels, used by setPos to build the drawn
		 * rectangle.
		 */
		public int width, height;
		float myScale;
		public int displayWidth, displayHeight;
		public Bitmap bitmap;
		private int id;
		public boolean flipY;
		public boolean flipX;
		public int filterPosition = 38;
		public Object characteristic;
		public String path;
		public Bitmap nativeBitmap;

		public boolean isFlipY() {
			return flipY;
		}

		public boolean isFlipX() {
			return flipX;
		}

		/**
		 * On-screen rectangle where the image is drawn and hit-tested; only an accepted setPos
		 * updates it.
		 */
		public float minX, minY, maxX, maxY;

		public Img(int id, Bitmap bmp, int resId, Resources rez, int type, Object characteristic) {
			this.id = id;
			this.bitmap = bmp;
			this.resourceId = resId;
			this.resourceType = type;
			this.firstLoad = true;
			this.characteristic = characteristic;
			this.flipY = false;
			this.flipX = false;
			this.nativeBitmap = null;
			this.filterPosition = 38;
			getMetrics(rez);
		}

		/**
		 * Used by addImage(int, float): leaves type and characteristic unset and sets
		 * filterPosition to -1 instead of 38.
		 */
		public Img(int id, String path, int resId, Resources rez, float myScale) {
			this.id = id;
			this.path = path;
			this.resourceId = resId;
			this.nativeBitmap = null;
			this.filterPosition = -1;
			this.myScale = myScale;
			getMetrics(rez);
		}

		public Img(int id, String path, int resId, Resources rez, int type, Object characteristic) {
			this.id = id;
			this.path = path;
			this.resourceId = resId;
			this.resourceType = type;
			this.characteristic = characteristic;
			this.flipY = false;
			this.flipX = false;
			this.nativeBitmap = null;
			this.filterPosition = 38;
			getMetrics(rez);
		}


		private void getMetrics(Resources r) {
			DisplayMetrics metrics = r.getDisplayMetrics();
			// Orientation decides which side counts as width: a 1080×1920 screen yields 1920×1080
			// in landscape and 1080×1920 in portrait, whichever way the metrics report it.
			displayWidth = r.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math.max(metrics.widthPixels, metrics.heightPixels) : Math.min(metrics.widthPixels, metrics.heightPixels);
			displayHeight = r.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math.min(metrics.widthPixels, metrics.heightPixels) : Math.max(metrics.widthPixels, metrics.heightPixels);

		}


		public void load(Resources r) {
			// firstLoad lets each Img load once; later load calls do nothing.
			if (firstLoad) {
				this.getMetrics(r);
				if (resourceId > 0) {
					// The decode target uses the view's scale field, e.g. 250 × 3 + 0.5 truncates
					// to 750 px; the local scale declared further down shadows the field only from
					// its declaration on.
					bitmap = ImageHelper.decodeSampledBitmapFromResource(r, resourceId, (int) (250 * scale + 0.5f), (int) (250 * scale + 0.5f));
					if (path != null) {
						bitmap = ExifUtil.rotateBitmap(path, bitmap);
					}
				} else {
					bitmap = ImageHelper.decodeSampledBitmapFromResource(path, (int) (125 * scale + 0.5f), (int) (125 * scale + 0.5f));
					if (path != null) {
						bitmap = ExifUtil.rotateBitmap(path, bitmap);
					}
				}
				drawable = new BitmapDrawable(CropArea.this.getResources(), bitmap);
				width = drawable.getIntrinsicWidth();
				height = drawable.getIntrinsicHeight();
				float centerX = myWidth / 2;
				float centerY = myHeight / 2;


				// Cover fit: the larger ratio fills the whole area, e.g. a 500×250 image in
				// 1000×1000 gets max(2, 4) = 4. This path leaves minScale untouched.
				float scale = Math.max(myWidth / width, myHeight / height);

				float scaleX = scale;
				float scaleY = scale;
				firstLoad = false;

				// With firstInit the last position is reused but with the fresh fit scale and
				// angle 0; otherwise position, scale and angle are all restored.
				if (firstInit && lookAtLastValues) {
					setPos(lastX, lastY, scaleX, scaleY, 0f);
					lookAtLastValues = false;

				} else {
					if (lookAtLastValues) {
						setPos(lastX, lastY, lastScaleX, lastScaleY, lastAngle);
						lookAtLastValues = false;
					} else {
						setPos(centerX, centerY, scaleX, scaleY, 0f);
					}
				}
			}
		}

		public void load(Bitmap bmp) {
			if (firstLoad) {
				bitmap = bmp;
				drawable = new BitmapDrawable(CropArea.this.getResources(), bitmap);
				width = drawable.getIntrinsicWidth();
				height = drawable.getIntrinsicHeight();
				float centerX = myWidth / 2;
				float centerY = myHeight / 2;


				// Contain fit: the smaller ratio keeps the whole bitmap visible, e.g. 2000×500 in
				// 1000×1000 gives min(0.5, 2) = 0.5.
				float scale = Math.min(myWidth / (float) width, myHeight / (float) height);

				// minScale takes the plain fit before the factor, so gestures can shrink back to
				// it. characteristic has to hold a Float for this cast; a factor of 1.5 here
				// yields 0.75.
				minScale = scale;
				scale = scale * (float) characteristic;

				float scaleX = scale;
				float scaleY = scale;
				firstLoad = false;
				if (lookAtLastValues) {
					setPos(lastX, lastY, lastScaleX, lastScaleY, lastAngle);
					lookAtLastValues = false;
				} else {
					setPos(centerX, centerY, scaleX, scaleY, 0f);
				}
			}
		}

		public void load(String path) {
			if (firstLoad) {

				// Decoded at 125 × scale pixels; like load(Resources), this path leaves minScale
				// untouched.
				bitmap = ImageHelper.decodeSampledBitmapFromResource(path, (int) (125 * scale + 0.5f), (int) (125 * scale + 0.5f));

				drawable = new BitmapDrawable(CropArea.this.getResources(), bitmap);
				width = drawable.getIntrinsicWidth();

				height = drawable.getIntrinsicHeight();
				float centerX = myWidth / 2;
				float centerY = myHeight / 2;


				float scale = Math.min(myWidth / (float) width, myHeight / (float) height);


				float scaleX = scale;
				float scaleY = scale;
				firstLoad = false;
				if (lookAtLastValues) {
					setPos(lastX, lastY, lastScaleX, lastScaleY, lastAngle);
					lookAtLastValues = false;
				} else {
					setPos(centerX, centerY, scaleX, scaleY, 0f);
				}
			}
		}

		public void unload() {
			// Both bitmaps are recycled and dropped, so from here on draw only logs.
			drawable = null;
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
			if (nativeBitmap != null) {
				nativeBitmap.recycle();
				nativeBitmap = null;
			}
			characteristic = null;
			System.gc();
		}

		public boolean setPos(PositionAndScale newImgPosAndScale) {

			// Outside anisotropic mode the single uniform scale is used for both axes.
			return setPos(newImgPosAndScale.getXOff(), newImgPosAndScale.getYOff(), (UIMode & UI_MODE_ANISOTROPIC_SCALE) != 0 ? newImgPosAndScale.getScaleX() : newImgPosAndScale.getScale(), (UIMode & UI_MODE_ANISOTROPIC_SCALE) != 0 ? newImgPosAndScale.getScaleY() : newImgPosAndScale.getScale(), newImgPosAndScale.getAngle());
		}

		public boolean setPos(float centerX, float centerY, float scaleX, float scaleY, float angle) {

			// Bounds are built around the view's center, not around the requested centerX and
			// centerY, so the image stays centered.
			float halfWidth = myWidth / 2;
			float halfHeight = myHeight / 2;
			float newImageMaxX, newImageMaxY, newImageMinX, newImageMinY;


			// width / 2 is integer division: width 301 with scaleX 2 gives 150 × 2 = 300, so in a
			// 1000-wide view minX is 200 and maxX 800.
			float newImageHalfWidth = (this.width / 2) * scaleX;
			float newImageHalfHeight = (this.height / 2) * scaleY;
			newImageMinX = halfWidth - newImageHalfWidth;
			newImageMinY = halfHeight - newImageHalfHeight;
			newImageMaxX = halfWidth + newImageHalfWidth;
			newImageMaxY = halfHeight + newImageHalfHeight;

			// Outside first init, a rectangle whose far edge falls within SCREEN_MARGIN of the
			// opposite side, e.g. minX above myWidth − SCREEN_MARGIN, is rejected. The stored
			// values revert to the last* snapshot and minX..maxY keep their old values.
			if (!firstInit && ((newImageMinX > myWidth - SCREEN_MARGIN) || (newImageMaxX < SCREEN_MARGIN) || (newImageMinY > myHeight - SCREEN_MARGIN) || (newImageMaxY < SCREEN_MARGIN))) {
				this.centerX = lastX;
				this.centerY = lastY;
				this.scaleX = lastScaleX;
				this.scaleY = lastScaleY;
				this.angle = lastAngle;
				return false;
			}

			// Outside first init, scales outside minScale..3 are rejected the same way; during
			// first init they are clamped below instead.
			if ((scaleX > 3.0f && !firstInit) || (scaleY > 3.0f && !firstInit) || (scaleX < minScale && !firstInit) || (scaleY < minScale && !firstInit)) {
				this.centerX = lastX;
				this.centerY = lastY;
				this.scaleX = lastScaleX;
				this.scaleY = lastScaleY;
				this.angle = lastAngle;
				return false;
			}

			// Accepted values become the new snapshot, but the position recorded is the view
			// center and the angle 0, so no rotation is kept.
			lastX = halfWidth;
			lastY = halfHeight;
			lastScaleX = scaleX;
			lastScaleY = scaleY;

			lastAngle = 0;

			this.centerX = CropArea.this.myWidth / 2;
			this.centerY = CropArea.this.myHeight / 2;


			// When firstInit is false these clamps change nothing, because out-of-range scales
			// were already rejected above.
			this.scaleX = scaleX > 3.0f ? 3.0f : scaleX;
			this.scaleY = scaleY > 3.0f ? 3.0f : scaleY;

			// The minScale floor is applied on top of the clamps to 3 above.
			this.scaleX = this.scaleX < minScale ? minScale : this.scaleX;
			this.scaleY = this.scaleY < minScale ? minScale : this.scaleY;
			this.angle = 0;
			// The rectangle comes from the unclamped scales, so during first init a scale of 4 is
			// drawn at 4 while scaleX stores 3.
			minX = newImageMinX;
			minY = newImageMinY;
			maxX = newImageMaxX;
			maxY = newImageMaxY;

			return true;
		}

		/* test points in local coords ( rotated rectangle ) */

		public boolean pointInRotatedRect(float[] point, RectF myRect, float rot) {

			// Mapping the point through the inverse of the rectangle's rotation about its center
			// reduces the test to an axis-aligned check. The copy leaves the caller's array
			// unchanged, and a failed inversion counts as outside.
			Matrix mapping = new Matrix();
			float rotatedPoint[] = Arrays.copyOf(point, 2);
			mapping.setRotate(rot, myRect.centerX(), myRect.centerY());

			Matrix inverse = new Matrix();
			boolean inside = false;
			if (mapping.invert(inverse)) {
				inverse.mapPoints(rotatedPoint);
				inside = inclusiveContains(myRect, rotatedPoint[0], rotatedPoint[1]);
			}

			return (inside);
		}

		public boolean inclusiveContains(RectF myRect, float Px, float Py) {

			// All four edges count as inside, unlike RectF.contains, which excludes the right and
			// bottom edges.
			if ((Px > myRect.right) || (Px < myRect.left) || (Py > myRect.bottom) || (Py < myRect.top)) {
				return (false);
			} else {
				return (true);
			}
		}

		public boolean containsPoint(float scrnX, float scrnY) {

			// angle is kept in radians while Matrix.setRotate takes degrees, hence the 180/π
			// conversion.
			return (pointInRotatedRect(new float[]{scrnX, scrnY}, new RectF(minX, minY, maxX, maxY), (float) ((angle) * 180 / Math.PI)));
		}

		/* rotate canvas */
		public void draw(Canvas canvas) {
			if (drawable != null) {
				// Rotates about the rectangle's center by translating there, rotating and
				// translating back; save and restore keep the rotation off later drawing.
				canvas.save();
				float midX, midY;
				midX = (maxX + minX) / 2;
				midY = (maxY + minY) / 2;

				// Bounds are truncated to whole pixels.
				drawable.setBounds((int) minX, (int) minY, (int) maxX, (int) maxY);
				canvas.translate(midX, midY);
				canvas.rotate(angle * 180 / (float) Math.PI);
				canvas.translate(-midX, -midY);
				drawable.draw(canvas);
				canvas.restore();
			} else {
				Log.v("testLog", "drawable null");
			}
		}

		public Drawable getDrawable() {
			return drawable;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}

		public float getCenterX() {
			return centerX;
		}

		public float getCenterY() {
			return centerY;
		}

		public float getScaleX() {
			return scaleX;
		}

		public float getScaleY() {
			return scaleY;
		}

		public float getAngle() {
			return angle;
		}

		public float getMinX() {
			return minX;
		}

		public float getMaxX() {
			return maxX;
		}

		public float getMinY() {
			return minY;
		}

		public float getMaxY() {
			return maxY;
		}
	}

	@Override
	public void nothingSelected() {
		// -1 tells the listener that nothing is selected.
		currentImageId = -1;
		if (listener != null)
			listener.onSelectImage(currentImageId);
		isImageSelected = false;
		invalidate();
	}

	public void addImage(int resId, float myScale) {
		// Ids are pre-incremented, so the first image gets id 1; each addImage replaces the
		// current image reference.
		nextImageID++;
		image = new Img(nextImageID, "", resId, context.getResources(), myScale);
		image.load(context.getResources());

		invalidate();
	}

	public void addImage(int resId, int resType, Object characteristic) {
		nextImageID++;
		image = new Img(nextImageID, "", resId, context.getResources(), resType, characteristic);
		image.load(context.getResources());

		invalidate();
	}

	public boolean addImage(Bitmap bmp, int resType, Object characteristic) {
		nextImageID++;
		image = new Img(nextImageID, bmp, 0, context.getResources(), resType, characteristic);
		// Shows the bitmap as given, contain-fitted and multiplied by characteristic; the result
		// is always true.
		image.load(bmp);

		invalidate();
		return true;
	}

	public void addImage(String path, int resType, Object characteristic) {
		nextImageID++;
		// resId -1 sends load to the path branch, and load(String) decodes the file.
		image = new Img(nextImageID, path, -1, context.getResources(), resType, characteristic);
		image.load(path);

		invalidate();
	}

}
