package com.xiaopo.flying.puzzle.straight;

import com.xiaopo.flying.puzzle.PuzzleLayout;

/** Stand-in for the puzzle library's straight layout: every divider is straight. */
public class StraightPuzzleLayout extends PuzzleLayout {

    public StraightPuzzleLayout(int[] cellsPerLine, boolean vertical) {
        super(cellsPerLine, vertical, 0);
    }
}
