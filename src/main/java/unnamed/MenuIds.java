package unnamed;

import com.torvotec.piotr.calculator.simple.simplecalculator.R;

/**
 * The app's menus, as aapt numbers them in R.
 */
public final class MenuIds {
    public static final int mainMenu = R.menu.main_menu;
}
