package com.xiaopo.flying.puzzle;

import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the puzzle layout library, which is not served: a layout is a set of areas, each
 * a polygon in unit coordinates (0..1 across and down), split into lines of cells. The lines run
 * across the layout, or down it when vertical.
 */
public abstract class PuzzleLayout {

    private final List<float[]> areas = new ArrayList<>();

    /**
     * cellsPerLine[i] cells side by side in line i, all lines of equal depth. A divider between
     * two cells leans by slant at each end (0 keeps it straight).
     */
    protected PuzzleLayout(int[] cellsPerLine, boolean vertical, float slant) {
        int lines = cellsPerLine.length;
        for (int line = 0; line < lines; line++) {
            float y0 = (float) line / lines;
            float y1 = (float) (line + 1) / lines;
            int cells = cellsPerLine[line];
            // Neighbouring lines lean their dividers the other way.
            float lean = line % 2 == 0 ? slant : -slant;
            for (int cell = 0; cell < cells; cell++) {
                float leftTop = cell == 0 ? 0 : (float) cell / cells + lean;
                float leftBottom = cell == 0 ? 0 : (float) cell / cells - lean;
                float rightTop = cell == cells - 1 ? 1 : (float) (cell + 1) / cells + lean;
                float rightBottom = cell == cells - 1 ? 1 : (float) (cell + 1) / cells - lean;
                float[] polygon = {leftTop, y0, rightTop, y0, rightBottom, y1, leftBottom, y1};
                if (vertical) {
                    for (int i = 0; i < polygon.length; i += 2) {
                        float x = polygon[i];
                        polygon[i] = polygon[i + 1];
                        polygon[i + 1] = x;
                    }
                }
                areas.add(polygon);
            }
        }
    }

    public int getAreaCount() {
        return areas.size();
    }

    /** The outline of area index in a width by height box. */
    public Path getAreaPath(int index, float width, float height) {
        float[] polygon = areas.get(index);
        Path path = new Path();
        path.moveTo(polygon[0] * width, polygon[1] * height);
        for (int i = 2; i < polygon.length; i += 2) {
            path.lineTo(polygon[i] * width, polygon[i + 1] * height);
        }
        path.close();
        return path;
    }

    /** The smallest rectangle holding area index in a width by height box. */
    public RectF getAreaBounds(int index, float width, float height) {
        float[] polygon = areas.get(index);
        float left = 1, top = 1, right = 0, bottom = 0;
        for (int i = 0; i < polygon.length; i += 2) {
            left = Math.min(left, polygon[i]);
            right = Math.max(right, polygon[i]);
            top = Math.min(top, polygon[i + 1]);
            bottom = Math.max(bottom, polygon[i + 1]);
        }
        return new RectF(left * width, top * height, right * width, bottom * height);
    }
}
