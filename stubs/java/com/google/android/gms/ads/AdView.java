// Stand-in for Play services ads' AdView (com.google.android.gms.ads): a banner-sized View usable
// from layout XML. loadAd asks no server: it shows a plain solid banner with the word "Ad" drawn on
// it and then calls its AdListener.onAdLoaded() on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private static final int BANNER_WIDTH_DP = 320;
    private static final int BANNER_HEIGHT_DP = 50;
    private static final String TEXT = "Ad";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint background = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AdListener adListener;
    private boolean loaded;
    private boolean destroyed;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        background.setColor(Color.rgb(0x45, 0x5a, 0x64));
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(20 * getResources().getDisplayMetrics().density);
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /** Shows the placeholder banner, then posts onAdLoaded() to the main thread. */
    public void loadAd(AdRequest request) {
        if (destroyed) {
            return;
        }
        loaded = true;
        setContentDescription(TEXT);
        postInvalidate();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    /** Nothing runs in the placeholder, so there is nothing to pause or resume. */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        mainHandler.removeCallbacksAndMessages(null);
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (BANNER_WIDTH_DP * density), widthMeasureSpec),
                resolveSize((int) (BANNER_HEIGHT_DP * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!loaded) {
            return;
        }
        canvas.drawRect(0, 0, getWidth(), getHeight(), background);
        float baseline = getHeight() / 2f - (text.descent() + text.ascent()) / 2f;
        canvas.drawText(TEXT, getWidth() / 2f, baseline, text);
    }
}
