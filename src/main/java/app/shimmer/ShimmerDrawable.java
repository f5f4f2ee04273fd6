/*
 * Paints an animated shimmer: a linear or radial gradient shader fills the drawable's rectangle
 * and is slid across it on each animation frame. updateShader builds the gradient from the Shimmer
 * config and the current size. onBoundsChange rebuilds it and then tries to start the animator.
 * draw turns the animator's fraction into a rotation plus a translation and applies them as the
 * shader's local matrix. config and shimmerAnimator are public, nullable and never assigned in
 * this class; without an animator, draw paints a still gradient, and without a config or shader it
 * paints nothing.
 */
package app.shimmer;

import app.dispatch2.MediaUtilityHub;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.shimmer.Shimmer;

public final class ShimmerDrawable extends Drawable {
    /**
     * Holds the current size moved to the origin, so drawing and the rotation pivot use local
     * coordinates whatever the drawable's offset.
     */
    public final Rect bounds;
    @Nullable
    public Shimmer config;
    public final Matrix matrix;
    public final Paint paint;
    @Nullable
    public ValueAnimator shimmerAnimator;
    public final UpdateListener updateListener;

    /**
     * Asks for a redraw on every animator frame. invalidateSelf reaches a view only through the
     * drawable's callback, which is why startAnimation also requires a callback.
     */
    public final class UpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public final void onAnimationUpdate(ValueAnimator animation) {
            ShimmerDrawable.this.invalidateSelf();
        }
    }

    public final void startAnimation() {
        // Starts only if an animator and a config exist, the config enables auto start, the
        // animator is not already started, and a callback is attached. Otherwise nothing happens,
        // so repeating the call on every bounds change is harmless.
        if (this.shimmerAnimator != null && !this.shimmerAnimator.isStarted() && this.config != null && this.config.autoStart && getCallback() != null) {
            this.shimmerAnimator.start();
        }
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    public ShimmerDrawable() {
        this.updateListener = new UpdateListener();
        this.paint = new Paint();
        this.bounds = new Rect();
        this.matrix = new Matrix();
        this.paint.setAntiAlias(true);
    }

    @Override
    public final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        int boundsWidth = bounds.width();
        int boundsHeight = bounds.height();
        this.bounds.set(0, 0, boundsWidth, boundsHeight);
        // The shader is rebuilt before the start attempt because the gradient's size comes from
        // the new bounds.
        updateShader();
        startAnimation();
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        if (this.config != null) {
            Shader shader = this.paint.getShader();
            if (shader != null) {
                // The tilt widens the travel span. With tilt 20 and bounds 200x100, tan is about
                // 0.364, so translateHeight is 100 + 200 * 0.364 = 172.8 and translateWidth is 200
                // + 100 * 0.364 = 236.4.
                float tiltTan = (float) Math.tan(Math.toRadians(this.config.tilt));
                float translateHeight = this.bounds.height() + this.bounds.width() * tiltTan;
                float translateWidth = this.bounds.width() + this.bounds.height() * tiltTan;
                float animatedFraction = this.shimmerAnimator != null ? this.shimmerAnimator.getAnimatedFraction() : 0.0f;
                float translateX;
                float translateY;
                // Move the gradient across the bounds along the configured direction
                switch (this.config.direction) {
                    case 1:
                        translateY = MediaUtilityHub.scaleOffsetFloat(translateHeight, -translateHeight, animatedFraction, -translateHeight);
                        translateX = 0.0f;
                        break;
                    case 2:
                        translateX = MediaUtilityHub.scaleOffsetFloat(-translateWidth, translateWidth, animatedFraction, translateWidth);
                        translateY = 0.0f;
                        break;
                    case 3:
                        translateY = MediaUtilityHub.scaleOffsetFloat(-translateHeight, translateHeight, animatedFraction, translateHeight);
                        translateX = 0.0f;
                        break;
                    default:
                        translateX = MediaUtilityHub.scaleOffsetFloat(translateWidth, -translateWidth, animatedFraction, -translateWidth);
                        translateY = 0.0f;
                        break;
                }
                // The rotation is set about the centre, and the translation is applied after it
                // with postTranslate. The shift therefore runs along canvas axes, not along the
                // tilted ones.
                this.matrix.reset();
                this.matrix.setRotate(this.config.tilt, this.bounds.width() / 2.0f, this.bounds.height() / 2.0f);
                this.matrix.postTranslate(translateX, translateY);
                this.paint.getShader().setLocalMatrix(this.matrix);
                canvas.drawRect(this.bounds, this.paint);
            }
        }
    }

    @Override
    public final int getOpacity() {
        // Opaque unless a config exists and enables clipToChildren or alphaShimmer.
        if (this.config == null || !(this.config.clipToChildren || this.config.alphaShimmer)) {
            return PixelFormat.OPAQUE;
        }
        return PixelFormat.TRANSLUCENT;
    }

    public final void updateShader() {
        Rect bounds = getBounds();
        int boundsWidth = bounds.width();
        int boundsHeight = bounds.height();
        // A zero width or height, or no config, keeps the previous shader.
        if (boundsWidth != 0 && boundsHeight != 0 && this.config != null) {
            // A fixed size wins when positive. Otherwise a ratio applies: widthRatio 0.5 on a 200
            // pixel width gives 100.
            int width = this.config.fixedWidth > 0 ? this.config.fixedWidth : Math.round(this.config.widthRatio * boundsWidth);
            int height = this.config.fixedHeight > 0 ? this.config.fixedHeight : Math.round(this.config.heightRatio * boundsHeight);
            Shader linearGradient;
            switch (this.config.shape) {
                case 1:
                    // The radius reaches the gradient box's corners. For 100x60 it is 100 / 1.414,
                    // about 70.7.
                    linearGradient = new RadialGradient(width / 2.0f, height / 2.0f, (float) (Math.max(width, height) / Math.sqrt(2.0d)), this.config.colors, this.config.positions, Shader.TileMode.CLAMP);
                    break;
                default:
                    // Directions 1 and 3 are the vertical cases in draw, so their gradient runs
                    // down the height; the others run across the width.
                    boolean vertical = this.config.direction == 1 || this.config.direction == 3;
                    int endX;
                    if (vertical) {
                        endX = 0;
                    } else {
                        endX = width;
                    }
                    int endY;
                    if (vertical) {
                        endY = height;
                    } else {
                        endY = 0;
                    }
                    linearGradient = new LinearGradient(0.0f, 0.0f, endX, endY, this.config.colors, this.config.positions, Shader.TileMode.CLAMP);
                    break;
            }
            this.paint.setShader(linearGradient);
        }
    }
}
