package com.nornelio.wordsbase.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Marks a clue whose text was cut short, for devices that cannot clip it themselves (API < 11):
 * an ellipsis turned a quarter turn, drawn at the given point.
 */
public class GridPainter {
    private static Paint markerPaint;

    public static void initialize(Context context) {
        markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerPaint.setColor(Color.DKGRAY);
        markerPaint.setTextAlign(Paint.Align.CENTER);
        markerPaint.setTextSize(16f);
    }

    public static void drawRotated(Canvas canvas, float x, float y) {
        if (markerPaint == null) {
            return;
        }
        canvas.save();
        canvas.rotate(90, x, y);
        canvas.drawText("\u2026", x, y, markerPaint);
        canvas.restore();
    }
}
