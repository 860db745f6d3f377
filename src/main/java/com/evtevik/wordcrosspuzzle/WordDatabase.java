/*
 * Keeps the word list in a SQLite database named words.db, built once from a raw text resource and
 * only read afterwards. The helper runs onCreate the first time the database is opened, filling
 * the table with one word per non-blank line. open() must be called before getWords, which draws a
 * random sample inside SQLite and returns plain strings, closing the cursor itself.
 */
package com.evtevik.wordcrosspuzzle;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The words a board is made from. The table is filled from res/raw/words, one word a line, when
 * the database is first created.
 */
public class WordDatabase extends SQLiteOpenHelper {

    private final Context context;
    /**
     * Null until open() is called.
     */
    private SQLiteDatabase database;

    public WordDatabase(Context context) {
        super(context, "words.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no uniqueness constraint, so a word listed twice in the resource is stored
        // twice and can be drawn twice in one sample.
        db.execSQL("CREATE TABLE words (word TEXT NOT NULL)");
        // One compiled statement is reused for every line, with only the word rebound each time.
        SQLiteStatement insert = db.compileStatement("INSERT INTO words (word) VALUES (?)");
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(R.raw.words), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are trimmed, so surrounding spaces are dropped and blank lines are
                    // skipped.
                    if (line.trim().length() > 0) {
                        insert.bindString(1, line.trim());
                        insert.executeInsert();
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            // Rethrown unchecked because onCreate cannot declare IOException. The helper runs
            // onCreate inside a transaction, so a failure leaves no half-filled table behind.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        database = getReadableDatabase();
    }

    /**
     * Up to count words, picked at random.
     */
    public String[] getWords(int count) {
        // The count is bound as text and SQLite applies it as the LIMIT. A count of 0 gives an
        // empty array, and a count above the table size returns every word in random order.
        Cursor cursor = database.rawQuery("SELECT word FROM words ORDER BY RANDOM() LIMIT ?",
                new String[] { String.valueOf(count) });
        try {
            // getCount sizes the array before reading, so it is exactly as long as the rows
            // returned.
            String[] words = new String[cursor.getCount()];
            for (int i = 0; cursor.moveToNext(); i++) {
                words[i] = cursor.getString(0);
            }
            return words;
        } finally {
            cursor.close();
        }
    }
}
