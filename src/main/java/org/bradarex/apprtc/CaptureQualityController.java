/*
 * Maps a seek bar position to one of six capture sizes and a frame rate, shows them as text, and
 * keeps the last pick in fields for the release handler to send.
 */
package org.bradarex.apprtc;

import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Capture-quality slider: the position picks a capture size, from the smallest at 0 to the
 * largest at 100, and a frame rate from 15 to 30 fps. The text follows the slider; the call is
 * told when the slider is let go.
 */
public class CaptureQualityController implements SeekBar.OnSeekBarChangeListener {
  private static final int[][] FORMATS = {{256, 144}, {320, 240}, {480, 360}, {640, 480}, {960, 540}, {1280, 720}};
  private static final int MIN_FPS = 15;
  private static final int MAX_FPS = 30;

  private final TextView captureFormatText;
  private final CallFragment.OnCallEvents callEvents;
  private int width;
  private int height;
  private int framerate;

  public CaptureQualityController(TextView captureFormatText, CallFragment.OnCallEvents callEvents) {
    this.captureFormatText = captureFormatText;
    this.callEvents = callEvents;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Integer division scales the position both to an index and to a rate. With a max of 100,
    // progress 50 gives index 50*5/100 = 2 (480x360) and 15 + 50*15/100 = 22 fps, while progress
    // 100 gives index 5 (1280x720) at 30 fps.
    int[] format = FORMATS[progress * (FORMATS.length - 1) / seekBar.getMax()];
    width = format[0];
    height = format[1];
    framerate = MIN_FPS + progress * (MAX_FPS - MIN_FPS) / seekBar.getMax();
    captureFormatText.setText(String.format(Locale.US, "%dx%d @ %d fps", width, height, framerate));
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    // Sends the values from the last progress change; if the bar was never moved, all three are
    // still 0.
    callEvents.onCaptureFormatChange(width, height, framerate);
  }
}
