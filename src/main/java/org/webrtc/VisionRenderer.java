package org.webrtc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.google.firebase.samples.apps.mlkit.FrameMetadata;
import com.google.firebase.samples.apps.mlkit.VisionImageProcessor;
import com.google.firebase.samples.apps.mlkit.facedetection.FaceDetectionProcessor;

import java.util.concurrent.CountDownLatch;

/**
 * VideoSink that converts incoming frames to I420 and hands them to a face detection
 * processor running on a background thread.
 */
public class VisionRenderer implements VideoSink {
    private static final String TAG = "VisionRenderer";

    private final Object processorLock = new Object();
    private VisionImageProcessor frameProcessor;
    private YuvConverter yuvConverter;

    private FrameProcessingRunnable processingRunnable = new FrameProcessingRunnable();

    private boolean enabled;

    private Thread processingThread;

    public VisionRenderer(
            EglBase.Context sharedContext,
            FaceDetectionProcessor.FaceDetectionEvents events,
            long timeBetweenFrames,
            Context context)
    {
        // Field initializers run before the constructor body, so renderThread already exists here
        // even though it is declared further down. renderThreadHandler is final and is assigned
        // only on the next line.
        renderThread.start();
        renderThreadHandler = new Handler(renderThread.getLooper());

        enabled = true;

        processingThread = new Thread(processingRunnable);
        processingRunnable.setActive(true);
        processingThread.start();

        frameProcessor = new FaceDetectionProcessor(events, timeBetweenFrames, context);


        // Create the converter on the render thread.
        ThreadUtils.invokeAtFrontUninterruptibly(this.renderThreadHandler, new Runnable() {
            @Override
            public void run() {
                // invokeAtFrontUninterruptibly blocks the constructor until this runs, so
                // yuvConverter is set before any frame can arrive. It is released on this same
                // thread in runRelease.
                yuvConverter = new YuvConverter();
            }
        });

    }

    private final HandlerThread renderThread = new HandlerThread("VisionRenderer");
    private final Handler renderThreadHandler;

    /**
     * Static entry points for the runnables posted by release() and onFrame; both run on
     * renderThread.
     */
    public static void runReleaseOnRenderThread(VisionRenderer renderer, CountDownLatch latch) {
        renderer.runRelease(latch);
    }

    public static void runFrameOnRenderThread(VisionRenderer renderer, VideoFrame frame) {
        renderer.runOnFrame(frame);
    }

    private void runOnFrame(VideoFrame videoFrame) {

        this.renderFrameOnRenderThread(videoFrame);
    }

    private void runRelease(CountDownLatch countDownLatch) {
        // This runs on the render thread, where the converter was created. quitSafely() then stops
        // the looper once the frames still queued have run; disabled, they are only released.
        this.yuvConverter.release();
        this.enabled = false;
        this.renderThread.quitSafely();

        // Wakes the processing loop, which stops frameProcessor and returns. The latch is counted
        // down without waiting for that thread to exit.
        processingRunnable.setActive(false);
        countDownLatch.countDown();
    }

    private void renderFrameOnRenderThread(VideoFrame frame) {
        // Disabled frames are still released to balance the retain in onFrame.
        if(!enabled) {
            frame.release();
            return;
        }

        // Convert texture buffer to I420.
        final VideoFrame.I420Buffer buffer = frame.getBuffer().toI420();
        // The source frame is no longer needed once converted; the I420 buffer is handed on to the
        // processing thread.
        frame.release();

        if(buffer == null) return;


        processingRunnable.setNextFrame(buffer, buffer.getWidth(), buffer.getHeight(), frame.getRotation());
    }


    /**
     * Asynchronously handle the frame data
     */
    public class FrameProcessingRunnable implements Runnable {

        /**
         * Single-slot handoff: only the newest frame is kept, and width, height and rotation
         * describe that frame.
         */
        private final Object lock = new Object();

        private VideoFrame.I420Buffer pendingFrameData;
        private boolean active = true;
        int width;
        int height;
        int rotation;

        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            while(true) {
                VideoFrame.I420Buffer pendingFrameData;
                synchronized(lock) {
                    // An inactive runnable exits even when a frame is pending, and that frame is
                    // released unprocessed.
                    while(active && this.pendingFrameData == null) {
                        try {
                            // Wait for next frame to process.
                            lock.wait();
                        } catch (InterruptedException e) {
                            // Thread interrupted or quit.
                            return;
                        }
                    }

                    if(!active) {
                        // Exit
                        if (this.pendingFrameData != null) {
                            this.pendingFrameData.release();
                            this.pendingFrameData = null;
                        }
                        frameProcessor.stop();
                        return;
                    }

                    // Take the pending frame.
                    pendingFrameData = this.pendingFrameData;
                    // The slot is cleared under the lock so setNextFrame can store the next frame
                    // while this one is processed outside the lock.
                    this.pendingFrameData = null;
                }
                // Any Throwable from processing is swallowed, so one failing frame does not end
                // the loop.
                try {
                    // Process the pending frame
                    synchronized(processorLock) {
                        // Create a metadata for vision
                        FrameMetadata metadata = new FrameMetadata.Builder()
                                                                  .setWidth(width)
                                                                  .setHeight(height)
                                                                  .setRotation(rotation)
                                                                  .build();

                        frameProcessor.process(pendingFrameData, metadata);
                    }
                } catch (Throwable t) {
                }
            }
        }

        public void release() {
        }


        public void setActive(boolean active) {
            synchronized (this.lock) {
                this.active = active;
                // notifyAll wakes run() so it rechecks active.
                this.lock.notifyAll();
            }
        }

        public void setNextFrame(VideoFrame.I420Buffer pendingFrameData,
                                 int width, int height, int rotation) {
            synchronized (this.lock) {

                /* Release the frame that was never processed */
                if (this.pendingFrameData != null) {
                    this.pendingFrameData.release();
                    this.pendingFrameData = null;
                }


                this.pendingFrameData = pendingFrameData;
                this.width = width;
                this.height = height;
                this.rotation = rotation;
                // Wakes run() if it is waiting for a frame.
                this.lock.notifyAll();
            }
        }
    }


    @Override
    public void onFrame(VideoFrame frame) {
        frame.retain();
        // The frame is retained because it is used after onFrame returns, and
        // renderFrameOnRenderThread releases it on every path. Selector 2 falls to
        // PreviewOrFrameTask's default branch, which calls runFrameOnRenderThread.
        this.renderThreadHandler.post(new PreviewOrFrameTask(2, this, frame));
    }

    public void release() {
        final CountDownLatch cleanupBarrier = new CountDownLatch(1);
        this.renderThreadHandler.post(new PreviewOrReleaseTask(1, this, cleanupBarrier));
        // Blocks until runRelease counts the latch down on the render thread. Calling release()
        // from that thread would wait forever, because the posted task could never run. Selector 1
        // reaches PreviewOrReleaseTask's default branch.
        ThreadUtils.awaitUninterruptibly(cleanupBarrier);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
