/*
 * Drives a 10 by 10 WSLayout under Robolectric with drag and touch events and checks the cell-id
 * lists it hands to its highlight listener. Ids run row by row, ten per row, so 0 to 33 is the
 * main diagonal and 90 to 9 the other one. Each reported selection is appended to a list, so one
 * test can compare several drags in order.
 */
package com.evtevik.wordcrosspuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WSLayoutTest {

    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<List<Integer>> highlighted = new ArrayList<List<Integer>>();
    private WSLayout board;

    @Before
    public void setUp() {
        board = new WSLayout(RuntimeEnvironment.getApplication(), null);
        board.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        board.layout(0, 0, 200, 200);
        board.setLetters(new char[10][10]);
        board.setOnWordHighlightedListener(cellIds -> highlighted.add(cellIds));
    }

    @Test
    public void dragSelectsCellsFromFirstToLastAlongALine() {
        // Selections keep the drag's direction, so 5 to 2 comes back as 5, 4, 3, 2.
        GameActivityTest.drag(board, 0, 33);
        GameActivityTest.drag(board, 5, 2);
        GameActivityTest.drag(board, 90, 9);
        assertEquals(Arrays.asList(Arrays.asList(0, 11, 22, 33), Arrays.asList(5, 4, 3, 2),
                Arrays.asList(90, 81, 72, 63, 54, 45, 36, 27, 18, 9)), highlighted);
    }

    @Test
    public void dragOffTheLineKeepsTheLastStraightSelection() {
        GameActivityTest.touch(board, MotionEvent.ACTION_DOWN, 0);
        GameActivityTest.touch(board, MotionEvent.ACTION_MOVE, 2);
        // 13 is row 1, column 3, which lies on no straight line from 0, so the selection stays 0,
        // 1, 2 until release.
        GameActivityTest.touch(board, MotionEvent.ACTION_MOVE, 13);
        GameActivityTest.touch(board, MotionEvent.ACTION_UP, 13);
        assertEquals(Arrays.asList(Arrays.asList(0, 1, 2)), highlighted);
    }

    @Test
    public void disabledBoardTakesNoSelection() {
        board.setEnabled(false);
        GameActivityTest.drag(board, 0, 9);
        assertTrue(highlighted.isEmpty());
    }
}
