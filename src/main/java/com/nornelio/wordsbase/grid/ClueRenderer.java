package com.nornelio.wordsbase.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.nornelio.wordsbase.ColorRes;

/**
 * Draws the small arrow that leads from a clue to the first cell of its word: a triangle on the
 * start cell's edge that faces the clue, pointing away from it.
 */
public class ClueRenderer {
    private static Paint arrowPaint;
    private static float cellSize = 100.0F;
    private static float scale = 100.0F;

    public static void initialize(Context context, float cellSizeValue) {
        arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arrowPaint.setColor(context.getResources().getColor(ColorRes.black));
        arrowPaint.setStyle(Paint.Style.FILL);
        cellSize = cellSizeValue;
        scale = cellSizeValue;
    }

    public static void setScale(float value) {
        scale = cellSize * value;
    }

    /**
     * wordIndex tells the top (0) from the bottom (1) clue of a cell that holds two; the arrow
     * then starts from that half. The clue block may span the linked cell as well.
     */
    public static void draw(Canvas canvas, float offsetX, float offsetY, int clueRow, int clueCol,
                            int wordIndex, boolean twoWords, Cell linkedCell, int placedWordIndex,
                            Cell startCell) {
        if (arrowPaint == null || startCell == null) {
            return;
        }
        // Centre of the clue: the clue cell, or the middle of the two cells of a block.
        float clueX = (clueCol + 0.5f) * scale;
        float clueY = (clueRow + (twoWords ? 0.25f + 0.5f * wordIndex : 0.5f)) * scale;
        if (linkedCell != null) {
            clueX = (clueCol + linkedCell.getCol() + 1) * scale / 2;
            clueY = (clueRow + linkedCell.getRow() + 1) * scale / 2;
        }

        float dx = Math.signum(startCell.getCol() - clueCol);
        float dy = Math.signum(startCell.getRow() - clueRow);
        if (dx == 0 && dy == 0) {
            return;
        }
        // The tip sits just inside the start cell, on the edge facing the clue.
        float startX = (startCell.getCol() + 0.5f) * scale;
        float startY = (startCell.getRow() + 0.5f) * scale;
        float tipX = (dx != 0) ? startX - dx * scale * 0.35f : clueX;
        float tipY = (dy != 0) ? startY - dy * scale * 0.35f : clueY;
        float size = scale * 0.12f;

        Path path = new Path();
        path.moveTo(offsetX + tipX, offsetY + tipY);
        path.lineTo(offsetX + tipX - dx * size - dy * size, offsetY + tipY - dy * size + dx * size);
        path.lineTo(offsetX + tipX - dx * size + dy * size, offsetY + tipY - dy * size - dx * size);
        path.close();
        canvas.drawPath(path, arrowPaint);
    }
}
