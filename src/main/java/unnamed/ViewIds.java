package unnamed;

import com.torvotec.piotr.calculator.simple.simplecalculator.R;

/**
 * The ids of the views and menu items that the activities look up, as aapt numbers them in R.
 */
public final class ViewIds {
    public static final int helpToolbar = R.id.helpToolbar;
    public static final int helpWebView = R.id.helpWebView;
    public static final int mainToolbar = R.id.mainToolbar;
    public static final int memoryIndicator = R.id.memoryIndicator;
    public static final int operatorText = R.id.operatorText;
    public static final int displayText = R.id.displayText;
    public static final int buttonSign = R.id.buttonSign;
    public static final int buttonPercent = R.id.buttonPercent;
    public static final int buttonMemoryRead = R.id.buttonMemoryRead;
    public static final int buttonClear = R.id.buttonClear;
    public static final int buttonEquals = R.id.buttonEquals;
    public static final int buttonSquareRoot = R.id.buttonSquareRoot;
    public static final int buttonBackspace = R.id.buttonBackspace;
    public static final int buttonMemoryStore = R.id.buttonMemoryStore;
    public static final int buttonDigit7 = R.id.buttonDigit7;
    public static final int buttonDigit8 = R.id.buttonDigit8;
    public static final int buttonDigit9 = R.id.buttonDigit9;
    public static final int buttonMemoryClear = R.id.buttonMemoryClear;
    public static final int buttonDigit4 = R.id.buttonDigit4;
    public static final int buttonDigit5 = R.id.buttonDigit5;
    public static final int buttonDigit6 = R.id.buttonDigit6;
    public static final int buttonMinus = R.id.buttonMinus;
    public static final int buttonDigit1 = R.id.buttonDigit1;
    public static final int buttonDigit2 = R.id.buttonDigit2;
    public static final int buttonDigit3 = R.id.buttonDigit3;
    public static final int buttonPlus = R.id.buttonPlus;
    public static final int buttonDigit0 = R.id.buttonDigit0;
    public static final int buttonDecimal = R.id.buttonDecimal;
    public static final int buttonMemoryAdd = R.id.buttonMemoryAdd;
    public static final int buttonMultiply = R.id.buttonMultiply;
    public static final int menuMemory = R.id.menuMemory;
    public static final int menuBrightnessDefault = R.id.menuBrightnessDefault;
    public static final int menuBrightness30 = R.id.menuBrightness30;
    public static final int menuBrightness50 = R.id.menuBrightness50;
    public static final int menuBrightness70 = R.id.menuBrightness70;
    public static final int menuSeparatorSpaceDot = R.id.menuSeparatorSpaceDot;
    public static final int menuSeparatorSpaceComma = R.id.menuSeparatorSpaceComma;
    public static final int menuSeparatorCommaDot = R.id.menuSeparatorCommaDot;
    public static final int menuSeparatorIndian = R.id.menuSeparatorIndian;
    public static final int menuSeparatorDotComma = R.id.menuSeparatorDotComma;
    public static final int menuSeparatorApostropheDot = R.id.menuSeparatorApostropheDot;
    public static final int menuSeparatorApostropheComma = R.id.menuSeparatorApostropheComma;
    public static final int menuHelp = R.id.menuHelp;
    public static final int menuRate = R.id.menuRate;
    public static final int menuVersion = R.id.menuVersion;
}
