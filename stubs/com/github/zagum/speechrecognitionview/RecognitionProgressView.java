/*
 * Stand-in for the speech bars view of the speechrecognitionview library, which no registry serves
 * here. It draws one rounded bar per colour given. play() sets them moving: idle, they bob by the
 * idle amplitude; with sound they grow towards their maximum heights with the level that the
 * SpeechRecognizer reports; after the end of speech they turn on a circle of the rotation radius.
 * stop() lays them to rest. As the recognizer's listener it hands every callback on.
 */
package com.github.zagum.speechrecognitionview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.AttributeSet;
import android.view.View;

import com.github.zagum.speechrecognitionview.adapters.RecognitionListenerAdapter;

public class RecognitionProgressView extends View implements RecognitionListener {

    // The recognizer reports the level in dB, roughly from -2 (silence) to 10 (loud).
    private static final float RMS_MIN = -2f;
    private static final float RMS_MAX = 10f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int[] colors = {0xFF9E9E9E};
    private int[] barMaxHeights = {20};
    private float radius;
    private float spacing;
    private float idleAmplitude;
    private float rotationRadius;
    private float level;
    private boolean playing;
    private boolean rotating;
    private long startTime;
    private SpeechRecognizer speechRecognizer;
    private RecognitionListener recognitionListener = new RecognitionListenerAdapter();

    public RecognitionProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        radius = 5 * density;
        spacing = 11 * density;
        idleAmplitude = 3 * density;
        rotationRadius = 25 * density;
    }

    public void setSpeechRecognizer(SpeechRecognizer recognizer) {
        speechRecognizer = recognizer;
    }

    /**
     * Listens to the recognizer given by setSpeechRecognizer, handing every callback on to listener.
     */
    public void setRecognitionListener(RecognitionListener listener) {
        recognitionListener = listener;
        // The view becomes the recognizer's listener only here in this stub, and only if
        // setSpeechRecognizer ran first. In the library, setSpeechRecognizer registers the view
        // itself and setRecognitionListener only stores the listener. So calling them in the other
        // order works with the library but leaves this stub unregistered.
        if (speechRecognizer != null) {
            speechRecognizer.setRecognitionListener(this);
        }
    }

    public void setColors(int[] colors) {
        this.colors = colors.clone();
        invalidate();
    }

    public void setBarMaxHeightsInDp(int[] heights) {
        barMaxHeights = heights.clone();
        invalidate();
    }

    public void setCircleRadiusInDp(int radius) {
        this.radius = radius * density;
        invalidate();
    }

    public void setSpacingInDp(int spacing) {
        this.spacing = spacing * density;
        invalidate();
    }

    public void setIdleStateAmplitudeInDp(int amplitude) {
        idleAmplitude = amplitude * density;
        invalidate();
    }

    public void setRotationRadiusInDp(int radius) {
        rotationRadius = radius * density;
        invalidate();
    }

    public void play() {
        playing = true;
        rotating = false;
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void stop() {
        playing = false;
        rotating = false;
        level = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = colors.length;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float firstX = centerX - ((count - 1) * (2 * radius + spacing)) / 2f;
        double time = (SystemClock.uptimeMillis() - startTime) / 1000.0;
        for (int i = 0; i < count; i++) {
            paint.setColor(colors[i]);
            float x = firstX + i * (2 * radius + spacing);
            float y = centerY;
            float half = radius;
            if (rotating) {
                double angle = 2 * Math.PI * (time + (double) i / count);
                x = centerX + (float) (rotationRadius * Math.cos(angle));
                y = centerY + (float) (rotationRadius * Math.sin(angle));
            } else if (playing) {
                float maxHalf = barMaxHeights[i % barMaxHeights.length] * density / 2;
                float bob = (float) (idleAmplitude * Math.sin(2 * Math.PI * (time + (double) i / count)));
                y += bob * (1 - level);
                half = Math.max(radius, radius + (maxHalf - radius) * level);
            }
            canvas.drawRoundRect(x - radius, y - half, x + radius, y + half, radius, radius, paint);
        }
        if (playing || rotating) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        recognitionListener.onReadyForSpeech(params);
    }

    @Override
    public void onBeginningOfSpeech() {
        recognitionListener.onBeginningOfSpeech();
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        level = Math.max(0f, Math.min(1f, (rmsdB - RMS_MIN) / (RMS_MAX - RMS_MIN)));
        invalidate();
        recognitionListener.onRmsChanged(rmsdB);
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        recognitionListener.onBufferReceived(buffer);
    }

    @Override
    public void onEndOfSpeech() {
        level = 0;
        rotating = true;
        invalidate();
        recognitionListener.onEndOfSpeech();
    }

    @Override
    public void onError(int error) {
        stop();
        recognitionListener.onError(error);
    }

    @Override
    public void onResults(Bundle results) {
        stop();
        recognitionListener.onResults(results);
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        recognitionListener.onPartialResults(partialResults);
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        recognitionListener.onEvent(eventType, params);
    }
}
