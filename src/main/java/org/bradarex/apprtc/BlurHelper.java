package org.bradarex.apprtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSInvalidStateException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * A helper class for blurring an image using Android's Renderscript framework.
 */
public class BlurHelper {
    /**
     * The RenderScript context is static and shared by every BlurHelper; init must run before
     * blur, which uses it directly.
     */
    private static RenderScript rs;
    private ScriptIntrinsicBlur scriptIntrinsicBlur;
    private Allocation outAllocation;
    private int widthLastImage = -1;
    private int heightLastImage = -1;

    // initialize renderscript only one time
    public static void init(Context context) {
        // Later calls keep the first context; the application context keeps an Activity from being
        // held by the static field.
        if(rs == null) {
            rs = RenderScript.create(context.getApplicationContext());
        }
    }

    /**
     * Blurs the given Bitmap image
     *
     * @param bitmap image to blur. It will be overwritten.
     * @param radius Radius (<25)
     */
    public void blur(final Bitmap bitmap, int radius) {
        if(scriptIntrinsicBlur == null) {
            scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        }
        Allocation inAllocation = Allocation.createFromBitmap(rs, bitmap);
        // The output allocation is reused while the bitmap size stays the same; a new width or
        // height destroys it so it is recreated with the matching type.
        if(bitmap.getWidth() != widthLastImage || bitmap.getHeight() != heightLastImage) {
            // size doesn't match, destroy the (maybe existing) allocation
            if(outAllocation != null) {
                try {
                    outAllocation.destroy();
                } catch (RSInvalidStateException ignored) {
                }
                outAllocation = null;
            }
        }
        if(outAllocation == null) {
            // create allocation from input allocation if needed
            outAllocation = Allocation.createTyped(rs, inAllocation.getType());
            widthLastImage = bitmap.getWidth();
            heightLastImage = bitmap.getHeight();
        }
        // setRadius must come before forEach; ScriptIntrinsicBlur throws for radii outside 0 <
        // radius <= 25.
        scriptIntrinsicBlur.setRadius(radius);
        scriptIntrinsicBlur.setInput(inAllocation);
        scriptIntrinsicBlur.forEach(outAllocation);
        try {
            outAllocation.copyTo(bitmap);
        } catch (Exception e) {
            // failures while copying back are ignored
        }
        try {
            inAllocation.destroy();
        } catch (RSInvalidStateException ignored) {
        }
    }

    /**
     * Frees only the cached output allocation; the shared RenderScript context and the blur script
     * are kept.
     */
    public void release() {
        if(outAllocation != null) {
            try {
                outAllocation.destroy();
            } catch (RSInvalidStateException ignored) {
            }
            outAllocation = null;
        }
    }
}
