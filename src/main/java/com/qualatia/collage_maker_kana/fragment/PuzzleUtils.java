package com.qualatia.collage_maker_kana.fragment;

import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout;
import com.xiaopo.flying.puzzle.straight.StraightPuzzleLayout;

import java.util.ArrayList;
import java.util.List;

/** The collage layouts offered for each piece count, always in the same order. */
public class PuzzleUtils {

    /** For each piece count, how its pieces split into lines of cells. */
    private static int[][] patterns(int pieceCount) {
        switch (pieceCount) {
            case 2:
                return new int[][]{{2}};
            case 3:
                return new int[][]{{3}, {1, 2}, {2, 1}};
            case 4:
                return new int[][]{{2, 2}, {4}, {1, 3}, {3, 1}};
            case 5:
                return new int[][]{{2, 3}, {3, 2}, {1, 4}, {4, 1}};
            case 6:
                return new int[][]{{3, 3}, {2, 2, 2}, {1, 2, 3}, {3, 2, 1}};
            case 9:
                return new int[][]{{3, 3, 3}, {2, 3, 4}, {4, 1, 4}};
            default:
                return new int[0][];
        }
    }

    /** Each pattern across and down, straight and then slant. */
    public static List<PuzzleLayout> getPuzzleLayouts(int pieceCount) {
        List<PuzzleLayout> layouts = new ArrayList<>();
        int[][] patterns = patterns(pieceCount);
        for (int[] pattern : patterns) {
            layouts.add(new StraightPuzzleLayout(pattern, false));
            layouts.add(new StraightPuzzleLayout(pattern, true));
        }
        for (int[] pattern : patterns) {
            layouts.add(new SlantPuzzleLayout(pattern, false));
            layouts.add(new SlantPuzzleLayout(pattern, true));
        }
        return layouts;
    }
}
