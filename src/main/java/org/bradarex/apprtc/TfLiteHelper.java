package org.bradarex.apprtc;

import app.dispatch2.MediaUtilityHub;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.tflite.client.TfLiteInitializationOptions;
import com.google.android.gms.tflite.gpu.support.TfLiteGpu;
import com.google.android.gms.tflite.java.TfLite;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Helper class to initialize TensorFlow Lite with or without GPU support.
 */
public class TfLiteHelper {
    private static final String TAG = "TfLiteHelper";
    /**
     * These static flags are shared by both initialize methods. Whichever call starts first wins,
     * and the other returns early until a failure clears initializing.
     */
    private static boolean initializing = false;
    private static boolean initialized = false;
    /**
     * Stays null until an initialization succeeds; failures leave it null.
     */
    private static Boolean gpuDelegateAvailable = null;

    /**
     * Initialize TensorFlow Lite with GPU support if available.
     *
     * @param context Application context.
     */
    public static void initialize(Context context) {
        // Repeat calls do nothing while a start is pending or after a success.
        if (initialized || initializing) {
            return;
        }
        initializing = true;

        // The GPU check runs first because its result decides setEnableGpuDelegateSupport.
        try {
            // Check for GPU delegate availability
            TfLiteGpu.isGpuDelegateAvailable(context.getApplicationContext())
                .addOnSuccessListener(gpuAvailable -> {
                    // Now initialize TFLite (after we know GPU availability)
                    try {
                        TfLite.initialize(context.getApplicationContext(),
                            TfLiteInitializationOptions.builder()
                                .setEnableGpuDelegateSupport(gpuAvailable)
                                .build())
                            .addOnSuccessListener(aVoid -> {
                                // On the GPU path these three fields are set only here, after
                                // TfLite.initialize reports success.
                                gpuDelegateAvailable = gpuAvailable;
                                initialized = true;
                                initializing = false;
                            })
                            .addOnFailureListener(TfLiteHelper::handleInitializeFailure);
                    } catch (Exception e) {
                        // Only exceptions thrown synchronously are reported to Crashlytics.
                        // Failures delivered through a failure listener just reset the flag.
                        handleInitializeFailure(e);
                        FirebaseCrashlytics.getInstance()
                            .recordException(new Exception(MediaUtilityHub.appendMessage(e,
                                new StringBuilder("TfLite.initialize: "))));
                    }
                })
                .addOnFailureListener(TfLiteHelper::handleGpuCheckFailure);
        } catch (Exception e) {
            handleGpuCheckFailure(e);
            FirebaseCrashlytics.getInstance()
                .recordException(new Exception(MediaUtilityHub.appendMessage(e,
                    new StringBuilder("TfLiteGpu.isGpuDelegateAvailable: "))));
        }
    }

    /**
     * Initialize TensorFlow Lite without GPU support.
     *
     * @param context Application context.
     */
    public static void initializeWithoutGpuSupport(Context context) {
        if (initialized || initializing) {
            return;
        }

        initializing = true;

        try {
            TfLite.initialize(context.getApplicationContext(),
                TfLiteInitializationOptions.builder().build())
                .addOnSuccessListener(aVoid -> {
                    // No GPU support was requested, so the delegate is recorded as unavailable.
                    gpuDelegateAvailable = false;
                    initialized = true;
                    initializing = false;
                    // TensorFlow Lite initialized without GPU support
                })
                .addOnFailureListener(TfLiteHelper::handleInitializeWithoutGpuFailure);
        } catch (Exception e) {
            handleInitializeWithoutGpuFailure(e);
            FirebaseCrashlytics.getInstance()
                .recordException(new Exception(MediaUtilityHub.appendMessage(e,
                    new StringBuilder("TfLite.initialize: "))));
        }
    }

    /**
     * Every failure handler clears initializing so that a later call can try again, and
     * initialized stays false.
     */
    private static void handleGpuCheckFailure(@NonNull Exception e) {
        initializing = false;
        // Failed to check GPU availability
    }

    private static void handleInitializeFailure(@NonNull Exception e) {
        initializing = false;
        // Failed to initialize TensorFlow Lite
    }

    private static void handleInitializeWithoutGpuFailure(@NonNull Exception e) {
        initializing = false;
        // Failed to initialize TensorFlow Lite without GPU support
    }

    /**
     * Check if TensorFlow Lite is initialized.
     *
     * @return true if TFLite is initialized, false otherwise.
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Check if GPU delegate is available.
     *
     * @return true if GPU delegate is available, false if not, null before initialization.
     */
    public static Boolean isGpuDelegateAvailable() {
        return gpuDelegateAvailable;
    }
}
