/*
 * Shows each Solution as one text item and keeps a separate set of the ones already found. Any
 * change to that set calls notifyDataSetChanged so the list redraws. Found state is looked up by
 * Solution equality, so it follows word, row, column and direction rather than list position.
 */
package com.evtevik.wordcrosspuzzle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The words to find, one an item; found words are struck through and greyed.
 */
public class WordListAdapter extends ArrayAdapter<Solution> {

    private final Set<Solution> foundWords = new HashSet<Solution>();

    public WordListAdapter(Context context, List<Solution> solutions) {
        super(context, android.R.layout.simple_list_item_1, solutions);
    }

    /**
     * Replaces the whole set with a copy of the given one, so later changes to the caller's set do
     * not show here.
     */
    public void setFoundWords(Set<Solution> found) {
        foundWords.clear();
        foundWords.addAll(found);
        notifyDataSetChanged();
    }

    public void markFound(Solution solution) {
        foundWords.add(solution);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base view may be a recycled convertView, so colour and strike-through are set in
        // both directions to undo the previous item's look.
        TextView view = (TextView) super.getView(position, convertView, parent);
        Solution solution = getItem(position);
        boolean found = foundWords.contains(solution);
        view.setText(solution.getWord());
        view.setTextColor(found ? Color.GRAY : Color.BLACK);
        view.setPaintFlags(found ? view.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG
                : view.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        return view;
    }
}
