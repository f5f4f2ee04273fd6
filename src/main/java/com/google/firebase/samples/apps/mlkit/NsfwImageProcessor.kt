/*
 * Scores incoming WebRTC video frames with a TensorFlow Lite model on a dedicated HandlerThread
 * and reports each score through NsfwImageEvents. process() throttles frames by time and by the
 * shouldThrottle flag, then posts each accepted frame to the thread. On that thread the frame is
 * resized, rotated, converted to packed RGB or ABGR, and scored by one of three routines, chosen
 * by the model's input width. A remote frame's score may then be cleared by face detection and
 * handed to an upload helper. Every score is kept in a list, and release() analyzes that list for
 * auto-reporting before it frees the model and buffers on the same thread.
 */
package com.google.firebase.samples.apps.mlkit

import media.frame.BitmapFrame
import media.frame.Plane
import media.frame.PlaneSize
import media.frame.Rgb24Frame
import media.frame.SingleBufferFrame
import media.frame.YuvFrameConverter
import media.frame.BufferAllocator

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.HandlerThread

import androidx.annotation.RequiresApi

import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions

import delegate.AccelerationDelegateFactory

import io.github.crow_misia.libyuv.Yuv

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean

import bufferpool.BufferPoolWrapper

import org.bradarex.apprtc.CallActivity
import org.bradarex.apprtc.Global
import org.bradarex.apprtc.NsfwFileUploadHelper
import org.tensorflow.lite.InterpreterApi
import org.webrtc.JavaI420Buffer
import org.webrtc.JniCommon
import org.webrtc.VideoFrame
import org.webrtc.YuvHelper

import yuvext.FrameGeometry

/** A processor to run NSFW image classification with TensorFlow  */
class NsfwImageProcessor(private val events: NsfwImageEvents, framesPerSecond: Long, private val modelFile: String,
                         private val isLocal: Boolean,
                         private val thresholdClass0: Float,
                         private val thresholdClass1: Float,
                         useDelegate: Boolean,
                         private var fileUploadHelper: NsfwFileUploadHelper?) {

    /**
     * Created asynchronously on the processing thread; while it is null, process() releases every
     * frame.
     */
    private var interpreter: InterpreterApi? = null
    private var faceDetector: FaceDetector? = null
    /**
     * Set by process() before posting a frame and cleared at every exit of
     * processOnProcessingThread, so at most one frame waits or runs at a time; later frames are
     * released while it is true.
     */
    private val shouldThrottle = AtomicBoolean(false)

    /**
     * ABGR frame and its direct byte copy for the OpenNSFW path (256x256, 4 bytes per pixel),
     * created on first use and reused.
     */
    private var abgrBuffer: BitmapFrame? = null
    private var abgrByteBuffer: ByteBuffer? = null

    /**
     * Model-sized ABGR frame used only to build the bitmap handed to the upload helper.
     */
    private var abgrBufferFileSave: BitmapFrame? = null

    private var rgb24Buffer: Rgb24Frame? = null

    /**
     * Packed 3-bytes-per-pixel frame and its direct copy for the 300 and 320 input-width paths;
     * the byte copy holds MODEL_IMAGE_WIDTH * MODEL_IMAGE_HEIGHT * 3 bytes.
     */
    private var rgbRawBuffer: SingleBufferFrame? = null
    private var rgbRawByteBuffer: ByteBuffer? = null

    /**
     * JPEG stream, source bitmap, float input tensor, decode target and decode options for
     * detectInImageOpenNsfw, each allocated once and reused across frames.
     */
    private var byteArrayOutputStream: ByteArrayOutputStream? = null
    private var inputBitmapOpenNsfw: Bitmap? = null
    private var inputBufferOpenNsfw: ByteBuffer? = null
    private var processingStartTime: Long = 0
    private var decodedBitmap: Bitmap? = null
    private var bitmapFactoryOptions: BitmapFactory.Options? = null

    /**
     * Time of the last frame accepted by process(), compared against TIME_BETWEEN_FRAMES.
     */
    private var lastFrameTime: Long = 0
    private var quiting = false
    /**
     * Defaults to 300 until createInterpreter reads the real input shape; the width picks the
     * preprocessing and scoring path: 300, OPEN_NSFW_TENSOR_INPUT_WIDTH (224), or anything else
     * (320 here).
     */
    private var MODEL_IMAGE_WIDTH = 300
    private var MODEL_IMAGE_HEIGHT = 300

    private val thresholdMin : Float

    /**
     * Every score computed on the processing thread is appended, including -1, and is read once in
     * releaseInternal.
     */
    val videoFrameDetectedScoreList = Collections.synchronizedList(ArrayList<Float>())

    /**
     * Both lazy so that init can start the thread before the Handler asks for its looper.
     */
    private val processingThread by lazy {
        HandlerThread("NsfwImageProcessor")
    }
    private val processingThreadHandler by lazy {
        Handler(processingThread.looper)
    }

    /** Minimum interval in milliseconds between processed frames; 0 processes every frame.  */
    private val TIME_BETWEEN_FRAMES: Long

    /**
     * Filled in init from CallActivity.remoteClientId and embedded in the auto-report string.
     */
    var remoteId: String? = null

    /**
     * Sorts the scores in place, highest first, counts those at or above a per-model threshold,
     * and sets Global.reportedUser when the count reaches the cutoff. A cutoff of -1 or an empty
     * list does nothing.
     */
    private fun analyzeScoresAndFinalizeForAutoReport(scores: MutableList<Float>){
        if(Global.cutOffCountedFrameDetectedPerCall_ReportUser == -1 || scores.isEmpty()){
            return
        }

        // Sorting first lets the loop stop at the first 0 score, since only zeros and negatives
        // follow it.
        Collections.sort(scores, Collections.reverseOrder())


        // 320 uses 0.8, 224 uses the OpenNSFW report threshold, and any other width uses 0.89.
        // Example at 300: scores [0.95, 0.9, 0.85, 0] give 2 frames over 0.89, so a cutoff of 2
        // reports "id,1,0.95".
        val threshold = if (MODEL_IMAGE_WIDTH == 320) 0.8F else (if (MODEL_IMAGE_WIDTH == OPEN_NSFW_TENSOR_INPUT_WIDTH) Global.nsfwThresholdOpenYahoo_ReportUser else 0.89F)
        val cutOffFramePerCall = Global.cutOffCountedFrameDetectedPerCall_ReportUser
        var framesOverThreshold = 0
        for (i in scores) {
            if (i == 0f) {
                break
            }
            if (i >= threshold) {
                framesOverThreshold++
            }
        }
        // The report holds the remote id, a literal 1, and the top score (scores[0] after
        // sorting).
        if (framesOverThreshold >= cutOffFramePerCall && remoteId != null && !remoteId!!.isEmpty()) {
            Global.reportedUser = "$remoteId,1,${scores[0]}"
        }
    }

    /**
     * Builds a 256x256 I420 buffer whose Y plane holds one constant byte and whose U and V planes
     * hold another each. It writes strideY*256 luma bytes and strideU*128 bytes per chroma plane,
     * then rewinds every plane so readers start at position 0.
     */
    private fun createDummyI420Buffer(): JavaI420Buffer {
        val buffer = JavaI420Buffer.allocate(256, 256)
        val dataY = buffer.dataY
        val dataU = buffer.dataU
        val dataV = buffer.dataV
        var i = 0
        while (i < buffer.strideY * 256) {
            val colorY = 0x4C.toByte()
            dataY.put(colorY)
            i++
        }
        i = 0
        while (i < buffer.strideU * 128) {
            val colorU = 0x5A.toByte()
            val colorV = 0xF0.toByte()
            dataU.put(colorU)
            dataV.put(colorV)
            i++
        }
        dataY.rewind()
        dataU.rewind()
        dataV.rewind()
        return buffer
    }

    /**
     * Runs on the processing thread from init. If creation throws, the exception is swallowed and
     * interpreter stays null, so process() keeps dropping frames.
     */
    private fun createInterpreter(useDelegate: Boolean) {
        // FROM_SYSTEM_ONLY makes TensorFlow Lite use only the runtime provided by the system, not
        // a bundled one.
        val runtime = InterpreterApi.Options.TfLiteRuntime.FROM_SYSTEM_ONLY
        try {

            if(!useDelegate) {
                interpreter = InterpreterApi.create(File(modelFile), InterpreterApi.Options()
                        .setRuntime(runtime)
                )
            }else{
                val delegateOptions = AccelerationDelegateFactory.Options()
                delegateOptions.useNNAPI = false
                interpreter = InterpreterApi.create(File(modelFile), InterpreterApi.Options()
                        .setRuntime(runtime)
                        .addDelegateFactory(AccelerationDelegateFactory(delegateOptions))
                )
            }


            // The input size comes from tensor dimensions 1 and 2. The thresholds below depend on
            // it, so they are set only after it is read.
            val input = interpreter!!.getInputTensor(0)
            val shape = input.shape()
            MODEL_IMAGE_WIDTH = shape[1]
            MODEL_IMAGE_HEIGHT = shape[2]

            setCommonThresholdForAllModel()
        } catch (e: Exception) {
        }
        return
    }

    /**
     * Publishes blur thresholds for the UI. The default is min(class0, class1) and max + 0.1, so
     * 0.6 and 0.7 give 0.6 and 0.8. The 320 and 224 models override both with their own configured
     * threshold, plus 0.1 for the instant value.
     */
    private fun setCommonThresholdForAllModel(){
        Global.nsfwBlurThresholdForAllModel = Math.min(thresholdClass0, thresholdClass1)
        Global.nsfwBlurThresholdForAllModelInstant = Math.max(thresholdClass0, thresholdClass1) + 0.1f

        if(MODEL_IMAGE_WIDTH == 320 ){
            Global.nsfwBlurThresholdForAllModel = Global.nsfwThresholdConfYOLO
            Global.nsfwBlurThresholdForAllModelInstant = Global.nsfwThresholdConfYOLO + 0.1f
        } else if(MODEL_IMAGE_WIDTH == OPEN_NSFW_TENSOR_INPUT_WIDTH ){
            Global.nsfwBlurThresholdForAllModel = Global.nsfwThresholdOpenYahoo
            Global.nsfwBlurThresholdForAllModelInstant = Global.nsfwThresholdOpenYahoo + 0.1f
        }
    }

    /**
     * Scores a packed RGB frame with the width-300 model, which has four outputs: boxes, classes,
     * scores and a detection count, bound by output index 0 to 3. Boxes are not used. The highest
     * score is kept for class 0 and for class 1 among the first numDetections entries.
     */
    private fun detectInImage(buffer: ByteBuffer): Float {

        val inputs = HashMap<Int, kotlin.Any>()

        // Allocate buffers for each output
        val boxes = Array(1) { Array(10) { FloatArray(4) } }
        val classes = Array(1) { FloatArray(10) }
        val scores = Array(1) { FloatArray(10) }
        val numDetections = FloatArray(1)

        inputs[0] = boxes
        inputs[1] = classes
        inputs[2] = scores
        inputs[3] = numDetections


        // Run inference
        val input = arrayOf<kotlin.Any>(buffer)
        interpreter!!.runForMultipleInputsOutputs(input, inputs)

        var highestScoreSafe = 0f
        var highestScoreUnSafe = 0f
        var i = 0
        while (i < numDetections[0]) {
            if (classes[0][i] == 0f) {
                if (scores[0][i] > highestScoreSafe) {
                    highestScoreSafe = scores[0][i]
                }
            }
            if (classes[0][i] == 1f) {
                if (scores[0][i] > highestScoreUnSafe) {
                    highestScoreUnSafe = scores[0][i]
                }
            }
            ++i
        }

        // Order of checks: both over threshold gives the larger; then either alone. An unsafe
        // score that passes only the class-0 threshold is lowered by the gap between thresholds.
        // Example with thresholds 0.6 and 0.7: safe 0.5, unsafe 0.65 gives 0.65 - 0.1 = 0.55.
        if(highestScoreSafe >= thresholdClass0 && highestScoreUnSafe >= thresholdClass1){
            return Math.max(highestScoreSafe, highestScoreUnSafe)
        } else if(highestScoreSafe >= thresholdClass0){
            return highestScoreSafe
        } else if(highestScoreUnSafe >= thresholdClass1){
            return highestScoreUnSafe
        } else if(highestScoreUnSafe >= thresholdClass0){
            return highestScoreUnSafe - Math.abs( thresholdClass1 - thresholdClass0)
        } else {
            return Math.max(highestScoreSafe, highestScoreUnSafe)
        }
    }

    private var inputBufferYolo: ByteBuffer? = null
    private var outputBufferYolo: ByteBuffer? = null

    /**
     * Takes a 256x256 ARGB buffer and round-trips it through JPEG at quality 75. It decodes the
     * centered 224x224 region into a reused bitmap and feeds B, G, R floats to the model,
     * returning output index 1. A decoder IOException returns 1f.
     */
    private fun detectInImageOpenNsfw(buffer: ByteBuffer): Float {


        if(inputBitmapOpenNsfw == null){
            inputBitmapOpenNsfw = Bitmap.createBitmap(OPEN_NSFW_IMAGE_PREPROCESSING_WIDTH, OPEN_NSFW_IMAGE_PREPROCESSING_HEIGHT, Bitmap.Config.ARGB_8888)
        }
        // The buffer must be positioned at 0 and hold at least 256*256*4 bytes;
        // processOnProcessingThread rewinds it before the call.
        inputBitmapOpenNsfw!!.copyPixelsFromBuffer(buffer)


        // Reset instead of recreated, so the stream's array is reused and toByteArray returns only
        // this frame's JPEG.
        if(byteArrayOutputStream == null) {
            byteArrayOutputStream = ByteArrayOutputStream()
        } else {
            byteArrayOutputStream!!.reset()
        }
        inputBitmapOpenNsfw!!.compress(Bitmap.CompressFormat.JPEG, 75, byteArrayOutputStream!!)
        val inputData = byteArrayOutputStream!!.toByteArray()


        val decoder: BitmapRegionDecoder
        try {
            decoder = BitmapRegionDecoder.newInstance(inputData, 0, inputData.size, false)
        } catch (e: IOException) {
            return 1f
        }

        // inBitmap lets decodeRegion write into the same 224x224 bitmap each frame instead of
        // allocating a new one.
        if (decodedBitmap == null) {
            val config = Bitmap.Config.ARGB_8888
            decodedBitmap =
                Bitmap.createBitmap(OPEN_NSFW_TENSOR_INPUT_WIDTH,
                    OPEN_NSFW_TENSOR_INPUT_HEIGHT,
                    config)
            bitmapFactoryOptions = BitmapFactory.Options()
            bitmapFactoryOptions!!.inMutable = true
            bitmapFactoryOptions!!.inPreferredConfig = config
            bitmapFactoryOptions!!.inBitmap = decodedBitmap
        }


        // to skip borders
        val rect = Rect(OPEN_NSFW_TENSOR_INPUT_WIDTH / 14,
                OPEN_NSFW_TENSOR_INPUT_HEIGHT / 14,
                OPEN_NSFW_IMAGE_PREPROCESSING_WIDTH - OPEN_NSFW_TENSOR_INPUT_WIDTH / 14,
                OPEN_NSFW_IMAGE_PREPROCESSING_HEIGHT - OPEN_NSFW_TENSOR_INPUT_HEIGHT / 14)
        // The border is 224/14 = 16 px, so the rect spans 16..240 on both axes of the 256x256
        // image, exactly 224x224.
        val result = decoder.decodeRegion(rect, bitmapFactoryOptions)
        decoder.recycle()


        if(inputBufferOpenNsfw == null){
            // 224*224 pixels * 3 channels * 4 bytes per float; rewind on reuse so putFloat refills
            // from the start.
            inputBufferOpenNsfw = ByteBuffer.allocateDirect(4 * OPEN_NSFW_TENSOR_INPUT_WIDTH * OPEN_NSFW_TENSOR_INPUT_HEIGHT * 3)
                .order(ByteOrder.nativeOrder())
        } else {
            inputBufferOpenNsfw!!.rewind()
        }

        // per-channel mean subtraction, written in BGR order
        val mean = floatArrayOf(123.0f, 117.0f, 104.0f)
        for (y in 0 until result.height) {
            for (x in 0 until result.width) {
                val pixel = result.getPixel(x, y)

                val b = Color.blue(pixel)
                val g = Color.green(pixel)
                val r = Color.red(pixel)
                //it ditch alpha channel
                inputBufferOpenNsfw!!.putFloat(b - mean[2])
                inputBufferOpenNsfw!!.putFloat(g - mean[1])
                inputBufferOpenNsfw!!.putFloat(r - mean[0])

            }
        }

        // The output is a single 1x2 row; only index 1 is returned.
        val inputs = arrayOf<kotlin.Any>(inputBufferOpenNsfw!!)

        val outputs = HashMap<Int, kotlin.Any>()
        val output = Array(1) { FloatArray(2) }
        outputs[0] = output

        interpreter!!.runForMultipleInputsOutputs(inputs, outputs)

        val sfw = output[0][0]
        val nsfw = output[0][1]

        return nsfw

    }

    /**
     * Intersection over union of two boxes. Areas come from the stored w and h fields. Example:
     * (0,0)-(2,2) and (1,1)-(3,3) overlap by 1, giving 1 / (4 + 4 - 1) ≈ 0.143.
     */
    private fun iou(box1 : BoundingBox, box2 : BoundingBox): Float {
        val x1 = kotlin.math.max(box1.x1, box2.x1)
        val y1 = kotlin.math.max(box1.y1, box2.y1)
        val x2 = kotlin.math.min(box1.x2, box2.x2)
        val y2 = kotlin.math.min(box1.y2, box2.y2)
        val intersectionArea = kotlin.math.max(0f, x2 - x1) * kotlin.math.max(0f, y2 - y1)
        val box1Area = box1.w * box1.h
        val box2Area = box2.w * box2.h
        return intersectionArea / (box1Area + box2Area - intersectionArea)
    }

    /**
     * Normalized corners, center and size of one detection, with its best class confidence and
     * class index (0 to 2).
     */
    class BoundingBox(
        var x1: Float, var y1: Float, var x2: Float, var y2: Float,
        var cx: Float, var cy: Float, var w: Float, var h: Float,
        var cnf: Float, var cls: Int
    )


    /**
     * Scores a 320x320 packed RGB frame with a model whose output is 7 rows of 2100 anchors,
     * stored row-major: rows 0-3 are cx, cy, w, h and rows 4-6 are class scores. It then applies
     * non-max suppression and returns a class 0 or 1 confidence.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    private fun detectInImageYolo(buffer: ByteBuffer) : Float {

        /**
         * 320*320*3 floats of 4 bytes, matching rgbRawByteBuffer's 307200 bytes at this width.
         */
        if(inputBufferYolo == null){
            inputBufferYolo = ByteBuffer.allocateDirect(4 * 320 * 320 * 3)
                .order(ByteOrder.nativeOrder())
        } else {
            inputBufferYolo!!.rewind()
        }

        /**
         * Each byte is read unsigned and scaled to 0..1, so 255 becomes 1.0 and 128 about 0.502.
         */
        for(i in 0 until buffer.capacity()){
            inputBufferYolo!!.putFloat(
                (buffer.get().toInt() and 0xFF) / 255.0f
            )
        }

        if(outputBufferYolo == null){
            // 7 * 2100 floats of 4 bytes each, rewound on reuse.
            outputBufferYolo = ByteBuffer.allocateDirect(4 * 1 * 7 * 2100)
                .order(ByteOrder.nativeOrder())
        } else{
            outputBufferYolo!!.rewind()
        }

        val outputMap = HashMap<Int, kotlin.Any>()
        outputMap[0] = outputBufferYolo!!

        val inputs = arrayOf<kotlin.Any>(inputBufferYolo!!)
        interpreter!!.runForMultipleInputsOutputs(inputs, outputMap)

        //non max suppression

        val boundingBoxes = ArrayList<BoundingBox>()

        /**
         * The interpreter leaves the position at the end, so it is rewound before the float view
         * is made.
         */
        val outputFloats = outputBufferYolo!!.apply {
            rewind()  // Reset position to 0
        }.asFloatBuffer()

        /**
         * For each anchor, the best of the three class rows is found by stepping 2100 floats per
         * row, starting at row 4. Only a score above 0.01 sets maxIndex, which becomes 0, 1 or 2.
         */
        for(anchor in 0 until 2100){
            var maxConf = 0.01f
            var maxIndex = -1
            var offset  = anchor + 2100 * 4

            for(i in 4 .. 6){

                if(outputFloats.get(offset) > maxConf){
                    maxConf = outputFloats.get(offset)
                    maxIndex = i - 4
                }
                offset += 2100
            }

            if(maxConf > 0.01f){


                val cx = outputFloats.get(anchor + 2100 * 0)
                val cy = outputFloats.get(anchor + 2100 * 1)
                val w = outputFloats.get(anchor + 2100 * 2)
                val h = outputFloats.get(anchor + 2100 * 3)

                // Example: cx 0.5, w 0.4 gives x1 0.3 and x2 0.7. Any box with a corner outside
                // 0..1 is dropped.
                val x1 = cx - w/2
                val y1 = cy - h/2
                val x2 = cx + w/2
                val y2 = cy + h/2

                if(x1 < 0f || x1 > 1f) continue
                if(y1 < 0f || y1 > 1f) continue
                if(x2 < 0f || x2 > 1f) continue
                if(y2 < 0f || y2 > 1f) continue

                boundingBoxes.add(
                    BoundingBox(x1, y1, x2, y2, cx, cy, w, h, maxConf, maxIndex)
                )


            }



        }

        /**
         * With no usable box, half the YOLO confidence threshold is returned, which stays below
         * that threshold.
         */
        if(boundingBoxes.isEmpty()) {
            return Global.nsfwThresholdConfYOLO / 2.0f

        }


        // Sort the boxes by score in descending order
        boundingBoxes.sortWith(object : Comparator<BoundingBox> {
            override fun compare(a: BoundingBox, b: BoundingBox): Int {
                return b.cnf.compareTo(a.cnf) // descending order
            }
        })


        /**
         * Each pass takes the highest remaining box. A class 0 or 1 box above the threshold
         * returns at once. Otherwise the first such box is remembered and every later box
         * overlapping it by the IoU threshold or more is removed, whatever its class.
         */
        var holdUnsafe : BoundingBox? = null

        while (boundingBoxes.isNotEmpty()) {
            val iterator = boundingBoxes.iterator()

            var element = iterator.next()
            if(element.cls == 0 || element.cls == 1){
                if(holdUnsafe == null) {
                    holdUnsafe = element
                }
                if(element.cnf > Global.nsfwThresholdConfYOLO){
                    return element.cnf
                }
            }

            iterator.remove()

            while (iterator.hasNext()) {
                val nextBox = iterator.next()
                val iou = iou(element, nextBox)
                if (iou >= Global.nsfwThresholdIOUYOLO) {
                    iterator.remove()
                }
            }
        }

        /**
         * Because the list is sorted, this is the highest-confidence class 0 or 1 box that was not
         * suppressed by a stronger box.
         */
        if(holdUnsafe != null){
            return holdUnsafe.cnf
        }
        return Global.nsfwThresholdConfYOLO / 2.0f

    }


    /**
     * Takes ownership of rotatedAndScaled and releases it. Every exit must clear shouldThrottle,
     * and every exit after outBuffer is allocated must also free it and close yuv; otherwise
     * process() drops all later frames.
     */
    @SuppressLint("NewApi", "WrongThread")
    private fun processOnProcessingThread(rotatedAndScaled: VideoFrame.I420Buffer, frame: FrameMetadata) {
        // A frame queued behind releaseInternal finds the interpreter gone and is only released.
        if (interpreter == null) {
            rotatedAndScaled.release()
            shouldThrottle.set(false)
            return
        }
        // Written here but not read by the code below.
        processingStartTime = System.currentTimeMillis()

        // The OpenNSFW model is scaled to 256x256 so its crop step can cut the 224x224 center;
        // other models are scaled straight to their input size.
        val cropAndScaled = if(MODEL_IMAGE_WIDTH != OPEN_NSFW_TENSOR_INPUT_WIDTH){
            rotatedAndScaled.cropAndScale(0, 0, frame.getWidth(), frame.getHeight(), MODEL_IMAGE_WIDTH, MODEL_IMAGE_HEIGHT)
        } else{
            rotatedAndScaled.cropAndScale(0, 0, frame.getWidth(), frame.getHeight(), OPEN_NSFW_IMAGE_PREPROCESSING_WIDTH, OPEN_NSFW_IMAGE_PREPROCESSING_HEIGHT)
        }
        rotatedAndScaled.release()
        val rotatedAndScaledI420 = cropAndScaled!!.toI420()
        cropAndScaled.release()


        // I420 size: a full Y plane plus two quarter-size chroma planes, so 300x300 gives 135000
        // bytes.
        val total = rotatedAndScaledI420.getWidth() * rotatedAndScaledI420.getHeight() * 3 / 2
        val outBuffer =
            JniCommon.nativeAllocateByteBuffer(
                total)


        // Rotates by the frame's rotation into the native buffer, which is freed at each exit
        // below.
        YuvHelper.I420Rotate(
            rotatedAndScaledI420.getDataY() , rotatedAndScaledI420.getStrideY(),
            rotatedAndScaledI420.getDataU(), rotatedAndScaledI420.getStrideU(),
            rotatedAndScaledI420.getDataV(), rotatedAndScaledI420.getStrideV(),
            outBuffer, rotatedAndScaledI420.getWidth(),
            rotatedAndScaledI420.getHeight(), frame.getRotation())

        rotatedAndScaledI420.release()

        outBuffer.rewind()

        var yuv: YuvFrameConverter
        // Widths 300 and 320 become packed 3-byte pixels in rgbRawByteBuffer. Any other width
        // becomes 4-byte ABGR pixels in abgrByteBuffer at 256x256.
        when(MODEL_IMAGE_WIDTH) {
            300, 320 -> {
                yuv = YuvFrameConverter.factory.create(outBuffer, MODEL_IMAGE_WIDTH, MODEL_IMAGE_HEIGHT)

                if (rgbRawBuffer == null) {
                    val dstRect = Rect(0, 0, MODEL_IMAGE_WIDTH, MODEL_IMAGE_HEIGHT)
                    rgbRawBuffer =
                        BufferAllocator.allocate(BufferPoolWrapper.of(PlaneSize(MODEL_IMAGE_HEIGHT * (MODEL_IMAGE_WIDTH * 3))))[0]
                            .let { buffer ->
                                SingleBufferFrame(
                                    buffer,
                                    Plane(MODEL_IMAGE_WIDTH * 3, buffer), dstRect
                                ) { buffer.clear() }
                            }
                }

                // Width and height come from the YUV source and the RGB frame together; the plane
                // offsets address each buffer's start.
                val (width, height) = FrameGeometry.calculateSize(yuv, rgbRawBuffer!!)
                val inputPlane = yuv.yPlane
                val inputBuffer = inputPlane.buffer
                val inputStride = inputPlane.stride
                val inputOffset = FrameGeometry.planeOffset(yuv, 0)
                val inputUPlane = yuv.uPlane
                val inputUBuffer = inputUPlane.buffer
                val inputUStride = inputUPlane.stride
                val inputUOffset = FrameGeometry.planeOffset(yuv, 1)
                val inputVPlane = yuv.vPlane
                val inputVBuffer = inputVPlane.buffer
                val inputVStride = inputVPlane.stride
                val inputVOffset = FrameGeometry.planeOffset(yuv, 2)
                val outputRgbRawPlane = rgbRawBuffer!!.plane
                Yuv.convertI420ToRAW(
                    inputBuffer,
                    inputStride,
                    inputOffset,
                    inputUBuffer,
                    inputUStride,
                    inputUOffset,
                    inputVBuffer,
                    inputVStride,
                    inputVOffset,
                    outputRgbRawPlane.buffer,
                    outputRgbRawPlane.stride,
                    FrameGeometry.planeOffset(rgbRawBuffer!!, 0),
                    width,
                    height
                )

                if (rgbRawByteBuffer == null) {
                    rgbRawByteBuffer =
                        ByteBuffer.allocateDirect(MODEL_IMAGE_WIDTH * MODEL_IMAGE_HEIGHT * 3)

                }

                // clear resets position and limit so fill writes from 0, and rewind lets the
                // scorer read from 0.
                rgbRawByteBuffer!!.clear()
                rgbRawBuffer!!.fill(rgbRawByteBuffer!!)
                rgbRawByteBuffer!!.rewind()

            }
            else -> {
                yuv = YuvFrameConverter.factory.create(outBuffer, OPEN_NSFW_IMAGE_PREPROCESSING_WIDTH, OPEN_NSFW_IMAGE_PREPROCESSING_HEIGHT)

                if (abgrBuffer == null) {
                    abgrBuffer = BitmapFrame.factory.create(
                        OPEN_NSFW_IMAGE_PREPROCESSING_WIDTH, OPEN_NSFW_IMAGE_PREPROCESSING_HEIGHT, Rect(0, 0,
                            OPEN_NSFW_IMAGE_PREPROCESSING_WIDTH, OPEN_NSFW_IMAGE_PREPROCESSING_HEIGHT))
                }

                yuv.convertTo(abgrBuffer!!)

                if(abgrByteBuffer == null){
                    abgrByteBuffer = ByteBuffer.allocateDirect(OPEN_NSFW_IMAGE_PREPROCESSING_WIDTH * OPEN_NSFW_IMAGE_PREPROCESSING_HEIGHT * 4)
                        .order(ByteOrder.nativeOrder())

                }

                abgrByteBuffer!!.clear()




                abgrBuffer!!.fill(abgrByteBuffer!!)
                abgrByteBuffer!!.rewind()
            }
        }


        // Must match the branch above, since 300 and 320 read rgbRawByteBuffer and 224 reads
        // abgrByteBuffer.
        var score = when(MODEL_IMAGE_WIDTH) {
            300 -> {
                detectInImage(rgbRawByteBuffer!!)
            }
            OPEN_NSFW_TENSOR_INPUT_WIDTH -> {
                detectInImageOpenNsfw(abgrByteBuffer!!)
            }
            else -> {
                // Below API N the YOLO path is skipped, 0.99 is reported, and the exit does the
                // same cleanup as the end of the method.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
                    events.onNsfwProcessingCompleted(0.99f, isLocal)
                    JniCommon.nativeFreeByteBuffer(outBuffer)
                    yuv.close()
                    shouldThrottle.set(false)
                    return
                }
                detectInImageYolo(rgbRawByteBuffer!!)
            }
        }

        // Face detection runs only for remote frames with the feature on, and only when the score
        // is positive or -1.
        if((score > 0.0F || score == -1.0F) && (!isLocal) && Global.faceDetectionFeatureEnabled_withNSFW){


            // The image handed to the detector is the rotated I420 buffer at its scaled size.
            val faceImage =InputImage.fromByteBuffer(outBuffer,
                if (MODEL_IMAGE_WIDTH != OPEN_NSFW_TENSOR_INPUT_WIDTH) MODEL_IMAGE_WIDTH else OPEN_NSFW_IMAGE_PREPROCESSING_WIDTH,
                if (MODEL_IMAGE_WIDTH != OPEN_NSFW_TENSOR_INPUT_WIDTH) MODEL_IMAGE_HEIGHT else OPEN_NSFW_IMAGE_PREPROCESSING_HEIGHT,
                0,
                InputImage.IMAGE_FORMAT_YV12
            )


            if(faceDetector == null){
                val detectorOptions = FaceDetectorOptions.Builder()
                    .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                    .build()

                faceDetector = FaceDetection.getClient(detectorOptions)
            }
            // Waits at most 200 ms. A failure, interruption or timeout leaves the score unchanged,
            // because the result is read only if the task completed successfully.
            val faces = faceDetector!!.process(faceImage)
            try {
                Tasks.await<List<Face>>(faces, 200, TimeUnit.MILLISECONDS)
            } catch (e: ExecutionException) {
            } catch (e: InterruptedException) {
            }catch (e: TimeoutException) {
            }
            if (faces.isComplete && faces.isSuccessful) {
                // Task completed successfully
                val faceResult = faces.result
                // One face at least minFaceSize_withNSFW times the scaled image's width wide clears
                // the score. The height is used instead when the frame is rotated 90 or 270. Two or
                // more faces always clear it.
                if(faceResult.size == 1){
                    // Example: a 300-wide image with minFaceSize_withNSFW 0.2 needs a face at
                    // least 60 px wide. A score of -1 is cleared by any single face.
                    var minFaceThreshold = 0.0f
                    if(frame.getRotation() % 180 == 0){
                        minFaceThreshold = faceImage.width * Global.minFaceSize_withNSFW
                    } else {
                        minFaceThreshold = faceImage.height * Global.minFaceSize_withNSFW
                    }

                    val faceWidth = kotlin.math.abs(faceResult[0].boundingBox.width()).toFloat()


                    if(faceWidth >= minFaceThreshold || score == -1.0F){
                        score = 0.0F
                    }


                } else if (faceResult.size > 1){
                    score = 0.0f
                }
            }


        }


        if(events != null){
            // A -1 score is not reported to listeners, but it is still recorded in the score list.
            if(score != -1.0f){
                events.onNsfwProcessingCompleted(score, isLocal)
            }
        }

        videoFrameDetectedScoreList.add(score)

        // Only positive remote scores are uploaded, with the current frame converted to an
        // ARGB_8888 bitmap.
        if(fileUploadHelper != null && score > 0.0F && !isLocal){
            // Convert the frame to a bitmap and hand it to the upload helper
            if(abgrBufferFileSave == null){
                abgrBufferFileSave = BitmapFrame.factory.create(
                    MODEL_IMAGE_WIDTH, MODEL_IMAGE_HEIGHT, Rect(0, 0,
                        MODEL_IMAGE_WIDTH, MODEL_IMAGE_HEIGHT))
            }

            yuv.convertTo(abgrBufferFileSave!!)

            val bitmap = Bitmap.createBitmap(MODEL_IMAGE_WIDTH, MODEL_IMAGE_HEIGHT, Bitmap.Config.ARGB_8888)
            // On first use the frame's buffer is sized to the sum of its plane sizes; later uses
            // only rewind it.
            if(abgrBufferFileSave!!.buffer == null){
                var total = 0
                for(plane in abgrBufferFileSave!!.planes){
                    total += plane.size()
                }
                abgrBufferFileSave!!.buffer = ByteBuffer.allocateDirect(total)
            } else {
                abgrBufferFileSave!!.buffer!!.rewind()
            }

            bitmap.copyPixelsFromBuffer(abgrBufferFileSave!!.buffer!!.order(ByteOrder.nativeOrder()))
            fileUploadHelper!!.upload(
                bitmap, score
            )
        }

        // Normal exit: free the native buffer, close the converter, then clear the throttle so
        // process() accepts the next frame.
        JniCommon.nativeFreeByteBuffer(outBuffer)
        yuv.close()

        shouldThrottle.set(false)
    }

    init {

        // The thread must be running before processingThreadHandler is first touched, because the
        // lazy Handler needs its looper.
        processingThread.start()
        // Integer division: 15 fps gives 66 ms, and fps above 1000 gives 0, which disables time
        // throttling.
        TIME_BETWEEN_FRAMES = if (framesPerSecond != 0L) {
            1000 / framesPerSecond
        } else {
            0
        }
        // The interpreter is built on the processing thread, so frames arriving before it exists
        // are released by process().
        processingThreadHandler.post {
            createInterpreter(useDelegate)
        }

        thresholdMin = Math.min(thresholdClass0, thresholdClass1)
        remoteId = CallActivity.remoteClientId

    }

    /**
     * Runs on the processing thread after any queued frames, so no frame uses a buffer while it is
     * closed. Scores are analyzed first, while the list is complete. The thread then quits once
     * the messages already queued have run.
     */
    private fun releaseInternal() {

        // Only remote streams feed the auto-report.
        if(!isLocal){
            analyzeScoresAndFinalizeForAutoReport(videoFrameDetectedScoreList)
        }

        // Closed and nulled here, on the same thread that uses them, so no queued frame touches a
        // closed buffer.
        if(rgbRawBuffer != null){
            rgbRawBuffer!!.close()
            rgbRawBuffer = null
        }


        if(rgbRawByteBuffer != null){
            rgbRawByteBuffer = null
        }

        if (abgrBufferFileSave != null) {
            abgrBufferFileSave!!.close()
            abgrBufferFileSave = null
        }

        if(interpreter != null){
            interpreter!!.close()
            interpreter = null
        }

        if(faceDetector != null){
            faceDetector!!.close()
        }

        if(inputBufferOpenNsfw != null){
            inputBufferOpenNsfw = null
        }

        if(abgrBuffer != null){
            abgrBuffer!!.close()
            abgrBuffer = null
        }

        if(abgrByteBuffer != null){
            abgrByteBuffer = null
        }

        // quitSafely lets messages already due run before the looper stops.
        processingThread.quitSafely()
    }

    interface NsfwImageEvents {
        fun onNsfwProcessingCompleted(score: Float, isLocal: Boolean)
    }

    /**
     * Takes ownership of inputImage. Every path either releases it here or passes it to
     * processOnProcessingThread, which releases it.
     */
    fun process(
        inputImage: VideoFrame.I420Buffer,
        frame: FrameMetadata) {
        if (interpreter == null || shouldThrottle.get()) {
            inputImage.release()
            return
        }
        // Example with 100 ms: last frame at 1000, a frame at 1050 is dropped and one at 1100 is
        // accepted, setting lastFrameTime to 1100.
        if (TIME_BETWEEN_FRAMES != 0L) {
            val currentTime = System.currentTimeMillis()
            if (currentTime < lastFrameTime + TIME_BETWEEN_FRAMES) {
                inputImage.release()
                return
            }
            lastFrameTime = currentTime
        }
        // Set before posting so frames arriving while this one waits in the queue are dropped.
        shouldThrottle.set(true)


        processingThreadHandler.post{
            processOnProcessingThread(inputImage, frame)
        }

    }

    /**
     * Posted rather than run directly, so cleanup follows any frame already queued on the
     * processing thread.
     */
    fun release() {
        processingThreadHandler.post{
            releaseInternal()
        }
    }

    companion object {
        private const val TAG = "NsfwImageProcessor"
        /**
         * Frames for the OpenNSFW model are scaled to 256x256 first, and the 224x224 model input
         * is cut from the center.
         */
        private const val OPEN_NSFW_IMAGE_PREPROCESSING_HEIGHT = 256
        private const val OPEN_NSFW_IMAGE_PREPROCESSING_WIDTH = 256

        private const val OPEN_NSFW_TENSOR_INPUT_HEIGHT = 224
        private const val OPEN_NSFW_TENSOR_INPUT_WIDTH = 224

        private var bitmapCounter : Long = 0
    }


}
