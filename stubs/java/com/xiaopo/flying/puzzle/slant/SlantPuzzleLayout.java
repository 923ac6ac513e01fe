package com.xiaopo.flying.puzzle.slant;

import com.xiaopo.flying.puzzle.PuzzleLayout;

/** Stand-in for the puzzle library's slant layout: the dividers between cells lean. */
public class SlantPuzzleLayout extends PuzzleLayout {

    public SlantPuzzleLayout(int[] cellsPerLine, boolean vertical) {
        super(cellsPerLine, vertical, 0.08f);
    }
}
