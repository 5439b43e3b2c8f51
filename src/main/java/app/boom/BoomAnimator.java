/*
 * Builds one particle burst from a bitmap. It samples a square grid of colors from the image and
 * resets that many sparks from a shared static pool to start near a screen point, each with a
 * random direction, size, alpha and timing. It then records each spark's start values, end values
 * and per-property easing in two Folme states under a per-instance key. initSparks must run first,
 * because it sets the device level that picks the grid size and allocates the pool the constructor
 * reads. Grids of 13, 18 or 23 per side use 169, 324 or 529 of the 676, 1296 or 2116 pooled
 * sparks.
 */
package app.boom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.Log;
import android.view.animation.DecelerateInterpolator;

import app.ads.Strings;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.homepage.cell.view.CellLayout;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.Random;

import app.kotlin.reflect.MergedUtils;

import miuix.animation.Folme;
import miuix.animation.base.AnimConfig;
import miuix.animation.controller.AnimState;
import miuix.animation.utils.EaseManager;

import app.animation.MultiStateTransitionListener;

import miuix.core.util.DeviceCapabilityUtils;

public final class BoomAnimator implements BoomComponent {
    private static final String TAG = "BoomAnimator";
    /**
     * Five dp converted to pixels once, at class load; each spark's size is 0.1 to 0.4 of this
     * value.
     */
    public static final int sparkRadius = MergedUtils.dpToPx(5f, PAApplication.getInstance());

    /**
     * Stays -1 until initSparks stores the device level; the constructor treats any value other
     * than 1 or 2 as the 13-column grid.
     */
    public static int level = -1;
    public static int sparkCount = 18;
    /**
     * Shared by every burst; each constructor resets entries starting at index 0.
     */
    public static Spark[] sparks;
    /**
     * Volatile, so a thread that reads true also sees the pool that initSparks filled before
     * writing it.
     */
    public static volatile boolean initialized = false;

    public final CellLayout cellLayout;
    public final Paint paint = new Paint();
    public final ValueAnimator animator;
    public final int columns, rows; // 列数、行数
    /**
     * Both are fixed per burst: baseIndex is 0 and maxIndex is rows*columns-1, for example 168 on
     * a 13 by 13 grid.
     */
    public final int baseIndex, maxIndex;
    public final Random random = new Random();
    public final String valueKey;                  //tag，用于属性动画
    public final AnimState startState;             //属性动画的初态
    public final AnimState endState;               //属性动画的结态
    public boolean running = false;                //当前动画未在运行
    public float progress;

    /** The draw's range of this burst in the pool (CellLayout.dispatchDraw): baseIndex to maxIndex. */
    public int getStartIndex() {
        return baseIndex;
    }

    public int getEndIndex() {
        // Exclusive end, one past maxIndex: 169 on a 13 by 13 grid.
        return maxIndex + 1;
    }

    /** The burst's clock the draw stamps on each spark: the animator's value. */
    public float getTime() {
        return progress;
    }

    public CellLayout getHost() {
        return cellLayout;
    }

    /**
     * The constructor registers this on the burst's Folme target, with this burst passed in.
     */
    public final MultiStateTransitionListener listener = new MultiStateTransitionListener(this, 6);

    {
        MethodRecorder.i(17882);
        long nanoTime = System.nanoTime();
        // One nanoTime stamp feeds the value key and both state names, so all three share one
        // per-instance value.
        valueKey = Strings.appendLong(nanoTime, "BOOM");
        startState = new AnimState(Strings.appendLong(nanoTime, "BF"));
        endState = new AnimState(Strings.appendLong(nanoTime, "BT"));
        MethodRecorder.o(17882);
    }

    {
        MethodRecorder.i(17881);
        animator = new ValueAnimator();
        animator.setInterpolator(new DecelerateInterpolator(1.5f));
        // Runs from 1 down to 0 over 450 ms and slows toward the end; nothing here starts it.
        animator.setFloatValues(1, 0);
        animator.setDuration(450);
        MethodRecorder.o(17881);
    }

    public BoomAnimator(CellLayout cellLayout, Bitmap bitmap, int[] screenPos) {
        MethodRecorder.i(17883);
        this.cellLayout = cellLayout;
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // 行列数为23、18或13
        if (level == 2) {
            // sqrt(2116) is 46, so the cap of 23 wins and 529 sparks are used.
            columns = rows = Math.min(23, (int) Math.sqrt(2116));
        } else if (level == 1) {
            columns = rows = Math.min(18, (int) Math.sqrt(1296));
        } else {
            columns = rows = Math.min(13, (int) Math.sqrt(676));
        }

        // Splitting each side into columns+2 parts keeps samples inside the image; width 150 with
        // 13 columns gives widFrag 10, so the columns sample x=9 through x=129. Each side must be
        // at least columns+2 pixels for the fragments to be positive.
        int widFrag = bitmapWidth / (columns + 2);
        int heiFrag = bitmapHeight / (rows + 2);

        // 从Bitmap获取所有像素点
        int[] colors = new int[bitmapWidth * bitmapHeight];
        // The stride is bitmapWidth, so pixel (x, y) lands at y*bitmapWidth+x in colors.
        bitmap.getPixels(colors, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);

        // 计算粒子数，用来做合法性检测
        int sparkNum = rows * columns;
        baseIndex = 0;
        maxIndex = sparkNum - 1;
        // If the pool is smaller than the grid, no spark is reset and no Folme state is set, but
        // the paint below is still configured.
        if (sparks.length < sparkNum) {
            Log.i(TAG, "Too many spark");
            MethodRecorder.o(17883);
        } else {
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < columns; c++) {
                    // rows equals columns, so rows*r+c is a row-major index from 0 to maxIndex.
                    Spark spark = sparks[baseIndex + (rows * r + c)];
                    int color = colors[(heiFrag * (r + 1) - 1) * bitmapWidth + (widFrag * (c + 1) - 1)];

                    // 重置粒子：颜色、随机方向，起点由屏幕坐标换算为dp
                    MethodRecorder.i(17871);
                    spark.color = color;
                    spark.progress = 0f;
                    // A uniform angle in [0, 2π) radians; its cosine and sine are cached for the
                    // start offset and the x and y values below.
                    double angle = random.nextFloat() * 2f * 3.1415927f;
                    spark.cosAngle = Math.cos(angle);
                    spark.sinAngle = Math.sin(angle);
                    spark.delay = random.nextFloat() * 1000f;
                    spark.followRate = 1f;
                    float distanceRandom = random.nextFloat();
                    MethodRecorder.i(17872);
                    MethodRecorder.o(17872);
                    // The start lies width/22 to width/20 from the screen point; a 150-pixel
                    // bitmap gives about 6.8 to 7.5 pixels.
                    float distance = bitmapWidth / (distanceRandom * 2f + 20f);
                    MethodRecorder.i(17873);
                    Context context = PAApplication.getInstance();
                    float pixelX = (float) spark.cosAngle * distance + screenPos[0];
                    MethodRecorder.i(444);
                    // Pixels to dp, rounded for positive values: 301 px at density 3 gives
                    // (int)(100.33+0.5) = 100.
                    int dpX = (int) (pixelX / context.getResources().getDisplayMetrics().density + 0.5f);
                    MethodRecorder.o(444);
                    spark.x = dpX;
                    Context context1 = PAApplication.getInstance();
                    float pixelY = distance * (float) spark.sinAngle + screenPos[1];
                    MethodRecorder.i(444);
                    int dpY = (int) (pixelY / context1.getResources().getDisplayMetrics().density + 0.5f);
                    MethodRecorder.o(444);
                    spark.y = dpY;
                    MethodRecorder.o(17873);
                    MethodRecorder.o(17871);

                    // 配置粒子的属性动画
                    long startDelay = (long) (random.nextFloat() * 50f);
                    MethodRecorder.i(17889);
                    float initialAlpha = random.nextFloat() * 0.3f + 0.7f;
                    // The field alpha holds the radius, not opacity: 0.1 to 0.4 of sparkRadius,
                    // also kept in initialSize so the fade can scale it down.
                    spark.initialSize = spark.alpha = (random.nextFloat() * 0.3f + 0.1f) * sparkRadius;
                    // alpha2 starts in [0.7, 1.0); SparkProperty subtracts the fade progress from
                    // it.
                    spark.alpha2 = initialAlpha;
                    spark.initialAlpha = initialAlpha;
                    float startX = spark.x;
                    // Both states are shared by every spark of this burst; each spark adds its own
                    // three properties, so one state holds all rows*columns sparks.
                    AnimState state = startState.add(spark.xProperty, startX);
                    double startY = spark.y;
                    state.add(spark.yProperty, startY).add(spark.visPerProperty, 0.0);
                    // x, y and visPer all end at 1.0; for visPer that is the fully faded progress
                    // in SparkProperty.
                    endState.add(spark.xProperty, 1.0).add(spark.yProperty, 1.0).add(spark.visPerProperty, 1.0);
                    MethodRecorder.i(17888);
                    // Duration falls in [70, 670).
                    float duration = random.nextFloat() * 600f + 70f;
                    MethodRecorder.o(17888);
                    spark.duration = duration;
                    // x and y share this easing; its single parameter is random in [-0.1, 0.9).
                    EaseManager.EaseStyle moveStyle = EaseManager.getStyle(-4, new float[]{random.nextFloat() - 0.1f});
                    AnimConfig config = endState.getConfig();
                    EaseManager.EaseStyle fadeStyle = EaseManager.getStyle(16, new float[]{700f});
                    // x and y get the random 0 to 50 ms delay plus values scaled by duration along
                    // cos and sin, with 30 added for x. The fade waits 200 - duration/5 ms, for
                    // example 100 ms when duration is 500, and this stays positive because
                    // duration is below 670.
                    config.setSpecial(spark.xProperty, moveStyle, startDelay, new float[]{(float) ((spark.duration + 30f) * spark.cosAngle)})
                            .setSpecial(spark.yProperty, moveStyle, startDelay, new float[]{(float) (spark.duration * spark.sinAngle)})
                            .setSpecial(spark.visPerProperty, fadeStyle, (long) (200f - spark.duration / 5f), new float[0]);
                    MethodRecorder.o(17889);
                }
            }

            //初始化属性动画
            Folme.useValue(valueKey).addListener(listener);
            // Puts every property at its startState value at once, so the sparks sit at their
            // start points before any move toward endState.
            Folme.useValue(valueKey).setTo(startState);
            MethodRecorder.o(17883);
        }

        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
    }

    public static void initSparks() {
        MethodRecorder.i(17891);
        MethodRecorder.i(17892);
        level = DeviceCapabilityUtils.getDeviceLevel();
        if (level == 2) {
            // 46², 36² and 26² sparks, each at least the square of the grid side the constructor
            // picks for the same level.
            sparkCount = 2116;
        } else if (level == 1) {
            sparkCount = 1296;
        } else {
            sparkCount = 676;
        }
        MethodRecorder.o(17892);
        MethodRecorder.i(17893);
        sparks = new Spark[sparkCount];
        for (int i = 0; i < sparks.length; i++) {
            // The index becomes the spark's id, which its three property names are built from.
            sparks[i] = new Spark(i);
        }
        MethodRecorder.o(17893);
        // Written last, so this volatile write publishes the filled pool.
        initialized = true;
        MethodRecorder.o(17891);
    }
}
