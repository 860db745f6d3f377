/*
 * Reaches InfoActivity through the menu's info button, then checks its text, the ad banner view
 * and the two links inside the text. Each link is clicked in place and must fire an ACTION_VIEW
 * intent for its own content URI, in the order the phrases appear.
 */
package com.evtevik.wordcrosspuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    @Test
    public void infoShowsTextWithPolicyLinksAndBanner() {
        IntroActivity menu = Robolectric.setupActivity(IntroActivity.class);
        menu.findViewById(R.id.menu_info).performClick();
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();

        TextView text = (TextView) info.findViewById(R.id.textView);
        // The shown text equals the string resource, so the links are spans over that text and add
        // no characters to it.
        assertEquals(info.getString(R.string.info_text), text.getText().toString());
        assertTrue(info.findViewById(R.id.adView) instanceof AdView);

        Spanned spanned = (Spanned) text.getText();
        URLSpan[] links = spanned.getSpans(0, spanned.length(), URLSpan.class);
        // Exactly two spans: one over each phrase, with nothing else linked.
        assertEquals(2, links.length);
        String[] phrases = { "privacy policy", "terms of use" };
        String[] uris = { "content://policy1.wordcrosspuzzle.example", "content://policy2.wordcrosspuzzle.example" };
        for (int i = 0; i < 2; i++) {
            URLSpan link = links[i];
            assertEquals(phrases[i], spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString());
            // URLSpan.onClick starts a view activity through the text view's context, the info
            // activity, where the shadow records it.
            link.onClick(text);
            Intent view = shadowOf(info).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(uris[i], view.getData().toString());
        }
    }
}
