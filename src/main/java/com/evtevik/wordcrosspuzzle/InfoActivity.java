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

	    adView = (AdView) findViewById(R.id.adView);
		infoText = (TextView) findViewById(R.id.textView);
	    AdRequest.Builder mAdRequestBuilder = new AdRequest.Builder();
	    mAdRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, AdRequests.buildExtras(InfoActivity.this));

	    AdRequest adRequest = mAdRequestBuilder.build();
	    adView.loadAd(adRequest);

        String text = getString(R.string.info_text);

        infoText.setText(text);

        // Returning "" drops the matched text from the URL, so every match of a pattern links to
        // the same fixed content URI.
        Linkify.TransformFilter mTransform = new Linkify.TransformFilter() {
            @Override
            public String transformUrl(final Matcher match, String url) {
                return "";
            }
        };
        // The pattern strings come from resources and are compiled as regexes, so special
        // characters in them act as regex syntax.
        Pattern brailleAdminPattern = Pattern.compile(getString(R.string.tutorial2));
        Pattern brailleAccountPattern = Pattern.compile(getString(R.string.tutorial3));
        
        Linkify.addLinks(infoText, brailleAdminPattern, "content://policy1.wordcrosspuzzle.example", null, mTransform);
        Linkify.addLinks(infoText, brailleAccountPattern, "content://policy2.wordcrosspuzzle.example", null, mTransform);
	}

	@Override
	protected void onDestroy() {
	    adView.destroy();
		super.onDestroy();
	}
}
