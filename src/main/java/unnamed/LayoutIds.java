package unnamed;

import com.torvotec.piotr.calculator.simple.simplecalculator.R;

/**
 * The app's layouts, as aapt numbers them in R.
 */
public final class LayoutIds {
    public static final int activityMainScreen = R.layout.activity_main_screen;
    public static final int activityHelp = R.layout.activity_help;
}
