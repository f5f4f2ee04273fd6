/*
 * Uploads scored bitmaps to Firebase Storage under nsfw/ as JPEGs named from both user ids, the
 * capture time and the score. Only one upload runs at a time. A bitmap is accepted only when more
 * than intervalBetweenFiles milliseconds have passed since the last accepted one and its score
 * lies in the inclusive range minScore to maxScore.
 */
package org.bradarex.apprtc;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.ByteArrayOutputStream;

public class NsfwFileUploadHelper {
        private long lastUploadTime = 0;
        private final long intervalBetweenFiles;
        private final String userId;
        private final String userIdRemote;
        private final int compressionQuality;
        private final float minScore;
        private final float maxScore;
        private boolean processing = false;

        public NsfwFileUploadHelper(String userId, String userIdRemote, long intervalBetweenFiles, int compressionQuality, float minScore, float maxScore) {
            this.intervalBetweenFiles = intervalBetweenFiles;
            this.userId = userId;
            this.userIdRemote = userIdRemote;
            this.compressionQuality = compressionQuality;
            this.minScore = minScore;
            this.maxScore = maxScore;
        }

    @SuppressLint("DefaultLocale")
    public void upload(Bitmap b, float nsfwScore) {
            long now = System.currentTimeMillis();
            // With lastUploadTime 10000 and an interval of 5000, a frame at 15000 is rejected and
            // one at 15001 is accepted. The bitmap is recycled on every path, so the caller must
            // not use it after this call.
            if (processing || (lastUploadTime + intervalBetweenFiles) >= now || !(nsfwScore>=minScore && nsfwScore<=maxScore)) {
                b.recycle();
                return;
            }
            processing = true;
            // Set before compressing, so an attempt that fails still delays the next one by the
            // full interval.
            lastUploadTime = now;
            byte[] jpegBinary;
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                b.compress(Bitmap.CompressFormat.JPEG, compressionQuality, stream);
                b.recycle();
                b = null;
                jpegBinary = stream.toByteArray();
                FirebaseStorage storage = FirebaseStorage.getInstance();
                StorageReference storageRef = storage.getReference();
                // %2.0f pads to two characters: a score of 0.873 gives "87", 0.05 gives " 5" with
                // a leading space, and 1.0 gives "100".
                StorageReference imageRef = storageRef.child("nsfw").child(userId+"_"+userIdRemote+"_"+now+"_"+String.format("%2.0f", nsfwScore * 100) + ".jpeg");
                UploadTask uploadTask = imageRef.putBytes(jpegBinary);
                // Cleared on completion whether the upload succeeded or failed, which lets the
                // next frame through.
                uploadTask.addOnCompleteListener((p) -> processing = false);
            } catch (Exception e) {
                processing = false;
                if (b != null) {
                    b.recycle();
                }
            }
        }
    }
