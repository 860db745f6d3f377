/*
 * Holds an immutable word placement that the word list, the board and saved state pass around.
 * Equality covers all four fields, so the same word placed elsewhere is a different solution.
 * Ordering compares only the word text, so two placements of one word sort as equal yet stay
 * distinct in a HashSet. Parcelling writes the fields in a fixed order and reads them back in that
 * same order.
 */
package com.evtevik.wordcrosspuzzle;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A word placed on the board: where it starts and which way it runs.
 */
public class Solution implements Parcelable, Comparable<Solution> {

    private final String word;
    private final int row;
    private final int column;
    private final Direction direction;

    /**
     * The Context argument is not kept; the parcel creator passes null for it.
     */
    public Solution(String word, int row, int column, Direction direction, Context context) {
        this.word = word;
        this.row = row;
        this.column = column;
        this.direction = direction;
    }

    public String getWord() {
        return word;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public Direction getDirection() {
        return direction;
    }

    @Override
    public int compareTo(Solution other) {
        return word.compareTo(other.word);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Solution)) {
            return false;
        }
        Solution other = (Solution) o;
        return word.equals(other.word) && row == other.row && column == other.column
                && direction == other.direction;
    }

    @Override
    public int hashCode() {
        // Mixes the fields with multiplier 31 in the order equals checks them. Direction
        // contributes its ordinal, so reordering the enum constants changes hash values but not
        // equality.
        return ((word.hashCode() * 31 + row) * 31 + column) * 31 + direction.ordinal();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(word);
        dest.writeInt(row);
        dest.writeInt(column);
        // Direction travels by name and is read back with valueOf, so a parcel only reads back
        // while that constant name exists.
        dest.writeString(direction.name());
    }

    public static final Parcelable.Creator<Solution> CREATOR = new Parcelable.Creator<Solution>() {
        @Override
        public Solution createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the two readInt calls yield row then
            // column, matching the write order.
            return new Solution(source.readString(), source.readInt(), source.readInt(),
                    Direction.valueOf(source.readString()), null);
        }

        @Override
        public Solution[] newArray(int size) {
            return new Solution[size];
        }
    };
}
