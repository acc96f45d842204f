package com.torvotec.piotr.calculator.simple.simplecalculator;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import java.util.Locale;

import unnamed.LayoutIds;
import unnamed.ToolbarActivity;
import unnamed.ViewIds;

/**
 * Help screen showing a bundled HTML page in the language picked from the locale's country.
 */
public class HelpActivity extends ToolbarActivity {

    @Override
    public boolean onToolbarNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityHelp);

        Locale locale = getResources().getConfiguration().locale;

        Toolbar toolbar = (Toolbar) findViewById(ViewIds.helpToolbar);
        setToolbar(toolbar);
        toolbar.setSubtitle(locale.getCountry().equals("PL") ? "Pomoc" : "Help");
        getCompatActionBar().setHomeAsUpShown(true);
        getCompatActionBar().setHomeShown(true);

        WebView helpWebView = (WebView) findViewById(ViewIds.helpWebView);
        // Together with the wide viewport, this scales the page so its full width fits the screen.
        helpWebView.getSettings().setLoadWithOverviewMode(true);
        helpWebView.getSettings().setUseWideViewPort(true);

        String url = locale.getCountry().equals("PL") ? "file:///android_asset/help/help_pl.html" : "file:///android_asset/help/help_en.html";
        helpWebView.loadUrl(url);

    }

}
