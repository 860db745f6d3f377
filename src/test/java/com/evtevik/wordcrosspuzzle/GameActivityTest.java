/*
 * Drives GameActivity the way a player reaches it. setUp opens it from the menu's play button, and
 * the tests press, drag and release on the board through real touch events. They then read the
 * word list adapter, the drawn pixels and the media players created along the way. A fake media
 * info provider lets every sound prepare and play, and a create listener records each player for
 * counting by resource. Words load off the main thread, so each start polls and runs the main
 * looper until the list adapter appears.
 */
package com.evtevik.wordcrosspuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Native graphics make board.draw paint real pixels, which colorOf samples.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameActivityTest {

    /**
     * The background tracks; music() treats any player created from one of these as the game's
     * music.
     */
    private static final List<Integer> MUSIC = Arrays.asList(R.raw.sound_game_background,
            R.raw.sound_game_background1, R.raw.sound_game_background2,
            R.raw.sound_game_background3, R.raw.sound_game_background4);

    /**
     * Every MediaPlayer created during one test, in creation order.
     */
    private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
    /**
     * The intent the menu fires for its play button, reused by every start so the game gets it
     * exactly as the menu builds it.
     */
    private Intent play;
    /**
     * Controller of the game started last; start replaces it, so lifecycle calls act on that
     * activity.
     */
    private ActivityController<GameActivity> controller;

    /** The device's part: the media player knows the media. */
    @Before
    public void setUp() {
        // Every source reports a 1000 ms duration with no preparation delay, so players reach the
        // playing state without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        IntroActivity menu = Robolectric.setupActivity(IntroActivity.class);
        menu.findViewById(R.id.menu_play).performClick();
        play = shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void newBoardListsPlacedWordsSorted() throws Exception {
        GameActivity game = start(null);
        // getLatestDialog returns the last dialog shown, so some dialog must have appeared and
        // must be closed by the time the board is ready.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, board(game).getVisibility());
        List<Solution> words = words(game);
        assertTrue(words.size() > 0);
        for (int i = 0; i < words.size(); i++) {
            for (int cell : cells(words.get(i))) {
                assertTrue(cell >= 0 && cell < 100);
            }
            // Neighbours must be in non-decreasing order of word text; equal words pass, in line
            // with compareTo on the word alone.
            assertTrue(i == 0 || words.get(i - 1).getWord().compareTo(words.get(i).getWord()) <= 0);
        }
    }

    @Test
    public void dragOverWordMarksItEitherWay() throws Exception {
        GameActivity game = start(null);
        List<Solution> words = words(game);
        List<Integer> first = cells(words.get(0));
        int before = sounds(R.raw.word_found);

        // Dragging back over the first word's first two letters selects two cells, which spell no
        // word, so nothing is struck and no found sound plays.
        drag(game, first.get(1), first.get(0));
        assertEquals("a drag over two letters spells no word", 0, struck(game));
        assertEquals(before, sounds(R.raw.word_found));

        // Position 0 in the sorted list is the first word, so the full drag must strike that item
        // and colour its first cell.
        drag(game, first.get(0), first.get(first.size() - 1));
        assertTrue(isStruck(game, 0));
        assertNotEquals(Color.WHITE, colorOf(game, first.get(0)));
        // Exactly one more player exists for the found sound, so the sound plays once per word
        // found.
        assertEquals(before + 1, sounds(R.raw.word_found));

        if (words.size() > 1) {
            List<Integer> second = cells(words.get(1));
            // The second word is dragged from its last letter to its first, so a word counts when
            // selected in either direction.
            drag(game, second.get(second.size() - 1), second.get(0));
            assertTrue("found backwards", isStruck(game, 1));
        }
    }

    @Test
    public void solvingLastWordRunsEndSequenceAndNewBoard() throws Exception {
        // The board locks when the last word is found and the timer shows zeros. After 600 ms of
        // looper time a checkmark and finish sound appear, and after about 5 s more a new board
        // with a new list is up.
        GameActivity game = start(null);
        GridView list = (GridView) game.findViewById(R.id.grd_word_list);
        Object firstList = list.getAdapter();
        solve(game);
        assertFalse(board(game).isEnabled());
        TextView timer = (TextView) game.findViewById(R.id.game_timer);
        // Real-time wait, because the reset to zeros may come through the worker thread before the
        // looper runs it.
        waitUntil(() -> timer.getText().toString().equals("00:00:00"));

        idle(600);
        assertEquals(View.VISIBLE, game.findViewById(R.id.checkmark).getVisibility());
        assertEquals(1, sounds(R.raw.board_finished));

        // The new board's words load on a worker thread again, so the assertions after this still
        // need the real-time wait below.
        idle(5000);
        assertNotSame(firstList, list.getAdapter());
        assertTrue(board(game).isEnabled());
        waitUntil(() -> !timer.getText().toString().equals("00:00:00"));
    }

    /** Leaving mid-board or during the end sequence stops the game's timer. */
    @Test
    public void leavingTheGameStopsItsTimer() throws Exception {
        // Back and a full teardown while the board is live.
        GameActivity left = start(null);
        left.onBackPressed();
        controller.pause().stop().destroy();
        assertTimerStopped(left);

        GameActivity game = start(null);
        solve(game);
        // 600 ms of looper time puts the game after the checkmark and inside the pause before the
        // next board.
        idle(600);
        game.onBackPressed();
        controller.pause().stop().destroy();
        // Runs the looper clock past the point where the end sequence would start a new board, so
        // any posting it does happens before the check.
        idle(5000);
        assertTimerStopped(game);
    }

    @Test
    public void timerCountsUp() throws Exception {
        GameActivity game = start(null);
        TextView timer = (TextView) game.findViewById(R.id.game_timer);
        // The strings compare correctly as times because every field is zero-padded, so text order
        // matches time order; this needs more than ten seconds of real waiting.
        waitUntil(() -> timer.getText().toString().compareTo("00:00:10") > 0);
        // Format is two digits each for hours, minutes below 60 and seconds.
        assertTrue(timer.getText().toString().matches("\\d\\d:[0-5]\\d:\\d\\d"));
    }

    @Test
    public void volumeMutesMusicAndLeavingReleasesIt() throws Exception {
        GameActivity game = start(null);
        ImageView volume = (ImageView) game.findViewById(R.id.game_volume);
        // music() returns the last background player created, which is the one currently playing.
        MediaPlayer music = music();
        assertTrue(music.isPlaying());

        volume.performClick();
        assertFalse(music.isPlaying());
        // The icon is checked by the drawable resource it was created from.
        assertEquals(R.drawable.ic_volume_off, shadowOf(volume.getDrawable()).getCreatedFromResId());
        volume.performClick();
        assertTrue(music.isPlaying());
        assertEquals(R.drawable.ic_volume_on, shadowOf(volume.getDrawable()).getCreatedFromResId());

        // Pausing must release the player (state END); resuming must create and start a new one,
        // which music() then returns.
        controller.pause();
        assertEquals(State.END, shadowOf(music).getState());
        controller.resume();
        assertNotSame(music, music());
        assertTrue(music().isPlaying());
    }

    @Test
    public void recreatedGameKeepsBoardAndFoundWords() throws Exception {
        GameActivity game = start(null);
        List<Solution> words = words(game);
        List<Integer> first = cells(words.get(0));
        drag(game, first.get(0), first.get(first.size() - 1));

        // The saved state goes through a real Parcel, so every value must survive parcelling,
        // including Solution objects through their CREATOR.
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        controller.pause().stop().destroy();
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The test class loader lets readBundle find app classes such as Solution.
        Bundle restored = parcel.readBundle(getClass().getClassLoader());

        GameActivity again = start(restored);
        // List equality uses Solution.equals, so the same words must stand on the same cells in
        // the same directions.
        assertEquals(words, words(again));
        assertTrue(isStruck(again, 0));
        assertNotEquals(Color.WHITE, colorOf(again, first.get(0)));
        if (words.size() > 1) {
            List<Integer> second = cells(words.get(1));
            // Only the letters restored from state can make this drag spell the second word.
            drag(again, second.get(0), second.get(second.size() - 1));
            assertTrue("the same letters stand on the board", isStruck(again, 1));
        }
    }

    /**
     * setup runs create, start, postCreate, resume and visible; given a Bundle it also restores
     * from it. Either way the method then waits until the board is built.
     */
    private GameActivity start(Bundle saved) throws Exception {
        controller = Robolectric.buildActivity(GameActivity.class, play);
        if (saved == null) {
            controller.setup();
        } else {
            controller.setup(saved);
        }
        waitForBoard(controller.get());
        return controller.get();
    }

    /** Words load on a worker thread; the board is built when the main looper runs. */
    static void waitForBoard(Activity game) throws Exception {
        GridView list = (GridView) game.findViewById(R.id.grd_word_list);
        waitUntil(() -> list.getAdapter() != null);
    }

    /**
     * Polls with real sleeps, because the loader runs on another thread, and idles the paused main
     * looper each round so posted work runs. Fails once 10 s of wall time pass.
     */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Sleeps so an in-flight worker can post, runs whatever was posted, sleeps again, then
     * requires that no message with what = 0 is queued on timerHandler.
     */
    private static void assertTimerStopped(GameActivity game) throws Exception {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
        assertFalse(game.timerHandler.hasMessages(0));
    }

    /**
     * Advances the paused looper's clock by the given time and runs every task that falls due
     * within it.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static WSLayout board(Activity game) {
        return (WSLayout) game.findViewById(R.id.game_board);
    }

    /**
     * Items come back in adapter order, which is the order the list shows.
     */
    private static List<Solution> words(Activity game) {
        GridView list = (GridView) game.findViewById(R.id.grd_word_list);
        List<Solution> words = new ArrayList<Solution>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            words.add((Solution) list.getAdapter().getItem(i));
        }
        return words;
    }

    /**
     * Builds a fresh item view with no recycled view and tests its strike-through paint flag.
     */
    private static boolean isStruck(Activity game, int position) {
        GridView list = (GridView) game.findViewById(R.id.grd_word_list);
        TextView item = (TextView) list.getAdapter().getView(position, null, list);
        return (item.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
    }

    private static int struck(Activity game) {
        int count = 0;
        for (int i = 0; i < words(game).size(); i++) {
            count += isStruck(game, i) ? 1 : 0;
        }
        return count;
    }

    /**
     * Uses the same step rule as WSLayout.markFound with 10 columns. For example, a 3-letter word
     * going NORTH_WEST from row 5, column 5 gives 55, 44 and 33.
     */
    static List<Integer> cells(Solution word) {
        List<Integer> cells = new ArrayList<Integer>();
        int row = word.getRow();
        int col = word.getColumn();
        Direction direction = word.getDirection();
        for (int i = 0; i < word.getWord().length(); i++) {
            cells.add(row * 10 + col);
            row += direction.movesDown() ? 1 : direction.movesUp() ? -1 : 0;
            col += direction.movesRight() ? 1 : direction.movesLeft() ? -1 : 0;
        }
        return cells;
    }

    /**
     * Drags every listed word from its first cell to its last, in list order.
     */
    private static void solve(Activity game) {
        for (Solution word : words(game)) {
            List<Integer> cells = cells(word);
            drag(game, cells.get(0), cells.get(cells.size() - 1));
        }
    }

    static void drag(Activity game, int from, int to) {
        drag(board(game), from, to);
    }

    /**
     * Down, one move straight to the end cell, then up. select fills in the cells between, so only
     * the end point matters.
     */
    static void drag(View board, int from, int to) {
        touch(board, MotionEvent.ACTION_DOWN, from);
        touch(board, MotionEvent.ACTION_MOVE, to);
        touch(board, MotionEvent.ACTION_UP, to);
    }

    static void touch(View board, int action, int cell) {
        // Aims at the centre of the cell: cell 47 on a 1000-pixel board gives x = 750 and y = 450.
        float x = (cell % 10 + 0.5f) * board.getWidth() / 10;
        float y = (cell / 10 + 0.5f) * board.getHeight() / 10;
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** The colour at the top-left corner of a cell, as the board draws it. */
    private static int colorOf(Activity game, int cell) {
        // Draws the whole board into a fresh bitmap and samples one pixel in from the cell's
        // corner, away from its letter. Cell 47 on 1000 pixels reads pixel (701, 401).
        View board = board(game);
        Bitmap bitmap = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(bitmap));
        return bitmap.getPixel(cell % 10 * board.getWidth() / 10 + 1, cell / 10 * board.getHeight() / 10 + 1);
    }

    /**
     * Counts the players created from this resource, so each playback of a sound adds one.
     */
    private int sounds(int resId) {
        int count = 0;
        for (MediaPlayer player : players) {
            count += shadowOf(player).getSourceResId() == resId ? 1 : 0;
        }
        return count;
    }

    /**
     * Keeps the last match, so after a resume it returns the newly created player.
     */
    private MediaPlayer music() {
        MediaPlayer music = null;
        for (MediaPlayer player : players) {
            if (MUSIC.contains(shadowOf(player).getSourceResId())) {
                music = player;
            }
        }
        return music;
    }
}
