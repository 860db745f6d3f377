/*
 * Names the eight directions and says, per axis, whether each moves toward row 0 or column 0. The
 * board and the tests turn these answers into row and column steps of -1, 0 or +1.
 */
package com.evtevik.wordcrosspuzzle;

/**
 * The eight ways a word can run on the board; up is toward row 0, left toward column 0.
 */
public enum Direction {
    NORTH, SOUTH, EAST, WEST, NORTH_EAST, NORTH_WEST, SOUTH_EAST, SOUTH_WEST;

    /**
     * Diagonals count on both axes, so NORTH_EAST is true for movesUp and movesRight, while EAST
     * and WEST are false for both vertical tests.
     */
    public boolean movesUp() {
        return this == NORTH || this == NORTH_EAST || this == NORTH_WEST;
    }

    public boolean movesDown() {
        return this == SOUTH || this == SOUTH_EAST || this == SOUTH_WEST;
    }

    public boolean movesLeft() {
        return this == WEST || this == NORTH_WEST || this == SOUTH_WEST;
    }

    public boolean movesRight() {
        return this == EAST || this == NORTH_EAST || this == SOUTH_EAST;
    }
}
