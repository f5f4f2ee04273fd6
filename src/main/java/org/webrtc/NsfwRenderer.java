/*
 * Feeds incoming video frames to an NsfwImageProcessor on a background thread. onFrame retains
 * each frame and posts it to a handler thread, which drops it while disabled or converts it to an
 * I420 buffer. That buffer goes into a one-slot mailbox, where a newer frame replaces and releases
 * an older one. A processing thread takes each buffer and passes it with its size and rotation to
 * the processor. release disables the renderer, stops the handler thread and tells the processing
 * thread to stop, which then releases the processor.
 */
package org.webrtc;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;

import com.google.firebase.samples.apps.mlkit.FrameMetadata;
import com.google.firebase.samples.apps.mlkit.NsfwImageProcessor;

import java.util.concurrent.CountDownLatch;

import org.bradarex.apprtc.NsfwFileUploadHelper;

public class NsfwRenderer implements VideoSink {
    private static final String TAG = "NsfwRenderer";
    /**
     * Starts true; read by the render thread for each frame.
     */
    private boolean enabled;
    /**
     * Created in the constructor after the processing thread starts; that thread touches it only
     * on a frame or a stop request, and neither can come before construction ends.
     */
    private NsfwImageProcessor frameProcessor;
    private Thread processingThread;
    private FrameProcessingRunnable processingRunnable = new FrameProcessingRunnable();
    /**
     * Held by the processing thread around each process call.
     */
    private final Object processorLock = new Object();
    private final HandlerThread renderThread = new HandlerThread(TAG);
    private final Handler renderThreadHandler;
    private YuvConverter yuvConverter;

    public class FrameProcessingRunnable implements Runnable {
        private final Object lock = new Object();
        private boolean active = true;
        int height;
        /**
         * Newest frame not yet taken; null when the slot is empty.
         */
        private VideoFrame.I420Buffer pendingFrameData;
        int rotation;
        int width;

        public FrameProcessingRunnable() {
        }

        public void release() {
        }

        @Override
        @SuppressLint({"InlinedApi"})
        public void run() {
            while (true) {
                VideoFrame.I420Buffer frameData;
                synchronized (this.lock) {
                    while (this.active && this.pendingFrameData == null) {
                        try {
                            this.lock.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    if (!this.active) {
                        if (this.pendingFrameData != null) {
                            this.pendingFrameData.release();
                            this.pendingFrameData = null;
                        }
                        // Released on this same thread after the loop ends, so no process call can
                        // overlap it.
                        NsfwRenderer.this.frameProcessor.release();
                        return;
                    }
                    // Taking the buffer clears the slot, so setNextFrame will not release it
                    // afterwards.
                    frameData = this.pendingFrameData;
                    this.pendingFrameData = null;
                }
                try {
                    synchronized (NsfwRenderer.this.processorLock) {
                        FrameMetadata metadata = new FrameMetadata.Builder().setWidth(this.width).setHeight(this.height).setRotation(this.rotation).build();
                        NsfwRenderer.this.frameProcessor.process(frameData, metadata);
                    }
                } catch (Throwable ignored) {
                    // A failed frame is dropped; processing continues with the next one.
                }
            }
        }

        public void setActive(boolean threadActive) {
            synchronized (this.lock) {
                this.active = threadActive;
                this.lock.notifyAll();
            }
        }

        /**
         * Replaces and releases any frame not yet taken, so only the latest frame reaches the
         * processor.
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

    /**
     * Arguments other than sharedContext are passed unchanged to the NsfwImageProcessor. The
     * constructor blocks until the YUV converter exists on the render thread.
     */
    public NsfwRenderer(EglBase.Context sharedContext, NsfwImageProcessor.NsfwImageEvents nsfwImageEvents, long millis, String apiUrl, boolean uploadOnAlert, float nsfwThresh, float drawnThresh, boolean saveToDisk, NsfwFileUploadHelper nsfwFileUploadHelper) {
        this.renderThread.start();
        this.renderThreadHandler = new Handler(this.renderThread.getLooper());
        this.enabled = true;
        this.processingThread = new Thread(this.processingRunnable);
        this.processingRunnable.setActive(true);
        this.processingThread.start();
        this.frameProcessor = new NsfwImageProcessor(nsfwImageEvents, millis, apiUrl, uploadOnAlert, nsfwThresh, drawnThresh, saveToDisk, nsfwFileUploadHelper);
        ThreadUtils.invokeAtFrontUninterruptibly(this.renderThreadHandler, new Runnable() {
            @Override
            public void run() {
                NsfwRenderer.this.yuvConverter = new YuvConverter();
            }
        });
    }

    private void handleFrame(VideoFrame frame) {
        renderFrameOnRenderThread(frame);
    }

    /**
     * Runs on the render thread; frames already queued run after it and are released, since the
     * renderer is disabled. The latch is counted down last, so release returns only after the
     * processing thread has been told to stop.
     */
    private void releaseOnRenderThread(CountDownLatch cleanupBarrier) {
        this.yuvConverter.release();
        this.enabled = false;
        this.renderThread.quitSafely();
        this.processingRunnable.setActive(false);
        cleanupBarrier.countDown();
    }

    /**
     * Runs on the render thread; the retained frame is released on both paths, and the converted
     * buffer passes to the processing thread.
     */
    private void renderFrameOnRenderThread(VideoFrame frame) {
        if (!this.enabled) {
            frame.release();
            return;
        }
        VideoFrame.I420Buffer i420 = frame.getBuffer().toI420();
        frame.release();
        if (i420 == null) {
            return;
        }
        this.processingRunnable.setNextFrame(i420, i420.getWidth(), i420.getHeight(), frame.getRotation());
    }

    @Override
    public void onFrame(final VideoFrame frame) {
        // Retained for the posted task, which releases it on the render thread.
        frame.retain();
        this.renderThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                NsfwRenderer.this.handleFrame(frame);
            }
        });
    }

    /**
     * Blocks until the render thread has run the release step; call it once and not from the
     * render thread, or the posted task cannot run.
     */
    public void release() {
        final CountDownLatch cleanupBarrier = new CountDownLatch(1);
        this.renderThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                NsfwRenderer.this.releaseOnRenderThread(cleanupBarrier);
            }
        });
        ThreadUtils.awaitUninterruptibly(cleanupBarrier);
    }

    /**
     * Disabling only drops frames at the render-thread step; a frame already waiting in the slot
     * is still processed.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
