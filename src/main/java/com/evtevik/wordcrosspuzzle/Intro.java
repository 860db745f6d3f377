/*
 * Splash screen: it goes full screen, requests portrait, plays an animated image through Glide and
 * waits five seconds in a background task before opening IntroActivity and finishing. onPreExecute
 * starts the animation on the UI thread, doInBackground only sleeps, and onPostExecute performs
 * the navigation unless the activity is already finishing.
 */
package com.evtevik.wordcrosspuzzle;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class Intro extends Activity{

    private ImageView introGif;

    /**
     *
     * Binding all views from xml
     */
    private void bindViews() {
        introGif = findViewById(R.id.intro_gif);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.intro);

        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Binding different views
        bindViews();

        AsyncTask<String, String, String> task = new LoadTask();
        // executeOnExecutor is only available from API level 11
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "test");
		} else {
			task.execute("test");
		}
    }

    /**
     * doInBackground ignores its parameters and result; the task exists only to delay the
     * transition off the main thread.
     */
    private class LoadTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                // Sleeping on the worker thread keeps the UI thread free, so the animated image
                // keeps playing during the wait.
                Thread.sleep( 5000 );
            } catch( Exception e ) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Back during the splash has already finished it; the user has left, so open nothing.
            if (isFinishing()) {
                return;
            }

            Intent i = new Intent(Intro.this, IntroActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an IntroActivity already in the task rather than
            // stacking a second copy.
            i.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
            startActivity(i);
            // Finishing removes the splash from the back stack, so Back from the next screen
            // doesn't return here.
            finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // onPreExecute runs on the UI thread just before the wait begins, so the image starts
            // loading at the same time.
            Glide.with(Intro.this)
                    .load(Integer.valueOf(R.raw.intro_gif))
                    .into(introGif);
        }
    }
}
