/*
 * Shows the bundled help page in a WebView under a toolbar with an up arrow. When the device
 * locale's country is PL it uses the Polish page and subtitle, and for every other country it uses
 * English.
 */
package com.torvotec.piotr.calculator.simple.simplecalculator;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Locale;

public class HelpActivity extends AppCompatActivity {

    /**
     * The toolbar's up arrow is routed to the back action, so it closes this screen the same way
     * the back key does.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        Locale locale = getResources().getConfiguration().locale;

        Toolbar toolbar = findViewById(R.id.helpToolbar);
        setSupportActionBar(toolbar);
        toolbar.setSubtitle(locale.getCountry().equals("PL") ? "Pomoc" : "Help");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        WebView helpWebView = findViewById(R.id.helpWebView);
        // Overview mode together with a wide viewport makes the page start zoomed out to the
        // screen width.
        helpWebView.getSettings().setLoadWithOverviewMode(true);
        helpWebView.getSettings().setUseWideViewPort(true);

        String url = locale.getCountry().equals("PL") ? "file:///android_asset/help/help_pl.html" : "file:///android_asset/help/help_en.html";
        helpWebView.loadUrl(url);

    }

}
