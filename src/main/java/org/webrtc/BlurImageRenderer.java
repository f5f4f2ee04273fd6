/*
 * Turns incoming video frames into blurred bitmaps and hands each one to a listener, working
 * across two threads. onFrame retains each frame and posts it to a handler thread, which drops it
 * while disabled or converts it to an I420 buffer. That buffer goes to a processing thread through
 * a one-slot mailbox, where a newer frame replaces and releases an older one. The processing
 * thread rotates the buffer, converts it to 4-byte pixels, fills a pooled bitmap (the full frame
 * when local, the centre third when remote), blurs it and reports it. release stops both threads
 * and waits for the handler thread's part.
 */
package org.webrtc;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;

import com.google.firebase.samples.apps.mlkit.FrameMetadata;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CountDownLatch;

import buffers.BufferPoolWrapper;
import dispatch.SingleArgTask;
import media.frame.BitmapFrame;
import media.frame.BufferAllocator;
import media.frame.FrameBuilder;
import media.frame.Plane;
import media.frame.PlaneSize;
import org.bradarex.apprtc.BitmapQueue;
import org.bradarex.apprtc.BlurHelper;

public class BlurImageRenderer implements VideoSink {
    private static final String TAG = "BlurImageRenderer";
    /**
     * Reused output of the colour conversion, sized to the rotated frame and replaced only when
     * that size changes.
     */
    private BitmapFrame abgrBuffer;
    /**
     * Direct, native-order copy of abgrBuffer's bytes used to fill bitmaps; its capacity is width
     * * height * 4 of the current output.
     */
    private ByteBuffer abgrByteBuffer;
    /**
     * Fixed per renderer, so every frame takes the same branch of generateBitmap and the bitmap
     * queue and pixel array are never shared between full-size and cropped output.
     */
    private final boolean isLocal;
    private Thread processingThread;
    private BlurImageRendererEvents events;
    private BlurHelper blurHelper = new BlurHelper();
    /**
     * Remote-only full-size scratch bitmap that is cropped after each fill.
     */
    private Bitmap bitmapBeforeCrop;
    /**
     * Pool of output bitmaps sized to what is handed out: the full frame when local, the crop when
     * remote. It is released and rebuilt whenever that size changes.
     */
    public BitmapQueue bitmapQueue;
    /**
     * Read by the render thread for each frame; local renderers start disabled and remote ones
     * start enabled.
     */
    private boolean enabled;
    private FrameProcessingRunnable processingRunnable;
    /**
     * Held by the processing thread around each frame's conversion, blur and callback.
     */
    private final Object processorLock = new Object();
    private final HandlerThread renderThread;
    private final Handler renderThreadHandler;
    /**
     * Row buffer for copying the crop into a queued bitmap, allocated together with the remote
     * bitmap queue so its length is cropWidth * cropHeight.
     */
    private int[] pixels;
    private YuvConverter yuvConverter;

    /**
     * One-slot handoff between the render thread and the processing thread; lock guards the slot,
     * the size and rotation fields, and active.
     */
    public class FrameProcessingRunnable implements Runnable {
        int height;
        /**
         * Newest frame not yet taken, owned here until it is taken or released; null when the slot
         * is empty.
         */
        private VideoFrame.I420Buffer pendingFrameData;
        int rotation;
        int width;
        private final Object lock = new Object();
        private boolean active = true;

        public FrameProcessingRunnable() {
        }

        /**
         * Runs on the processing thread at shutdown, closing the conversion frame and releasing
         * the bitmap pool along with the scratch buffers.
         */
        public void release() {
            if (BlurImageRenderer.this.abgrBuffer != null) {
                BlurImageRenderer.this.abgrBuffer.close();
                BlurImageRenderer.this.abgrBuffer = null;
            }
            BlurImageRenderer.this.abgrByteBuffer = null;
            BlurImageRenderer.this.bitmapBeforeCrop = null;
            if (BlurImageRenderer.this.bitmapQueue != null) {
                BlurImageRenderer.this.bitmapQueue.release();
                BlurImageRenderer.this.bitmapQueue = null;
            }
        }

        @Override
        @SuppressLint({"InlinedApi"})
        public void run() {
            // Loops until deactivated or interrupted; an interrupt ends the thread without calling
            // release.
            while (true) {
                VideoFrame.I420Buffer i420Buffer;
                synchronized (this.lock) {
                    while (this.active && this.pendingFrameData == null) {
                        try {
                            this.lock.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    // Checked after waking, so a shutdown request takes precedence over a pending
                    // frame, which is released unprocessed.
                    if (!this.active) {
                        if (this.pendingFrameData != null) {
                            this.pendingFrameData.release();
                            this.pendingFrameData = null;
                        }
                        release();
                        return;
                    }
                    // Taking the buffer and clearing the slot under the lock moves ownership to
                    // this thread, so setNextFrame will not release it.
                    i420Buffer = this.pendingFrameData;
                    this.pendingFrameData = null;
                }
                try {
                    synchronized (BlurImageRenderer.this.processorLock) {
                        FrameMetadata metadata = new FrameMetadata.Builder().setWidth(this.width).setHeight(this.height).setRotation(this.rotation).build();
                        // generateBitmap releases the I420 buffer itself.
                        Bitmap bitmap = BlurImageRenderer.this.generateBitmap(i420Buffer, metadata);
                        // The bitmap handed to blur is the one given to the listener, which is
                        // called on this processing thread rather than the render thread.
                        BlurImageRenderer.this.blurHelper.blur(bitmap, 25);
                        if (BlurImageRenderer.this.events != null) {
                            BlurImageRenderer.this.events.onBlurImageCreated(bitmap, BlurImageRenderer.this.isLocal);
                        }
                    }
                } catch (Throwable ignored) {
                    // A failed frame is dropped; processing continues with the next one.
                }
            }
        }

        /**
         * notifyAll wakes a waiting run loop, so a false value takes effect at once instead of
         * after the next frame.
         */
        public void setActive(boolean active) {
            synchronized (this.lock) {
                this.active = active;
                this.lock.notifyAll();
            }
        }

        /**
         * Takes ownership of data; latest frame wins, so a frame still in the slot is released and
         * replaced and a slow blur drops frames instead of queuing them.
         */
        public void setNextFrame(VideoFrame.I420Buffer data, int width, int height, int rotation) {
            synchronized (this.lock) {
                if (this.pendingFrameData != null) {
                    this.pendingFrameData.release();
                }
                this.pendingFrameData = data;
                this.width = width;
                this.height = height;
                this.rotation = rotation;
                this.lock.notifyAll();
            }
        }
    }

    public interface BlurImageRendererEvents {
        void onBlurImageCreated(Bitmap bitmap, boolean isLocal);
    }

    /**
     * Starts the render and processing threads, then blocks until the YUV converter has been
     * created on the render thread, so it exists before any frame or release task runs there.
     */
    public BlurImageRenderer(EglBase.Context context, BlurImageRendererEvents blurImageRendererEvents, boolean isLocal) {
        this.isLocal = isLocal;
        this.events = blurImageRendererEvents;
        this.enabled = !isLocal;
        this.renderThread = new HandlerThread(TAG);
        this.renderThread.start();
        this.renderThreadHandler = new Handler(this.renderThread.getLooper());
        this.processingRunnable = new FrameProcessingRunnable();
        this.processingThread = new Thread(this.processingRunnable);
        this.processingRunnable.setActive(true);
        this.processingThread.start();
        ThreadUtils.invokeAtFrontUninterruptibly(this.renderThreadHandler, new Runnable() {
            @Override
            public void run() {
                BlurImageRenderer.this.yuvConverter = new YuvConverter();
            }
        });
    }

    /**
     * Runs on the processing thread and returns a bitmap from the pool. A 640x480 frame with
     * rotation 90 yields 480x640 output; a local renderer returns that size and a remote one
     * returns 160x213.
     */
    private Bitmap generateBitmap(VideoFrame.I420Buffer buffer, FrameMetadata frameMetadata) {
        Bitmap queuedBitmap;
        int width = frameMetadata.getWidth();
        int height;
        // Sized for a packed I420 image: a 640x480 frame needs 640 * 480 * 3 / 2 = 460800 bytes.
        ByteBuffer rotatedI420 = JniCommon.nativeAllocateByteBuffer((width * frameMetadata.getHeight() * 3) / 2);
        int strideY = buffer.getStrideY();
        int strideU = buffer.getStrideU();
        int strideV = buffer.getStrideV();
        YuvHelper.I420Rotate(buffer.getDataY(), strideY, buffer.getDataU(), strideU, buffer.getDataV(), strideV, rotatedI420, frameMetadata.getWidth(), frameMetadata.getHeight(), frameMetadata.getRotation());
        // The source buffer is no longer needed once its rotated copy exists.
        buffer.release();
        // Rewound so the converter reads the rotated data from its start.
        rotatedI420.rewind();
        // Width and height swap for frames rotated by 90 or 270 degrees.
        if (frameMetadata.getRotation() % 180 == 0) {
            width = frameMetadata.getWidth();
            height = frameMetadata.getHeight();
        } else {
            width = frameMetadata.getHeight();
            height = frameMetadata.getWidth();
        }
        FrameBuilder convert = FrameBuilder.defaultConverter.convert(rotatedI420, width, height);
        // Reallocated only when the output size changes, closing the old frame; the stride is 4
        // bytes per pixel, so a 480-pixel row takes 1920 bytes.
        if (this.abgrBuffer == null || this.abgrBuffer.width != width || this.abgrBuffer.height != height) {
            if (this.abgrBuffer != null) {
                this.abgrBuffer.close();
            }
            Rect rect = new Rect(0, 0, width, height);
            int stride = width << 2;
            ByteBuffer byteBuffer = BufferAllocator.allocate(BufferPoolWrapper.wrap(new PlaneSize(stride * height)))[0];
            this.abgrBuffer = new BitmapFrame(byteBuffer, new Plane(stride, byteBuffer), width, height, rect, new SingleArgTask(byteBuffer, 5));
        }
        // Writes the converted pixels into abgrBuffer.
        convert.applyTo(this.abgrBuffer);
        // Same size check for the staging buffer: a 480x640 output needs 480 * 640 * 4 = 1228800
        // bytes.
        if (this.abgrByteBuffer == null || this.abgrByteBuffer.capacity() != width * height * 4) {
            this.abgrByteBuffer = ByteBuffer.allocateDirect(width * height * 4);
            this.abgrByteBuffer.order(ByteOrder.nativeOrder());
        }
        // clear resets the position before filling and rewind resets it after, so
        // copyPixelsFromBuffer reads from byte zero.
        this.abgrByteBuffer.clear();
        this.abgrBuffer.readInto(this.abgrByteBuffer);
        this.abgrByteBuffer.rewind();
        // Freed only after readInto, once nothing reads the rotated data; the converter is closed
        // after it.
        JniCommon.nativeFreeByteBuffer(rotatedI420);
        convert.close();
        if (this.isLocal) {
            // Local frames go into the queue at full size, and the queue is rebuilt whenever the
            // frame size changes.
            if (this.bitmapQueue == null || this.bitmapQueue.getWidth() != width || this.bitmapQueue.getHeight() != height) {
                if (this.bitmapQueue != null) {
                    this.bitmapQueue.release();
                }
                this.bitmapQueue = new BitmapQueue(width, height, this.isLocal);
            }
            queuedBitmap = this.bitmapQueue.getFromQueueOrCreateNew();
            queuedBitmap.copyPixelsFromBuffer(this.abgrByteBuffer);
        } else {
            if (this.bitmapBeforeCrop == null || this.bitmapBeforeCrop.getWidth() != width || this.bitmapBeforeCrop.getHeight() != height) {
                this.bitmapBeforeCrop = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            this.bitmapBeforeCrop.copyPixelsFromBuffer(this.abgrByteBuffer);
            // Remote frames keep only the centre third of the image.
            int cropWidth = width / 3;
            int cropHeight = height / 3;
            // For 480x640 output the crop is 160x213 taken from (160, 213), the middle cell of a
            // three-by-three grid.
            Bitmap croppedBitmap = Bitmap.createBitmap(this.bitmapBeforeCrop, cropWidth, cropHeight, cropWidth, cropHeight);
            if (this.bitmapQueue == null || this.bitmapQueue.getWidth() != cropWidth || this.bitmapQueue.getHeight() != cropHeight) {
                if (this.bitmapQueue != null) {
                    this.bitmapQueue.release();
                }
                this.bitmapQueue = new BitmapQueue(cropWidth, cropHeight, this.isLocal);
                // Allocated with the queue, so it always matches the crop size passed to getPixels
                // and setPixels.
                this.pixels = new int[cropWidth * cropHeight];
            }
            queuedBitmap = this.bitmapQueue.getFromQueueOrCreateNew();
            // Pixels travel through the reused int array; the temporary cropped bitmap is recycled
            // once copied.
            croppedBitmap.getPixels(this.pixels, 0, cropWidth, 0, 0, cropWidth, cropHeight);
            queuedBitmap.setPixels(this.pixels, 0, cropWidth, 0, 0, cropWidth, cropHeight);
            croppedBitmap.recycle();
        }
        return queuedBitmap;
    }

    private void handleFrame(VideoFrame videoFrame) {
        renderFrameOnRenderThread(videoFrame);
    }

    /**
     * Runs on the render thread. quitSafely lets the current task finish and then runs the frames
     * already queued, which are released since the renderer is disabled; the latch is counted down
     * last, so release returns only after the processing thread has been told to stop.
     */
    private void releaseOnRenderThread(CountDownLatch countDownLatch) {
        this.yuvConverter.release();
        this.enabled = false;
        this.renderThread.quitSafely();
        this.processingRunnable.setActive(false);
        this.blurHelper.release();
        countDownLatch.countDown();
    }

    /**
     * Runs on the render thread; the retained frame is released on both paths, and the new I420
     * buffer passes to the processing thread, which becomes its owner.
     */
    private void renderFrameOnRenderThread(VideoFrame videoFrame) {
        if (!this.enabled) {
            videoFrame.release();
            return;
        }
        VideoFrame.I420Buffer i420 = videoFrame.getBuffer().toI420();
        videoFrame.release();
        // A failed conversion drops the frame.
        if (i420 == null) {
            return;
        }
        this.processingRunnable.setNextFrame(i420, i420.getWidth(), i420.getHeight(), videoFrame.getRotation());
    }

    @Override
    public void onFrame(final VideoFrame videoFrame) {
        // Retained because the frame is used after onFrame returns; the posted task balances this
        // with a release on the render thread.
        videoFrame.retain();
        this.renderThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                BlurImageRenderer.this.handleFrame(videoFrame);
            }
        });
    }

    /**
     * Blocks the caller until the render thread has run the release step. Call it once and not
     * from the render thread: there the posted task could never run, and after the first call the
     * looper has quit.
     */
    public void release() {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        this.renderThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                BlurImageRenderer.this.releaseOnRenderThread(countDownLatch);
            }
        });
        ThreadUtils.awaitUninterruptibly(countDownLatch);
    }

    /**
     * Only a flag read by the render thread for each frame; disabling drops frames at that step,
     * while a frame already in the processing slot is still blurred.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
