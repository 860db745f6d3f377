/*
 * Runs one word-search round after another: it loads words from a database off the main thread,
 * lays them on a rows×columns letter grid, and checks each run of cells the player highlights
 * against the placed words. generateBoard shuffles the cell order and the word order. For each
 * word, placeWord tries every cell and direction through countCrossings and commits the best start
 * with placeSolution, which writes into the shared letters and filled arrays and records a
 * Solution. When foundWords grows to the size of solutions, onPuzzleSolved stops the timer, locks
 * the orientation and plays the end sequence, which reaches startGame directly or through the
 * interstitial's close callback. Saved instance state replays the placed solutions, so a recreated
 * activity rebuilds the same grid without generating a new one.
 */
package com.evtevik.wordcrosspuzzle;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nineoldandroids.animation.Animator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class GameActivity extends Activity implements WSLayout.WordHighlightListener {

	/**
	 * Grid view: it supplies the row and column counts, displays letters, reports highlights back
	 * through onWordHighlighted and shows found words.
	 */
	private WSLayout board;
	private RelativeLayout wordListLabelGroup;

    /**
     * True where a placed word has written its letter; countCrossings reads it to reject
     * conflicting letters and to count shared cells.
     */
    private boolean [][] filled;
    /**
     * Letter shown in each cell; cells no word covers keep the default letter written by
     * resetBoard.
     */
    private char [][] letters;
    /**
     * Every word that was actually placed; used both to match highlights and as the target count
     * for finishing the round.
     */
    private Set<Solution> solutions = new HashSet<Solution>();
    private String[] words;
    /**
     * Defaults only; onCreate replaces rows and columns with the board's own dimensions before the
     * grid arrays are allocated.
     */
    private int rows = 10;
    private int columns = 10;
    /**
     * Private copy of the enum values that each placeWord call reshuffles in place, so the order
     * carries over from one word to the next.
     */
    private final Direction[] directions = Direction.values();
    private WordListAdapter wordListAdapter;
    private GridView wordListView;
    /**
     * Cell indices encoded as row * columns + col, shuffled once per board so placeWord scans
     * start cells in a random order.
     */
    private int [] cellOrder;
    private View checkmarkView;
    /**
     * Placed words the player has found so far; being a set, highlighting the same word twice adds
     * it only once.
     */
    private Set<Solution> foundWords = new HashSet<Solution>();
    private ProgressDialog loadingDialog;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private MediaPlayer mediaPlayer;
    private ImageView volumeButton;
    /**
     * Only ever 0.1f or 0.0f, and it tracks the volume icon; the button handler compares against
     * 0.1f to decide whether to mute or unmute.
     */
    private float volume;
    private TextView timerText;
    /**
     * Current timer thread; the thread sets this to null itself when it is interrupted.
     */
    private Thread timerThread;

    // One-shot sounds release their player once played.
    private final MediaPlayer.OnCompletionListener releaseWhenDone = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.release();
        }
    };

    /**
     * Counts the cells from (row, col) to the grid edge in the given direction, start cell
     * included; diagonals take the tighter of the two axes. Example on a 10×10 grid at row 2, col
     * 7 going NORTH_EAST: min(2 + 1, 10 - 7) = 3. The default of 0 means a direction not listed
     * here never fits a non-empty word.
     */
    private int maxLength(Direction direction, int row, int col) {
        switch (direction) {
            case NORTH:
                return row + 1;
            case SOUTH:
                return rows - row;
            case EAST:
                return columns - col;
            case WEST:
                return col + 1;
            case NORTH_EAST:
                return Math.min(row + 1, columns - col);
            case NORTH_WEST:
                return Math.min(row + 1, col + 1);
            case SOUTH_EAST:
                return Math.min(rows - row, columns - col);
            case SOUTH_WEST:
                return Math.min(rows - row, col + 1);
            default:
                return 0;
        }
    }

    /**
     * Returns -1 when the word would run off the grid or would overwrite a different letter;
     * otherwise it returns how many of its cells already hold the same letter. Example: "CAT"
     * going EAST from (0,0) with (0,1) already holding 'A' returns 1, but returns -1 if (0,1) held
     * 'O'. row and col are local copies stepped per letter; the vertical and horizontal steps are
     * applied independently, so diagonals move on both axes.
     */
    private int countCrossings(String word, Direction direction, int row, int col) {

        // check if word will fit
        if (maxLength(direction, row, col) < word.length()) {
            return -1;
        }

        int crossings = 0;

        for (int i = 0; i < word.length(); i++) {

            char c = word.charAt(i);

            if (filled[row][col] && letters[row][col] != c) {
                return -1;
            }

            if (filled[row][col]) {
                crossings++;
            }

            if (direction.movesUp()) {
                row--;
            } else if (direction.movesDown()) {
                row++;
            }
            if (direction.movesLeft()) {
                col--;
            } else if (direction.movesRight()) {
                col++;
            }
        }

        return crossings;
    }

    /**
     * Clears found words, solutions, the board view and the filled flags, then refills every
     * letter; it must run before generateBoard or a replay of saved solutions so no earlier word
     * remains.
     */
    private void resetBoard() {

    	foundWords.clear();

        solutions.clear();

        board.clear();

        for (int i = 0; i < filled.length; ++i) {
            for (int j = 0; j < filled[i].length; ++j) {
                filled[i][j] = false;
            }
        }

        // With words loaded, every cell starts as the first letter of words[0], which assumes that
        // word is non-empty; 'A' is used only when no words exist.
        char defaultLetter = 'A';

        if (words != null && words.length > 0) {
            defaultLetter = words[0].charAt(0);
        }

        for (int i = 0; i < letters.length; ++i) {
            for (int j = 0; j < letters[i].length; ++j) {
                letters[i][j] = defaultLetter;
            }
        }
    }

    /**
     * Writes the word along its direction with the same stepping as countCrossings and marks those
     * cells filled. It does no bounds or conflict check, so callers pass either a position
     * countCrossings accepted or one restored from saved state.
     */
    private void placeSolution(Solution solution) {

        int row = solution.getRow();
        int col = solution.getColumn();

        String word = solution.getWord();

        Direction direction = solution.getDirection();

        for (int i = 0; i < word.length(); ++i) {
            char c = word.charAt(i);

            letters[row][col] = c;

            filled[row][col] = true;

            if (direction.movesUp()) {
                --row;
            } else if (direction.movesDown()) {
                ++row;
            }
            if (direction.movesLeft()) {
                --col;
            } else if (direction.movesRight()) {
                ++col;
            }
        }

        solutions.add(solution);
    }

    /**
     * A word is skipped outright only when it is longer than both dimensions. Otherwise every
     * shuffled start cell is tried with every shuffled direction, and the placement sharing the
     * most letters with words already down wins.
     */
    private void placeWord(String word) {

        if (word.length() > columns && word.length() > rows) {
            return;
        }

        Random random = new Random();

        // Randomize directions
        for (int i = directions.length - 1; i >= 1; --i) {

            // j is drawn from 0 to i - 1, so each step swaps position i with an earlier one.
            int j = random.nextInt(i);

            Direction temp = directions[i];

            directions[i] = directions[j];

            directions[j] = temp;
        }

        int col = -1;
        int row = -1;

        Direction bestDirection = null;

        // Starting at -1 lets the first placement that merely fits (0 crossings) win, while
        // positions that don't fit (-1) never do.
        int maxCrossings = -1;

        for (int cell : cellOrder) {

            int startRow = cell / columns;
            int startCol = cell % columns;

            for (Direction direction : directions) {

                int crossings = countCrossings(word, direction, startRow, startCol);

                // Strictly greater keeps the first of equally good placements, so the shuffled
                // scan order decides ties.
                if (crossings > maxCrossings) {
                    maxCrossings = crossings;
                    col = startCol;
                    row = startRow;
                    bestDirection = direction;
                }
            }
        }

        // If no cell and direction fit, the word is dropped: it never enters solutions, so it is
        // neither listed nor required to finish the round.
        if (maxCrossings >= 0) {
            placeSolution(new Solution(word, row, col, bestDirection, this));
        }
    }

    /**
     * Fades the board, label group and word list to transparent over 500 ms. When the fade ends,
     * the checkmark appears with a sound and a 700 ms DropOut, then after a 2000 ms pause a 700 ms
     * TakingOff, and finally the interstitial or the next round starts. setFillAfter keeps the
     * views transparent until startGame's fade-in replaces the animation.
     */
    private void fadeOutBoard() {

        AlphaAnimation fadeOut = new AlphaAnimation(1f, 0.0f);
        fadeOut.setFillAfter(true);
        fadeOut.setDuration(500);
        Animation.AnimationListener fadeRestListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {

            	checkmarkView.setVisibility(View.VISIBLE);

                // This player is released by releaseWhenDone when the sound ends, so each board
                // completion creates its own.
                MediaPlayer mp = MediaPlayer.create(GameActivity.this, R.raw.board_finished);
                mp.setOnCompletionListener(releaseWhenDone);
                mp.start();

                YoYo.with(Techniques.DropOut)
                        .duration(700)
                        .withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {

                                // The Handler is created inside an animation callback on the main
                                // thread, so the delayed runnable also runs there.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        YoYo.with(Techniques.TakingOff)
                                                .duration(700)
                                                .withListener(new Animator.AnimatorListener() {
                                                    @Override
                                                    public void onAnimationEnd(Animator animation) {
                                                        // Branches on interstitialAd.isLoaded(). When it is true,
                                                        // show() is called instead of startGame, and the
                                                        // listener set in onCreate calls startGame from onAdClosed().
                                                        if (interstitialAd.isLoaded()) {
                                                            interstitialAd.show();
                                                        } else {
                                                            startGame();
                                                        }

                                                    }

                                                    @Override
                                                    public void onAnimationStart(Animator animation) {

                                                    }

                                                    @Override
                                                    public void onAnimationCancel(Animator animation) {

                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animator animation) {

                                                    }
                                                }).playOn(checkmarkView);

                                    }
                                }, 2000);
                            }

                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        }).playOn(checkmarkView);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        };

        fadeOut.setAnimationListener(fadeRestListener);
        board.startAnimation(fadeOut);
        
        if (wordListLabelGroup != null) {
        	wordListLabelGroup.startAnimation(fadeOut);
        }

        wordListView.startAnimation(fadeOut);

        AlphaAnimation listFadeOut = new AlphaAnimation(1f, 0.0f);
        listFadeOut.setFillAfter(true);
        listFadeOut.setDuration(500);

        Animation.AnimationListener listFadeOutListener = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				
	            wordListView.startLayoutAnimation();				
			}
        };

        listFadeOut.setAnimationListener(listFadeOutListener);
    }
    
    /**
     * Maps the current rotation and screen proportions to one fixed orientation, so the end
     * sequence isn't recreated midway; startGame's fade-in end sets it back to unspecified.
     * Example: ROTATION_90 with width 1920 and height 1080 locks to LANDSCAPE, while the same
     * rotation on a taller-than-wide screen locks to REVERSE_PORTRAIT.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
	private void lockOrientation() {

    	// Stop the screen orientation changing during an event
        Display display = getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        int width;
        int height;
        // Older APIs read the size through the deprecated getWidth and getHeight; newer ones
        // through getSize.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            height = display.getHeight();
            width = display.getWidth();
        } else {
            Point size = new Point();
            display.getSize(size);
            height = size.y;
            width = size.x;
        }

        switch (rotation)
        {
          case Surface.ROTATION_90:
          if (width > height)
          {
             setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
          }
          else
          {
             setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
          }
          break;
          case Surface.ROTATION_270:
          if (width <= height)
          {
              setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
          }
          else
          {
             setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
          }
          break;
          case Surface.ROTATION_180:
           if (height <= width)
           {
               setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
           }
           else
           {
             setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
           }
          break;
          default:
           if (height > width)
           {
               setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
           }
           else
           {
               setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
           }
        }
    }
    
    /**
     * nextInt(5) yields 0 to 4, so exactly one of the five branches assigns mediaPlayer. The track
     * loops at 0.1 on both channels.
     */
    private void playBackgroundMusic() {
    	int n = new Random().nextInt(5);
    	if (n ==0) {
    		mediaPlayer = MediaPlayer.create(GameActivity.this, R.raw.sound_game_background);
    	}  else if (n==1) {
    		mediaPlayer = MediaPlayer.create(GameActivity.this, R.raw.sound_game_background1);
    	}  else if (n==2) {
    		mediaPlayer = MediaPlayer.create(GameActivity.this, R.raw.sound_game_background2);
    	}  else if (n==3) {
    		mediaPlayer = MediaPlayer.create(GameActivity.this, R.raw.sound_game_background3);
    	}  else if (n==4) {
    		mediaPlayer = MediaPlayer.create(GameActivity.this, R.raw.sound_game_background4);
    	}
    	
    	mediaPlayer.setLooping(true);
    	mediaPlayer.setVolume(0.1f, 0.1f);

        if (!mediaPlayer.isPlaying()) {
        	mediaPlayer.start();
        }
    }

    /**
     * Gives the board the final letter grid and the adapter a list of solutions sorted by
     * Solution's natural ordering, together with the found-word set. It must follow generation or
     * a replay of saved solutions so the list matches the grid.
     */
    private void setupWordList() {

        board.setLetters(letters);

        List<Solution> sortedSolutions = new ArrayList<Solution>(solutions);

        Collections.sort(sortedSolutions);

        wordListAdapter = new WordListAdapter(this, sortedSolutions);

        wordListAdapter.setFoundWords(foundWords);

        wordListView.setAdapter(wordListAdapter);
    }

    /**
     * Runs on the background thread started in onCreate. The word count comes from a string
     * preference defaulting to "1000", so a non-numeric stored value makes parseInt throw.
     */
    private void loadWords() {
		String strWords = Prefs.getString(GameActivity.this, getResources().getString(R.string.pref_key_num_words_to_select), "1000");
		WordDatabase dbHelper = new WordDatabase(GameActivity.this);
		dbHelper.open();
		words =  dbHelper.getWords(Integer.parseInt(strWords));
		dbHelper.close();
	}

	/**
	 * Not cancelable, so the player can't dismiss it before the board exists; it is dismissed once
	 * the board is ready or in onStop.
	 */
	private void showLoadingDialog() {

		loadingDialog = new ProgressDialog(GameActivity.this);
		loadingDialog.setMessage(getResources().getString(R.string.please_wait));
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	/**
	 * Starts the next round from the same words array, reshuffled, without reading the database
	 * again. It requests a fresh interstitial, rebuilds the grid and list, restarts the timer,
	 * fades everything in over 1000 ms and re-enables input that onPuzzleSolved disabled.
	 */
	private void startGame() {

        // Leaving during the end sequence finished the activity; a new board would restart the
        // timer on it.
        if (isFinishing()) {
            return;
        }

        loadAd();

        resetBoard();

        generateBoard();

        setupWordList();

        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(1000);

        // start timer
        timerThread = new Thread(new TimerRunnable());
        timerThread.start();

        Animation.AnimationListener fadeInListener = new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {

				// Undoes lockOrientation once the board is visible again.
				// allow user to rotate screen again
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
			@Override
			public void onAnimationStart(Animation animation) {

			}
        };

        fadeInAnimation.setAnimationListener(fadeInListener);

        board.startAnimation(fadeInAnimation);
        
        if (wordListLabelGroup != null) {
        	wordListLabelGroup.startAnimation(fadeInAnimation);
        }

        wordListView.startAnimation(fadeInAnimation);

        // enable user interaction with the layouts
        board.setEnabled(true);
        wordListView.setEnabled(true);
    }
    
    /**
     * Cell indices decode as row = cell / columns and col = cell % columns; for example, with 10
     * columns cell 37 is row 3, col 7. The words array itself is shuffled in place, so placement
     * order differs on each board and words placed earlier have more free room; words must already
     * be loaded.
     */
    private void generateBoard() {

        cellOrder = new int[rows * columns];

        Random random = new Random(System.currentTimeMillis());

        for (int i = 0; i < cellOrder.length; ++i) {
            cellOrder[i] = i;
        }

        // Shuffle cell order
        for (int i = cellOrder.length-1; i >= 1; --i) {

            final int j = random.nextInt(i);

            final int temp = cellOrder[i];

            cellOrder[i] = cellOrder[j];

            cellOrder[j] = temp;
        }

        // Randomize words
        for (int i = words.length-1; i >= 1; --i) {

            final int j = random.nextInt(i);

            final String temp = words[i];

            words[i] = words[j];

            words[j] = temp;
        }

        for (String word : words) {
            placeWord(word);
        }
    }

    /**
     * Interrupting the timer thread ends it through its catch block, which also resets the clock
     * text. Input is disabled so no further highlights arrive during the end sequence.
     */
    private void onPuzzleSolved() {
    	
    	Log.d("time value :", timerText.getText().toString());
    	
    	// stop timer
    	timerThread.interrupt();

    	lockOrientation();

        board.setEnabled(false);
        wordListView.setEnabled(false);

        fadeOutBoard();
    }
    
    /**
     * Requests the next interstitial at the start of each round so that fadeOutBoard can find it
     * loaded when the round ends.
     */
    private void loadAd() {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, AdRequests.buildExtras(GameActivity.this));

        AdRequest adRequest = adRequestBuilder.build();

        interstitialAd.loadAd(adRequest);
    }

	/**
	 * Builds the highlighted letters in drag order and in reverse. A solution matches when it
	 * starts at either end cell and its word equals one of the two strings. Example: "CAT" placed
	 * EAST from cell 20, dragged from 22 back to 20, gives forward "TAC" and backward "CAT"; 20 is
	 * the last cell, so it matches. cellIds must be non-empty because of get(0).
	 */
	@Override
	public void onWordHighlighted(List<Integer> cellIds) {

        int firstCell = cellIds.get(0);

        int lastCell = cellIds.get(cellIds.size()-1);

        StringBuilder sb = new StringBuilder();
        StringBuilder reverseSb = new StringBuilder();

        for (int cellId : cellIds) {

            int row = cellId / columns;

            int col = cellId % columns;

            char letter = letters[row][col];

            sb.append(letter);

            reverseSb.insert(0, letter);
        }

        String forwardWord = sb.toString();
        String backwardsWord = reverseSb.toString();

        Solution solution = null;

        for (Solution sol : solutions) {

            int solutionStartCell = sol.getRow() * columns + sol.getColumn();

            if (solutionStartCell == firstCell || solutionStartCell == lastCell) {

                if (sol.getWord().equals(forwardWord)) {
                    solution = sol;
                    break;
                }

                if (sol.getWord().equals(backwardsWord)) {
                    solution = sol;
                    break;
                }
            }
        }

        boolean newWord = false;

        if (solution != null) {
        	// add returns false for a word found before, so the found sound plays only the first
        	// time.
        	newWord = foundWords.add(solution);
            board.markFound(solution);
            wordListAdapter.markFound(solution);
        }
        
        if (newWord) {
            MediaPlayer mp = MediaPlayer.create(GameActivity.this, R.raw.word_found);
            mp.setOnCompletionListener(releaseWhenDone);
            mp.start();        
        }

        // The completion check runs after every highlight, including misses; if no word could be
        // placed, both sizes are 0 and any highlight ends the round.
        if (foundWords.size() == solutions.size()) {
            onPuzzleSolved();
        }
	}
	
	/**
	 * Sets up full screen, a portrait request, views and both ads, then sizes the grid arrays from
	 * the board before any reset or placement uses them. A fresh start loads words on a worker
	 * thread and builds the board on the UI thread; a restore replays saved placements instead.
	 * Music and the timer start on both paths.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_game);

		try {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// hide the action bar
		ActionBar actionBar = this.getActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}

        // binding views-------------------
        volumeButton = findViewById(R.id.game_volume);
        timerText = findViewById(R.id.game_timer);

        volume = 0.1f;


		wordListLabelGroup = findViewById(R.id.word_list_label_group);
		wordListView = findViewById(R.id.grd_word_list);
		checkmarkView = findViewById(R.id.checkmark);
		board = findViewById(R.id.game_board);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_pid));
        // onAdClosed() calls startGame. This is the only route to a new board after the end sequence
        // takes the show() branch.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startGame();
            }
        });

        loadAd();

		adView = findViewById(R.id.adView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, AdRequests.buildExtras(GameActivity.this));

        AdRequest adRequest = adRequestBuilder.build();

		adView.loadAd(adRequest);
		
        columns = board.getNumColumns();
        rows = board.getNumRows();

        letters = new char[rows][columns];
        filled = new boolean[rows][columns];
        
        // A bundle without the "words" key counts as no saved state, so a fresh board is
        // generated.
        if (savedInstanceState != null 
        		&& savedInstanceState.get("words") == null) {
        	savedInstanceState = null;
        }

        if (savedInstanceState == null) {

        	showLoadingDialog();

        	Runnable runnable = new Runnable() {
				@Override
				public void run() {

					loadWords();

					// Code to update UI elements goes here
					runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            resetBoard();

                            generateBoard();

                            board.setOnWordHighlightedListener(GameActivity.this);
                            setupWordList();

                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }

                            if (wordListLabelGroup != null) {
                                wordListLabelGroup.setVisibility(View.VISIBLE);
                            }

                            board.setVisibility(View.VISIBLE);
                            AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
                            fadeInAnimation.setDuration(500);
                            board.startAnimation(fadeInAnimation);

                        }
                    });
				}
			};
			
			Thread thread = new Thread(runnable);
			thread.start();

        } else {

        	// Replaying the saved solutions through placeSolution rebuilds letters and filled
        	// exactly as saved, with no random generation.
        	words = savedInstanceState.getStringArray("words");

            resetBoard();

            List<Parcelable> solutionList = savedInstanceState.getParcelableArrayList("solution");

            for (Parcelable solution : solutionList) {

                placeSolution((Solution) solution);
            }

            List<Parcelable> foundWordList = savedInstanceState.getParcelableArrayList("found");

            Set<Solution> found = new HashSet<Solution>();
            for (Parcelable word: foundWordList) {
                found.add((Solution) word);
                board.markFound((Solution) word);
            }

            foundWords = found;

            // Clearing the layout animation stops the word list from animating in again after a
            // restore.
            wordListView.setLayoutAnimation(null);

            board.setOnWordHighlightedListener(this);

            setupWordList();

            board.setVisibility(View.VISIBLE);

            if (wordListLabelGroup != null) {
                wordListLabelGroup.setVisibility(View.VISIBLE);
            }

            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }

        // Intialization of background music
        playBackgroundMusic();

        // On a fresh start the timer begins while words are still loading, and on a restore it
        // starts again from zero.
        timerThread = new Thread(new TimerRunnable());
        timerThread.start();

        // Muting pauses the background track and unmuting resumes it; comparing the floats exactly
        // works because only the literals 0.1f and 0.0f are ever assigned. The outer catch logs
        // any exception thrown by the player calls.
        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (volume == 0.1f) {
                        volumeButton.setImageResource(R.drawable.ic_volume_off);
                        volume = 0.0f;

                        if (!MediaUtils.isNull(mediaPlayer)) {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                            }
                        }
                    } else {
                        volumeButton.setImageResource(R.drawable.ic_volume_on);
                        volume = 0.1f;

                        if (!mediaPlayer.isPlaying()) {
                            try {
                                mediaPlayer.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // The timer would otherwise post to this dead activity forever; a solved board has
        // already stopped it.
        if (timerThread != null) {
            timerThread.interrupt();
        }
        adView.destroy();
        Runtime.getRuntime().gc();
	}
	
	/**
	 * A released player can't be restarted, so it is set to null and onResume creates a new one
	 * with a fresh random track.
	 */
	@Override
    protected void onPause() {
        super.onPause();
        if (!MediaUtils.isNull(mediaPlayer)) {
        	mediaPlayer.release();
        }

        mediaPlayer = null;
    }

    /**
     * After onPause this creates a new player; on first launch the one from onCreate is started if
     * it isn't already playing. The icon and volume flag are reset to on, so a mute doesn't last
     * past a pause.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (MediaUtils.isNull(mediaPlayer)) {
        	playBackgroundMusic();
        }

        if (!mediaPlayer.isPlaying()) {
            try {
            	mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        volumeButton.setImageResource(R.drawable.ic_volume_on);
        volume = 0.1f;
    }
	
    /**
     * Stores the three keys onCreate reads back; the presence of "words" is what decides whether a
     * restore happens.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
      super.onSaveInstanceState(savedInstanceState);

      savedInstanceState.putParcelableArrayList("solution", new ArrayList<Parcelable>(solutions));
      savedInstanceState.putParcelableArrayList("found", new ArrayList<Parcelable>(foundWords));
      savedInstanceState.putStringArray("words", words);
    }

    /**
     * The keep-screen-on flag is only ever added here, based on the preference at each start.
     */
    @Override
    protected void onStart() {
        super.onStart();

        boolean keepScreenOn = Prefs.getBoolean(GameActivity.this, getResources().getString(R.string.pref_disable_screen_lock), false);
        if (keepScreenOn) {
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Dismisses a dialog that is still showing, for example when the activity stops while words
     * are loading.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }


    /* Timer for the Game Activity */
    private class TimerRunnable implements Runnable {

        /**
         * Sends an increasing counter roughly every 10 ms, and timerHandler treats each count as
         * one hundredth of a second, so the display follows loop iterations rather than measured
         * elapsed time.
         */
        @Override
        public void run() {
            int i = 0;

            while (true) {

                Message msg = new Message();
                msg.arg1 = i++;
                timerHandler.sendMessage(msg);

                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();

                    // Interruption from onPuzzleSolved or onDestroy lands here; it resets the
                    // display on the UI thread and ends this thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            timerText.setText("");
                            timerText.setText("00:00:00");
                        }
                    });

                    // Runs on the timer thread itself, so it clears the field without any
                    // synchronisation with the UI thread.
                    timerThread = null;

                    return;
                }
            }
        }
    }

    /**
     * Created during field initialisation on the main thread, so messages are handled there and it
     * can update timerText.
     */
    @SuppressLint("HandlerLeak")
	Handler timerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Example: arg1 = 7523 gives hundredth 23, seconds 75 % 60 = 15 and minutes 1, shown
            // as "01:15:23"; the minutes aren't wrapped, so they can grow beyond two digits.
            int totalHundredths = msg.arg1;

            int hundredth = totalHundredths % 100;
            int seconds = (totalHundredths / 100) % 60;
            int minutes = (totalHundredths / 100) / 60;

            String time = String.format ("%02d:%02d:%02d", minutes, seconds, hundredth);

            if (time.equals("00:01:15:00")) {

            }

            timerText.setText(time);
        }
    };
}
