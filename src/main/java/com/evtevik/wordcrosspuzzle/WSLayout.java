/*
 * Draws a fixed 10 by 10 letter grid and turns touch gestures into straight-line cell selections.
 * The shared state is letters, foundCells and selection. setLetters and markFound feed that state
 * from outside, onTouchEvent and select change the selection, and onDraw paints from all three. A
 * gesture must begin with ACTION_DOWN, which sets startCell; moves and the release only extend
 * that run. The release hands a copy of the selection to the listener before everything is reset.
 */
package com.evtevik.wordcrosspuzzle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The board: a grid of letters. A press on a cell and a drag along a row, a column or a diagonal
 * selects the cells from the first to the last; on release the listener gets their ids
 * (row * columns + column), in order.
 */
public class WSLayout extends View {

    /**
     * Receives the cell ids of a finished drag, starting at the pressed cell. The list is a copy,
     * so the receiver may keep it.
     */
    public interface WordHighlightListener {
        void onWordHighlighted(List<Integer> cellIds);
    }

    private static final int ROWS = 10;
    private static final int COLUMNS = 10;

    /**
     * Indexed [row][column]. onDraw reads 10 rows of 10, so the array needs at least that many.
     * Null until setLetters is called, and touches are ignored while it is null.
     */
    private char[][] letters;
    /**
     * Ids of cells in words already found. They are kept until clear() and painted green unless
     * they are also selected.
     */
    private final Set<Integer> foundCells = new HashSet<Integer>();
    private final List<Integer> selection = new ArrayList<Integer>();
    /**
     * -1 means no gesture is in progress; otherwise it is the id pressed on ACTION_DOWN, which
     * select measures from.
     */
    private int startCell = -1;
    private WordHighlightListener listener;
    private final Paint cellPaint = new Paint();
    private final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WSLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        letterPaint.setColor(Color.BLACK);
        letterPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getNumRows() {
        return ROWS;
    }

    public int getNumColumns() {
        return COLUMNS;
    }

    public void setLetters(char[][] letters) {
        this.letters = letters;
        invalidate();
    }

    /**
     * Drops found cells and any gesture in progress but keeps the letters, so a new board needs
     * setLetters as well.
     */
    public void clear() {
        foundCells.clear();
        selection.clear();
        startCell = -1;
        invalidate();
    }

    /**
     * Walks from the start cell one step per letter. For example, a 4-letter word going SOUTH_WEST
     * from row 2, column 5 marks 25, 34, 43 and 52. There is no bounds check, so steps off the
     * board yield ids outside 0..99 that onDraw never reaches.
     */
    public void markFound(Solution solution) {
        Direction direction = solution.getDirection();
        int row = solution.getRow();
        int col = solution.getColumn();
        for (int i = 0; i < solution.getWord().length(); i++) {
            foundCells.add(row * COLUMNS + col);
            row += direction.movesDown() ? 1 : direction.movesUp() ? -1 : 0;
            col += direction.movesRight() ? 1 : direction.movesLeft() ? -1 : 0;
        }
        invalidate();
    }

    public void setOnWordHighlightedListener(WordHighlightListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Makes the view square: the side is the width, shrunk to the available height whenever
        // the parent gives any height limit.
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            size = Math.min(size, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cells have fractional sizes. On a 1000 by 1000 pixel view each cell is 100 pixels,
        // letters are 60 pixels high, and each baseline sits 70 pixels below the cell's top.
        float cellWidth = getWidth() / (float) COLUMNS;
        float cellHeight = getHeight() / (float) ROWS;
        letterPaint.setTextSize(cellHeight * 0.6f);
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLUMNS; col++) {
                int cell = row * COLUMNS + col;
                // Selection wins over found, so a drag across a found word shows it yellow for the
                // length of the drag. All other cells are white.
                cellPaint.setColor(selection.contains(cell) ? Color.rgb(255, 213, 79)
                        : foundCells.contains(cell) ? Color.rgb(129, 199, 132) : Color.WHITE);
                float left = col * cellWidth;
                float top = row * cellHeight;
                canvas.drawRect(left, top, left + cellWidth, top + cellHeight, cellPaint);
                if (letters != null) {
                    canvas.drawText(String.valueOf(letters[row][col]), left + cellWidth / 2,
                            top + cellHeight * 0.7f, letterPaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here on ACTION_DOWN means the framework sends the rest of that gesture
        // elsewhere, so nothing is selected.
        if (!isEnabled() || letters == null) {
            return false;
        }
        // Maps the pixel position to a cell and clamps it, so dragging past an edge selects the
        // border cell. For example, y = 355 on a 1000-pixel-high view gives row 3.
        int row = Math.max(0, Math.min(ROWS - 1, (int) (event.getY() * ROWS / getHeight())));
        int col = Math.max(0, Math.min(COLUMNS - 1, (int) (event.getX() * COLUMNS / getWidth())));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startCell = row * COLUMNS + col;
                select(row, col);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move without a press on this view first is ignored.
                if (startCell >= 0) {
                    select(row, col);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (startCell >= 0) {
                    select(row, col);
                    // A copy goes out because selection is cleared in the next case.
                    listener.onWordHighlighted(new ArrayList<Integer>(selection));
                }
                // falls through: the selection ends either way
            case MotionEvent.ACTION_CANCEL:
                // Reached both after a release and on a cancel, so no half-finished selection
                // stays drawn.
                selection.clear();
                startCell = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /**
     * Selects the cells from the start cell to (row, col) when they share a row, a column or a
     * diagonal; otherwise the selection stays as it was.
     */
    private void select(int row, int col) {
        // Decodes the start id back to row and column; id 47 gives row 4, column 7.
        int startRow = startCell / COLUMNS;
        int startCol = startCell % COLUMNS;
        int rowSteps = row - startRow;
        int colSteps = col - startCol;
        // Rejects a position that is neither in line nor on a 45-degree diagonal, leaving the
        // previous selection in place. A wobbly drag therefore keeps the last valid line. For
        // example, from (4,7) to (6,8) has steps 2 and 1 and is rejected.
        if (rowSteps != 0 && colSteps != 0 && Math.abs(rowSteps) != Math.abs(colSteps)) {
            return;
        }
        // The length is the larger step count and the loop includes both ends. From (4,7) to (1,4)
        // the length is 3, giving cells 47, 36, 25 and 14.
        int length = Math.max(Math.abs(rowSteps), Math.abs(colSteps));
        selection.clear();
        for (int i = 0; i <= length; i++) {
            // signum turns each axis step into -1, 0 or +1, so one formula covers all eight
            // directions and the single-cell case.
            selection.add((startRow + Integer.signum(rowSteps) * i) * COLUMNS
                    + startCol + Integer.signum(colSteps) * i);
        }
        invalidate();
    }
}
