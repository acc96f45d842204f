/*
 * Starts HelpActivity under Robolectric and checks three things: that the toolbar subtitle, the
 * navigation icon and the page loaded into the WebView follow the locale, and that the toolbar's
 * up button finishes the activity. assertShows sets up a fresh activity on each call, so the
 * locale tests share no state.
 */
package com.torvotec.piotr.calculator.simple.simplecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

/** The jobs of the help screen. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    private HelpActivity activity;

    private void assertShows(String subtitle, String page) throws IOException {
        activity = Robolectric.setupActivity(HelpActivity.class);
        Toolbar toolbar = activity.findViewById(R.id.helpToolbar);
        assertEquals(subtitle, toolbar.getSubtitle());
        assertNotNull(toolbar.getNavigationIcon());
        WebView webView = activity.findViewById(R.id.helpWebView);
        // Robolectric's WebView shadow records the last URL it was asked to load, so the test
        // checks the asset URL the activity built.
        assertEquals("file:///android_asset/" + page, shadowOf(webView).getLastLoadedUrl());
        // open throws IOException when the page is not among the assets, so the test fails even
        // when the URL string matches.
        activity.getAssets().open(page).close();
    }

    @Test
    public void showsEnglishHelp() throws IOException {
        assertShows("Help", "help/help_en.html");
    }

    @Test
    @Config(qualifiers = "pl-rPL")
    public void showsPolishHelpInPoland() throws IOException {
        assertShows("Pomoc", "help/help_pl.html");
    }

    @Test
    public void upArrowClosesTheScreen() {
        activity = Robolectric.setupActivity(HelpActivity.class);
        Toolbar toolbar = activity.findViewById(R.id.helpToolbar);
        // The navigation icon is an ImageButton child of the toolbar; clicking every ImageButton
        // child reaches it without relying on its index.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) child.performClick();
        }
        assertTrue(activity.isFinishing());
    }
}
