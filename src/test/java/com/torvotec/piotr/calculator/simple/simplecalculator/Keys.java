/*
 * Lets Robolectric tests work the main screen through its buttons. find searches the view tree
 * depth-first from the content root and returns the first Button whose text equals the label.
 * press clicks a sequence of such buttons, and display and text read TextViews by id.
 */
package com.torvotec.piotr.calculator.simple.simplecalculator;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * Presses MainScreenActivity's keys by their labels and reads its display, as a user would.
 */
final class Keys {

    static Button find(Activity activity, String label) {
        Button button = find(activity.findViewById(android.R.id.content), label);
        // Fails with the missing label named, rather than a NullPointerException at the later
        // performClick.
        assertNotNull("no key labelled " + label, button);
        return button;
    }

    private static Button find(View view, String label) {
        // Matching is exact, so the minus sign − and the hyphen - are different labels.
        if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are searched in index order, so if two buttons share a label, the first
                // found wins.
                Button button = find(group.getChildAt(i), label);
                if (button != null) return button;
            }
        }
        return null;
    }

    /** Presses each key, given by labels separated by spaces, and returns the display. */
    static String press(Activity activity, String labels) {
        // Splits on single spaces; two spaces in a row yield an empty label.
        for (String label : labels.split(" ")) {
            find(activity, label).performClick();
        }
        // Only the display after the last key is returned.
        return display(activity);
    }

    static String display(Activity activity) {
        return text(activity, R.id.displayText);
    }

    static String text(Activity activity, int id) {
        // The cast fails if id does not name a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
