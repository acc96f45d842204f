package com.torvotec.piotr.calculator.simple.simplecalculator;

import static com.torvotec.piotr.calculator.simple.simplecalculator.Keys.display;
import static com.torvotec.piotr.calculator.simple.simplecalculator.Keys.find;
import static com.torvotec.piotr.calculator.simple.simplecalculator.Keys.press;
import static com.torvotec.piotr.calculator.simple.simplecalculator.Keys.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.ViewIds;

/** The jobs of the options menu and of the state kept across pause and resume. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenMenuTest {

    private ActivityController<MainScreenActivity> controller;
    private MainScreenActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainScreenActivity.class).setup();
        activity = controller.get();
    }

    private Menu menu() {
        return ((Toolbar) activity.findViewById(ViewIds.mainToolbar)).getMenu();
    }

    private MenuItem item(int id) {
        return menu().findItem(id);
    }

    /** Picks a menu item as the toolbar's menu does when it is tapped. */
    private void select(int id) {
        menu().performIdentifierAction(id, 0);
    }

    /** The filter that brightness puts on a view's background; a key's is on its ripple's first layer. */
    private static ColorFilter tint(View view) {
        Drawable background = view.getBackground();
        return background instanceof LayerDrawable
                ? ((LayerDrawable) background).getDrawable(0).getColorFilter() : background.getColorFilter();
    }

    private void restart() {
        controller.pause().stop().destroy();
        start();
    }

    @Test
    public void brightnessTintsKeysAndDisplay() {
        select(ViewIds.menuBrightness50);
        PorterDuffColorFilter tint = new PorterDuffColorFilter(Color.rgb(45, 45, 45), PorterDuff.Mode.ADD);
        assertEquals(tint, tint(find(activity, "7")));
        assertEquals(tint, tint(activity.findViewById(ViewIds.memoryIndicator)));
        assertTrue(item(ViewIds.menuBrightness50).isChecked());

        select(ViewIds.menuBrightnessDefault);
        assertNull(tint(find(activity, "7")));
        assertNull(tint(activity.findViewById(ViewIds.displayText)));
        assertTrue(item(ViewIds.menuBrightnessDefault).isChecked());
        assertFalse(item(ViewIds.menuBrightness50).isChecked());
    }

    @Test
    public void separatorsReformatDisplayMemoryAndDecimalKey() {
        press(activity, "1 2 3 4 . 5 M+");
        select(ViewIds.menuSeparatorDotComma);
        assertEquals("1.234,5", display(activity));
        assertEquals("M: 1.234,5", item(ViewIds.menuMemory).getTitle().toString());
        assertEquals("1.234,56", press(activity, "C 1 2 3 4 , 5 6"));
        assertTrue(item(ViewIds.menuSeparatorDotComma).isChecked());

        select(ViewIds.menuSeparatorIndian);
        assertEquals(".", find(activity, ".").getText().toString());
        assertTrue(item(ViewIds.menuSeparatorIndian).isChecked());
        assertFalse(item(ViewIds.menuSeparatorCommaDot).isChecked());
    }

    @Test
    public void memoryItemShowsWhileMemoryIsSet() {
        assertFalse(item(ViewIds.menuMemory).isVisible());
        press(activity, "4 2 M+");
        assertTrue(item(ViewIds.menuMemory).isVisible());
        assertEquals("M: 42", item(ViewIds.menuMemory).getTitle().toString());
        press(activity, "MRC MRC");
        assertFalse(item(ViewIds.menuMemory).isVisible());
    }

    @Test
    public void versionItemShowsVersionName() {
        assertEquals("App ver. 1.0", item(ViewIds.menuVersion).getTitle().toString());
    }

    @Test
    public void rateOpensTheStorePage() {
        select(ViewIds.menuRate);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
    }

    @Test
    public void helpOpensHelpActivity() {
        select(ViewIds.menuHelp);
        assertEquals(HelpActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stateIsKeptAcrossPauseAndResume() {
        press(activity, "5 M+ C 1 2 3 4 . 5 +");
        select(ViewIds.menuSeparatorDotComma);
        select(ViewIds.menuBrightness30);
        restart();
        assertEquals("1.234,5", display(activity));
        assertEquals("+", text(activity, ViewIds.operatorText));
        assertEquals("M: 5", item(ViewIds.menuMemory).getTitle().toString());
        assertTrue(item(ViewIds.menuSeparatorDotComma).isChecked());
        assertTrue(item(ViewIds.menuBrightness30).isChecked());
        assertEquals(new PorterDuffColorFilter(Color.rgb(30, 30, 30), PorterDuff.Mode.ADD),
                tint(find(activity, "7")));
        assertEquals("1.235,5", press(activity, "1 ="));

        press(activity, "÷ 0 =");
        restart();
        assertEquals("ERROR", press(activity, "7"));
    }

    @Test
    public void unreadableStateLeavesAClearedCalculator() {
        press(activity, "7 +");
        controller.pause();
        activity.getPreferences(Context.MODE_PRIVATE).edit().putInt("operation", 99).commit();
        controller.stop().destroy();
        start();
        assertEquals("0", display(activity));
        assertEquals(" ", text(activity, ViewIds.operatorText));
        assertTrue(item(ViewIds.menuBrightnessDefault).isChecked());
    }

    @Test
    public void backClosesTheScreen() {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
