/*
 * Exercises MainScreenActivity through its visible keys with the Keys helper. The checks cover the
 * display text, the toolbar title and the memory indicator's alpha. Each test gets a freshly
 * set-up activity, but presses within one test build on each other, so a sequence that should
 * start clean begins with C.
 */
package com.torvotec.piotr.calculator.simple.simplecalculator;

import static com.torvotec.piotr.calculator.simple.simplecalculator.Keys.display;
import static com.torvotec.piotr.calculator.simple.simplecalculator.Keys.find;
import static com.torvotec.piotr.calculator.simple.simplecalculator.Keys.press;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** The jobs of the main screen, through its keys. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenActivityTest {

    private MainScreenActivity activity;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(MainScreenActivity.class);
    }

    /**
     * The memory indicator is read through the alpha of its text colour: the tests expect 255
     * while memory is set and 0 otherwise.
     */
    private int memoryIndicatorAlpha() {
        return Color.alpha(((TextView) activity.findViewById(R.id.memoryIndicator)).getCurrentTextColor());
    }

    @Test
    public void opensShowingZeroWithToolbarAndAllKeys() {
        assertEquals("0", display(activity));
        // The action bar is the toolbar: it shows the activity's title.
        assertEquals("Calculator", ((Toolbar) activity.findViewById(R.id.mainToolbar)).getTitle());
        Set<Object> keys = new HashSet<>();
        // The labels are the real glyphs: ±, ⌫, √, ×, ÷, and the minus sign − in − and M−, not a
        // hyphen.
        for (String label : "0 1 2 3 4 5 6 7 8 9 . ± ⌫ C √ % M+ M− MRC × ÷ + − =".split(" ")) {
            keys.add(find(activity, label));
        }
        // find returns the same Button object for the same label, so a set of 24 shows the 24
        // labels reach 24 distinct keys.
        assertEquals(24, keys.size());
    }

    @Test
    public void typesANumber() {
        // Typed text is grouped by spaces and keeps its trailing zero.
        assertEquals("12 345.50", press(activity, "1 2 3 4 5 . 5 0"));
        assertEquals("12 345.5", press(activity, "⌫"));
        assertEquals("-12 345.5", press(activity, "±"));
        // After C, a second 0 does not stack: one 0 is shown.
        assertEquals("0", press(activity, "C 0 0"));
        // Fifteen digits are typed but only fourteen are shown; the fifteenth digit and the point
        // change nothing.
        assertEquals("12 345 678 901 234", press(activity, "1 2 3 4 5 6 7 8 9 0 1 2 3 4 5 ."));
    }

    @Test
    public void calculatesWithEquals() {
        // There is no precedence: 2 + 3 becomes 5 when × is pressed, then × 4 gives 20, not 14.
        assertEquals("20", press(activity, "2 + 3 × 4 ="));
        // The second = adds the constant 3 again: 5 + 3 = 8.
        assertEquals("8", press(activity, "C 2 + 3 = ="));
        // × followed by = with no second operand squares 3.
        assertEquals("9", press(activity, "C 3 × ="));
    }

    @Test
    public void takesAPercent() {
        assertEquals("220", press(activity, "2 0 0 + 1 0 %"));
    }

    @Test
    public void takesASquareRoot() {
        assertEquals("3", press(activity, "9 √"));
        // The square root of −9 shows ERROR.
        assertEquals("ERROR", press(activity, "C 9 ± √"));
    }

    @Test
    public void keepsAMemory() {
        // Storing 5 shows the indicator; M− then takes the 5 back out, and the indicator hides.
        press(activity, "2 + 3 = M+");
        assertEquals(255, memoryIndicatorAlpha());
        press(activity, "M−");
        assertEquals(0, memoryIndicatorAlpha());

        // The first MRC recalls 7 and keeps the memory; a second MRC clears it, after which C MRC
        // shows 0.
        assertEquals("7", press(activity, "7 M+ C MRC"));
        assertEquals(255, memoryIndicatorAlpha());
        press(activity, "MRC");
        assertEquals(0, memoryIndicatorAlpha());
        assertEquals("0", press(activity, "C MRC"));
    }

    @Test
    public void showsErrorsUntilClear() {
        assertEquals("ERROR", press(activity, "1 ÷ 0 ="));
        // While ERROR stands, keys other than C change nothing.
        assertEquals("ERROR", press(activity, "5 + 2 ="));
        assertEquals("0", press(activity, "C"));
        // 99 999 999 999 999 + 1 needs fifteen digits.
        assertEquals("OVERFLOW", press(activity, "9 9 9 9 9 9 9 9 9 9 9 9 9 9 + 1 ="));
    }
}
