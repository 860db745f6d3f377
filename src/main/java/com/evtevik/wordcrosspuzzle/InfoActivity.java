/*
 * Shows the app's information screen with a banner ad and the info text from resources. Text
 * matching either of two patterns taken from string resources is turned into a link. The transform
 * filter returns an empty string, so each link's target is just its fixed scheme prefix, and every
 * match of a pattern leads to the same place.
 */
package com.evtevik.wordcrosspuzzle;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.text.util.Linkify;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Basic Information
 */

public class InfoActivity extends Activity {

	// ad
    private AdView adView;
    private TextView infoText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // hide the action bar
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

		setContentView(R.layout.activity_info);

	    adView = findViewById(R.id.adView);
		infoText = findViewById(R.id.textView);
	    AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
	    adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, AdRequests.buildExtras(InfoActivity.this));

	    AdRequest adRequest = adRequestBuilder.build();
	    adView.loadAd(adRequest);

        infoText.setText(getString(R.string.info_text));

        // Returning "" discards the matched text, so the link URL becomes only the scheme string
        // passed to addLinks.
        Linkify.TransformFilter transformFilter = new Linkify.TransformFilter() {
            @Override
            public String transformUrl(final Matcher match, String url) {
                return "";
            }
        };
        // The resource text is compiled as a regular expression, so any regex metacharacters in it
        // are treated as pattern syntax rather than literal text.
        Pattern policy1Pattern = Pattern.compile(getString(R.string.tutorial2));
        Pattern policy2Pattern = Pattern.compile(getString(R.string.tutorial3));
        
        Linkify.addLinks(infoText, policy1Pattern, "content://policy1.wordcrosspuzzle.example", null, transformFilter);
        Linkify.addLinks(infoText, policy2Pattern, "content://policy2.wordcrosspuzzle.example", null, transformFilter);
	}

	@Override
	protected void onDestroy() {
	    // The banner is destroyed before the superclass teardown runs.
	    adView.destroy();
		super.onDestroy();
	}
}
