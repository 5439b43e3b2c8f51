package com.mi.ai.search.business.imageSearch.crop.cropview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.ExifInterface
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import app.callback3.ErrorCallback
import com.mi.ai.search.business.imageSearch.crop.AutoCropListener
import dispatch.DispatchRunnable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The image search crop view: shows the picked image fitted into the view, dims it outside a crop
 * frame that the user moves by dragging inside it or resizes by its corners, and cuts the framed
 * part out of the full-size source. Loading and cropping run on [executor] (app.network2's
 * TaskRunnable kinds 3 and 2); once an image is shown, and after each drag of the frame, the
 * auto-crop task (DispatchRunnable kind 25) is posted on [uiHandler].
 */
class CropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    val executor: ExecutorService = Executors.newSingleThreadExecutor()
    val uiHandler = Handler(Looper.getMainLooper())
    val autoCropRunnable = DispatchRunnable(this, 25)
    var autoCropListener: AutoCropListener? = null
    var autoCropDisabled = false
    val isLoadingSource = AtomicBoolean(false)
    val isLoadingSample = AtomicBoolean(false)
    var imageUri: Uri? = null

    /** The crop frame in source pixels; an empty rect frames the whole image. */
    var cropRect = RectF()
    var displayDrawable: Drawable? = null
    var originalDrawable: Drawable? = null

    /** Set when the view was drawn while loading, so it is drawn again when the load ends. */
    var needsInvalidate = false
    val view: View
        get() = this

    private var compressFormat = Bitmap.CompressFormat.JPEG
    private var compressQuality = 100
    private var outputMaxWidth = 0
    private var outputMaxHeight = 0
    private var sourceWidth = 0
    private var sourceHeight = 0
    private var exifRotation = 0
    private val imageRect = RectF()
    private val frameRect = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val density = resources.displayMetrics.density
    private var touchMode = TOUCH_NONE
    private var lastX = 0f
    private var lastY = 0f

    fun setCompressFormat(format: Bitmap.CompressFormat) {
        compressFormat = format
    }

    fun setCompressQuality(quality: Int) {
        compressQuality = quality
    }

    /** Caps the cropped bitmap's width and height; 0 leaves that side unbounded. */
    fun setOutputMaxSize(width: Int, height: Int) {
        outputMaxWidth = width
        outputMaxHeight = height
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        setupLayout()
    }

    override fun onDetachedFromWindow() {
        uiHandler.removeCallbacks(autoCropRunnable)
        super.onDetachedFromWindow()
    }

    /** Fits the image into the view and places the frame over [cropRect] (the whole image when empty). */
    private fun setupLayout() {
        val drawable = displayDrawable ?: return
        val dw = drawable.intrinsicWidth.toFloat()
        val dh = drawable.intrinsicHeight.toFloat()
        val w = (width - paddingLeft - paddingRight).toFloat()
        val h = (height - paddingTop - paddingBottom).toFloat()
        if (dw <= 0f || dh <= 0f || w <= 0f || h <= 0f) return
        val scale = minOf(w / dw, h / dh)
        val left = paddingLeft + (w - dw * scale) / 2f
        val top = paddingTop + (h - dh * scale) / 2f
        imageRect.set(left, top, left + dw * scale, top + dh * scale)
        if (cropRect.isEmpty || sourceWidth <= 0 || sourceHeight <= 0) {
            frameRect.set(imageRect)
        } else {
            val sx = imageRect.width() / sourceWidth
            val sy = imageRect.height() / sourceHeight
            frameRect.set(
                imageRect.left + cropRect.left * sx, imageRect.top + cropRect.top * sy,
                imageRect.left + cropRect.right * sx, imageRect.top + cropRect.bottom * sy
            )
            frameRect.intersect(imageRect)
        }
    }

    /** The frame in source pixels (after the EXIF rotation). */
    private fun actualCropRect(): RectF {
        if (imageRect.isEmpty) return RectF(0f, 0f, sourceWidth.toFloat(), sourceHeight.toFloat())
        val sx = sourceWidth / imageRect.width()
        val sy = sourceHeight / imageRect.height()
        return RectF(
            (frameRect.left - imageRect.left) * sx, (frameRect.top - imageRect.top) * sy,
            (frameRect.right - imageRect.left) * sx, (frameRect.bottom - imageRect.top) * sy
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val loading = isLoadingSource.get() || isLoadingSample.get()
        needsInvalidate = loading
        val drawable = displayDrawable ?: return
        drawable.setBounds(imageRect.left.toInt(), imageRect.top.toInt(), imageRect.right.toInt(), imageRect.bottom.toInt())
        drawable.draw(canvas)
        paint.style = Paint.Style.FILL
        paint.color = OVERLAY_COLOR
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frameRect.top, paint)
        canvas.drawRect(imageRect.left, frameRect.bottom, imageRect.right, imageRect.bottom, paint)
        canvas.drawRect(imageRect.left, frameRect.top, frameRect.left, frameRect.bottom, paint)
        canvas.drawRect(frameRect.right, frameRect.top, imageRect.right, frameRect.bottom, paint)
        if (loading) {
            canvas.drawRect(frameRect, paint)
        }
        paint.style = Paint.Style.STROKE
        paint.color = FRAME_COLOR
        paint.strokeWidth = density
        canvas.drawRect(frameRect, paint)
        paint.style = Paint.Style.FILL
        val r = HANDLE_RADIUS_DP * density
        canvas.drawCircle(frameRect.left, frameRect.top, r, paint)
        canvas.drawCircle(frameRect.right, frameRect.top, r, paint)
        canvas.drawCircle(frameRect.left, frameRect.bottom, r, paint)
        canvas.drawCircle(frameRect.right, frameRect.bottom, r, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (displayDrawable == null || imageRect.isEmpty) return false
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                touchMode = hitTest(x, y)
                lastX = x
                lastY = y
                if (touchMode == TOUCH_NONE) return false
                uiHandler.removeCallbacks(autoCropRunnable)
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                moveFrame(x - lastX, y - lastY)
                lastX = x
                lastY = y
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (touchMode != TOUCH_NONE) {
                    touchMode = TOUCH_NONE
                    cropRect = actualCropRect()
                    uiHandler.postDelayed(autoCropRunnable, AUTO_CROP_DELAY_MS)
                }
            }
        }
        return true
    }

    private fun hitTest(x: Float, y: Float): Int {
        val r = HANDLE_TOUCH_DP * density
        fun near(px: Float, py: Float) = (x - px) * (x - px) + (y - py) * (y - py) <= r * r
        return when {
            near(frameRect.left, frameRect.top) -> TOUCH_LEFT_TOP
            near(frameRect.right, frameRect.top) -> TOUCH_RIGHT_TOP
            near(frameRect.left, frameRect.bottom) -> TOUCH_LEFT_BOTTOM
            near(frameRect.right, frameRect.bottom) -> TOUCH_RIGHT_BOTTOM
            frameRect.contains(x, y) -> TOUCH_MOVE
            else -> TOUCH_NONE
        }
    }

    /** Moves the frame, or one of its corners, by (dx, dy), keeping it inside the image and no smaller than the minimum. */
    private fun moveFrame(dx: Float, dy: Float) {
        val min = minOf(MIN_FRAME_DP * density, imageRect.width(), imageRect.height())
        when (touchMode) {
            TOUCH_MOVE -> {
                val ox = dx.coerceIn(imageRect.left - frameRect.left, imageRect.right - frameRect.right)
                val oy = dy.coerceIn(imageRect.top - frameRect.top, imageRect.bottom - frameRect.bottom)
                frameRect.offset(ox, oy)
            }
            TOUCH_LEFT_TOP -> {
                frameRect.left = (frameRect.left + dx).coerceIn(imageRect.left, frameRect.right - min)
                frameRect.top = (frameRect.top + dy).coerceIn(imageRect.top, frameRect.bottom - min)
            }
            TOUCH_RIGHT_TOP -> {
                frameRect.right = (frameRect.right + dx).coerceIn(frameRect.left + min, imageRect.right)
                frameRect.top = (frameRect.top + dy).coerceIn(imageRect.top, frameRect.bottom - min)
            }
            TOUCH_LEFT_BOTTOM -> {
                frameRect.left = (frameRect.left + dx).coerceIn(imageRect.left, frameRect.right - min)
                frameRect.bottom = (frameRect.bottom + dy).coerceIn(frameRect.top + min, imageRect.bottom)
            }
            TOUCH_RIGHT_BOTTOM -> {
                frameRect.right = (frameRect.right + dx).coerceIn(frameRect.left + min, imageRect.right)
                frameRect.bottom = (frameRect.bottom + dy).coerceIn(frameRect.top + min, imageRect.bottom)
            }
        }
    }

    companion object {
        private const val TAG = "CropImageView"
        private const val OVERLAY_COLOR = 0xAA000000.toInt()
        private const val FRAME_COLOR = 0xFFFFFFFF.toInt()
        private const val HANDLE_RADIUS_DP = 4f
        private const val HANDLE_TOUCH_DP = 24f
        private const val MIN_FRAME_DP = 48f
        private const val AUTO_CROP_DELAY_MS = 500L
        private const val MAX_SOURCE_SIDE = 4096

        /** Shows [drawable] as the view's image, places the frame and posts the auto-crop. */
        fun applyDrawable(view: CropImageView, drawable: Drawable) {
            view.originalDrawable = drawable
            view.displayDrawable = drawable
            view.setupLayout()
            view.invalidate()
            view.uiHandler.removeCallbacks(view.autoCropRunnable)
            view.uiHandler.postDelayed(view.autoCropRunnable, AUTO_CROP_DELAY_MS)
        }

        /** Reads the source's size and EXIF rotation; run before [decodeUri] and [decodeSourceBitmap]. */
        fun prepareUri(view: CropImageView, uri: Uri) {
            val resolver = view.context.contentResolver
            view.exifRotation = try {
                when (resolver.openInputStream(uri)?.use {
                    ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                }) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270
                    else -> 0
                }
            } catch (e: Exception) {
                0
            }
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
            val rotated = view.exifRotation % 180 != 0
            view.sourceWidth = if (rotated) options.outHeight else options.outWidth
            view.sourceHeight = if (rotated) options.outWidth else options.outHeight
        }

        /** Decodes [uri] sampled down to the view's size, for display. */
        fun decodeUri(view: CropImageView, uri: Uri): Bitmap {
            val side = maxOf(view.width, view.height).takeIf { it > 0 }
                ?: view.resources.displayMetrics.let { maxOf(it.widthPixels, it.heightPixels) }
            return decode(view, uri, side)
        }

        /** Decodes the source at up to full size and cuts out the frame, scaled to the output maximum. */
        fun decodeSourceBitmap(view: CropImageView): Bitmap {
            val uri = view.imageUri ?: throw IllegalStateException("no image uri")
            if (view.sourceWidth <= 0 || view.sourceHeight <= 0) prepareUri(view, uri)
            val source = decode(view, uri, MAX_SOURCE_SIDE)
            val crop = if (view.cropRect.isEmpty) {
                RectF(0f, 0f, view.sourceWidth.toFloat(), view.sourceHeight.toFloat())
            } else {
                RectF(view.cropRect)
            }
            val sx = source.width.toFloat() / view.sourceWidth
            val sy = source.height.toFloat() / view.sourceHeight
            val left = (crop.left * sx).toInt().coerceIn(0, source.width - 1)
            val top = (crop.top * sy).toInt().coerceIn(0, source.height - 1)
            val w = (crop.width() * sx).toInt().coerceIn(1, source.width - left)
            val h = (crop.height() * sy).toInt().coerceIn(1, source.height - top)
            var scale = 1f
            if (view.outputMaxWidth > 0 && w > view.outputMaxWidth) scale = view.outputMaxWidth.toFloat() / w
            if (view.outputMaxHeight > 0 && h * scale > view.outputMaxHeight) scale = view.outputMaxHeight.toFloat() / h
            val matrix = Matrix().apply { setScale(scale, scale) }
            return Bitmap.createBitmap(source, left, top, w, h, matrix, true)
        }

        /** Writes [bitmap] to [uri] in the view's compress format and quality (setCompressFormat/-Quality). */
        fun saveBitmap(view: CropImageView, bitmap: Bitmap, uri: Uri) {
            view.context.contentResolver.openOutputStream(uri)?.use {
                bitmap.compress(view.compressFormat, view.compressQuality, it)
            } ?: throw IllegalStateException("cannot write $uri")
        }

        /** Logs a failed crop and hands the error to the callback when it takes errors. */
        fun onLoadError(view: CropImageView, callback: Any?, e: Exception) {
            Log.e(TAG, "crop failed: " + view.imageUri, e)
            if (callback is ErrorCallback) {
                view.post { callback.onError(e) }
            }
        }

        /** Decodes [uri] with its longer side sampled down to about [maxSide], turned by the EXIF rotation. */
        private fun decode(view: CropImageView, uri: Uri, maxSide: Int): Bitmap {
            val resolver = view.context.contentResolver
            val longest = maxOf(view.sourceWidth, view.sourceHeight)
            var sample = 1
            while (longest / (sample * 2) >= maxSide) sample *= 2
            val options = BitmapFactory.Options().apply { inSampleSize = sample }
            val bitmap = resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
                ?: throw IllegalStateException("cannot decode $uri")
            if (view.exifRotation == 0) return bitmap
            val matrix = Matrix().apply { postRotate(view.exifRotation.toFloat()) }
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }

        private const val TOUCH_NONE = 0
        private const val TOUCH_MOVE = 1
        private const val TOUCH_LEFT_TOP = 2
        private const val TOUCH_RIGHT_TOP = 3
        private const val TOUCH_LEFT_BOTTOM = 4
        private const val TOUCH_RIGHT_BOTTOM = 5
    }
}
