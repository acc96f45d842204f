/*
 * Covers the toolbar's options menu: brightness tints, separator styles, the memory and version
 * items, and the rate and help intents. It also covers what the activity carries across being
 * destroyed and re-created: display, pending operator, memory, settings and error state. The
 * controller is kept so restart can tear one activity down and build another, which reads back
 * what the previous one saved to its preferences. The last state test shows that unreadable saved
 * data yields a cleared calculator with default settings.
 */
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

/** The jobs of the options menu and of the state kept across pause and resume. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenMenuTest {

    private ActivityController<MainScreenActivity> controller;
    private MainScreenActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start, resume and visible; the controller is
        // kept for the later pause, stop and destroy.
        controller = Robolectric.buildActivity(MainScreenActivity.class).setup();
        activity = controller.get();
    }

    private Menu menu() {
        return ((Toolbar) activity.findViewById(R.id.mainToolbar)).getMenu();
    }

    /**
     * findItem returns null for an id not in the menu, so a missing item shows up as a
     * NullPointerException in the test.
     */
    private MenuItem item(int id) {
        return menu().findItem(id);
    }

    /** Picks a menu item as the toolbar's menu does when it is tapped. */
    private void select(int id) {
        // performIdentifierAction runs the item's action directly, so no overflow popup has to be
        // opened and clicked.
        menu().performIdentifierAction(id, 0);
    }

    /** The filter that brightness puts on a view's background; a key's is on its ripple's first layer. */
    private static ColorFilter tint(View view) {
        // A key's background is a LayerDrawable whose first layer carries the tint, while other
        // views carry the filter on the background itself; a view with no background throws here.
        Drawable background = view.getBackground();
        return background instanceof LayerDrawable
                ? ((LayerDrawable) background).getDrawable(0).getColorFilter() : background.getColorFilter();
    }

    private void restart() {
        // Full teardown before start builds a new activity, so only what the old one saved can
        // come back.
        controller.pause().stop().destroy();
        start();
    }

    @Test
    public void brightnessTintsKeysAndDisplay() {
        select(R.id.menuBrightness50);
        // menuBrightness50 is expected to add 45 to each RGB channel in ADD mode;
        // menuBrightness30, later on, adds 30.
        PorterDuffColorFilter tint = new PorterDuffColorFilter(Color.rgb(45, 45, 45), PorterDuff.Mode.ADD);
        assertEquals(tint, tint(find(activity, "7")));
        assertEquals(tint, tint(activity.findViewById(R.id.memoryIndicator)));
        assertTrue(item(R.id.menuBrightness50).isChecked());

        select(R.id.menuBrightnessDefault);
        // Default removes the filter entirely rather than adding zero.
        assertNull(tint(find(activity, "7")));
        assertNull(tint(activity.findViewById(R.id.displayText)));
        assertTrue(item(R.id.menuBrightnessDefault).isChecked());
        // The brightness items act as a single-choice group: checking one unchecks the others.
        assertFalse(item(R.id.menuBrightness50).isChecked());
    }

    @Test
    public void separatorsReformatDisplayMemoryAndDecimalKey() {
        press(activity, "1 2 3 4 . 5 M+");
        // The switch reformats the shown value and the memory title at once. It also relabels the
        // decimal key as a comma, which press then finds by that label.
        select(R.id.menuSeparatorDotComma);
        assertEquals("1.234,5", display(activity));
        assertEquals("M: 1.234,5", item(R.id.menuMemory).getTitle().toString());
        assertEquals("1.234,56", press(activity, "C 1 2 3 4 , 5 6"));
        assertTrue(item(R.id.menuSeparatorDotComma).isChecked());

        select(R.id.menuSeparatorIndian);
        // The Indian style keeps a dot as the decimal key's label.
        assertEquals(".", find(activity, ".").getText().toString());
        assertTrue(item(R.id.menuSeparatorIndian).isChecked());
        assertFalse(item(R.id.menuSeparatorCommaDot).isChecked());
    }

    @Test
    public void memoryItemShowsWhileMemoryIsSet() {
        // The memory item stays hidden while memory is empty.
        assertFalse(item(R.id.menuMemory).isVisible());
        press(activity, "4 2 M+");
        assertTrue(item(R.id.menuMemory).isVisible());
        assertEquals("M: 42", item(R.id.menuMemory).getTitle().toString());
        // The first MRC recalls the value and the second clears memory, so the item hides again.
        press(activity, "MRC MRC");
        assertFalse(item(R.id.menuMemory).isVisible());
    }

    @Test
    public void versionItemShowsVersionName() {
        assertEquals("App ver. 1.0", item(R.id.menuVersion).getTitle().toString());
    }

    @Test
    public void rateOpensTheStorePage() {
        select(R.id.menuRate);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store link is built from the package name with the market scheme.
        assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
    }

    @Test
    public void helpOpensHelpActivity() {
        select(R.id.menuHelp);
        assertEquals(HelpActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stateIsKeptAcrossPauseAndResume() {
        // This leaves 1234.5 shown, + pending and 5 in memory, with the separator and brightness
        // changed as well.
        press(activity, "5 M+ C 1 2 3 4 . 5 +");
        select(R.id.menuSeparatorDotComma);
        select(R.id.menuBrightness30);
        restart();
        assertEquals("1.234,5", display(activity));
        assertEquals("+", text(activity, R.id.operatorText));
        assertEquals("M: 5", item(R.id.menuMemory).getTitle().toString());
        assertTrue(item(R.id.menuSeparatorDotComma).isChecked());
        assertTrue(item(R.id.menuBrightness30).isChecked());
        assertEquals(new PorterDuffColorFilter(Color.rgb(30, 30, 30), PorterDuff.Mode.ADD),
                tint(find(activity, "7")));
        // 1 = completes 1234.5 + 1 = 1235.5, so the saved operand and operator still work after
        // restart, not only the text.
        assertEquals("1.235,5", press(activity, "1 ="));

        press(activity, "÷ 0 =");
        restart();
        // The error state also survives a restart: a digit pressed afterwards still shows ERROR.
        assertEquals("ERROR", press(activity, "7"));
    }

    @Test
    public void unreadableStateLeavesAClearedCalculator() {
        press(activity, "7 +");
        controller.pause();
        // Writing operation 99 between pause and destroy replaces the saved operator with a value
        // the activity cannot use, so the next start must fall back to a cleared calculator with
        // default brightness.
        activity.getPreferences(Context.MODE_PRIVATE).edit().putInt("operation", 99).commit();
        controller.stop().destroy();
        start();
        assertEquals("0", display(activity));
        // With no operator pending, the operator field holds a single space.
        assertEquals(" ", text(activity, R.id.operatorText));
        assertTrue(item(R.id.menuBrightnessDefault).isChecked());
    }

    @Test
    public void backClosesTheScreen() {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
