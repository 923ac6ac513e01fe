package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the puzzle library's view: draws a layout, each area filled with its piece (a
 * bitmap scaled to cover the area and clipped to it) or, without one, with a plain colour, and a
 * white line around every area.
 */
public class PuzzleView extends View {

    private PuzzleLayout puzzleLayout;
    private final List<Bitmap> pieces = new ArrayList<>();
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PuzzleView(Context context) {
        this(context, null);
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fill.setColor(Color.rgb(120, 144, 156));
        line.setColor(Color.WHITE);
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(4);
    }

    public void setPuzzleLayout(PuzzleLayout puzzleLayout) {
        this.puzzleLayout = puzzleLayout;
        invalidate();
    }

    public void setPieces(List<Bitmap> bitmaps) {
        pieces.clear();
        pieces.addAll(bitmaps);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (puzzleLayout == null) {
            return;
        }
        float width = getWidth();
        float height = getHeight();
        for (int i = 0; i < puzzleLayout.getAreaCount(); i++) {
            Path area = puzzleLayout.getAreaPath(i, width, height);
            Bitmap piece = i < pieces.size() ? pieces.get(i) : null;
            if (piece == null) {
                canvas.drawPath(area, fill);
            } else {
                canvas.save();
                canvas.clipPath(area);
                canvas.drawBitmap(piece, null, cover(piece, puzzleLayout.getAreaBounds(i, width, height)), null);
                canvas.restore();
            }
            canvas.drawPath(area, line);
        }
    }

    /** The rectangle, centred on bounds, that the piece fills at its own aspect ratio. */
    private static RectF cover(Bitmap piece, RectF bounds) {
        float scale = Math.max(bounds.width() / piece.getWidth(), bounds.height() / piece.getHeight());
        float w = piece.getWidth() * scale;
        float h = piece.getHeight() * scale;
        return new RectF(bounds.centerX() - w / 2, bounds.centerY() - h / 2, bounds.centerX() + w / 2, bounds.centerY() + h / 2);
    }
}
