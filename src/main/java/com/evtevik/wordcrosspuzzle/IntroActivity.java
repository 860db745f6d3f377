/*
 * Shows the menu layout and binds each of its three buttons to start one screen. A click launches
 * GameActivity, InfoActivity or SettingsActivity with a plain Intent that carries no extras.
 */
package com.evtevik.wordcrosspuzzle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Main menu, opened by the splash: play, info and settings.
 */
public class IntroActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_intro);

        opens(R.id.menu_play, GameActivity.class);
        opens(R.id.menu_info, InfoActivity.class);
        opens(R.id.menu_settings, SettingsActivity.class);
    }

    /**
     * Looks the button up in the layout set by setContentView, so it must run after that call. The
     * screen class is final so that the anonymous listener can capture it.
     */
    private void opens(int buttonId, final Class<? extends Activity> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IntroActivity.this, screen));
            }
        });
    }
}
