/*
 * Runs the calculator's main screen: it binds the keypad buttons to one Calculator, takes that
 * calculator's display state through the DisplayListener callback, and mirrors it into the
 * display, operator and memory views and the options menu. The options menu drives two
 * screen-level settings: a brightness tint on the keypad and display backgrounds, and the grouping
 * and decimal separators handed to the calculator. onPause writes the calculator's registers,
 * flags and these settings to private preferences, and onResume reads them back, so the
 * calculation survives the activity being stopped. The menu reference exists only after
 * onCreateOptionsMenu, so code that touches it either checks for null or runs later.
 */
package com.torvotec.piotr.calculator.simple.simplecalculator;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.math.BigDecimal;
import java.util.ArrayList;

public class MainScreenActivity extends AppCompatActivity implements DisplayListener {


    /**
     * Version name read in onCreate; it stays null when the lookup fails, and string concatenation
     * then makes the menu title read "App ver. null".
     */
    private String appVersion;

    /**
     * onPause saves a level as its ordinal and onResume indexes values() with it, so reordering or
     * inserting constants changes which level a stored number restores.
     */
    public enum BrightnessLevel {
        DEFAULT, BRIGHTNESS_30, BRIGHTNESS_50, BRIGHTNESS_70;
    }

    /**
     * Current tint level, read by checkBrightnessMenuItem and saved in onPause; DEFAULT means no
     * color filter at all.
     */
    private BrightnessLevel brightnessLevel = BrightnessLevel.DEFAULT;

    /**
     * Buttons whose backgrounds setBrightness tints; the list is filled in onCreate, so both tint
     * methods need onCreate to have run first.
     */
    private ArrayList<Button> tintedButtons;

    /**
     * Null until onCreateOptionsMenu stores it; updateDisplay tests for null, while
     * checkBrightnessMenuItem and checkSeparatorMenuItem assume it is already set.
     */
    private Menu optionsMenu;
    private Button digit0Button;
    private Button digit1Button;
    private Button digit2Button;
    private Button digit3Button;
    private Button digit4Button;
    private Button digit5Button;
    private Button digit6Button;
    private Button digit7Button;
    private Button digit8Button;
    private Button digit9Button;
    private Button signButton;
    private Button decimalButton;
    private Button memoryRecallButton;
    private Button backspaceButton;
    private Button clearButton;
    private Button memoryAddButton;
    private Button memorySubtractButton;
    private Button squareRootButton;
    private Button percentButton;
    private Button multiplyButton;
    private Button divideButton;
    private Button plusButton;
    private Button minusButton;
    private Button equalsButton;

    private TextView displayView;
    private TextView memoryIndicatorView;
    private TextView operatorView;

    /**
     * Holds all arithmetic and display state; this activity only forwards key presses to it and
     * renders what it reports back.
     */
    private Calculator calculator;

    /**
     * Listener callback from the calculator. The work is posted through runOnUiThread, so the
     * views are touched only on the UI thread, whichever thread the call arrives on.
     */
    @Override
    public void updateDisplay(final String displayText, final boolean isMemorySet, final Calculator.Operator operator, final boolean isNumberEntered, final boolean isAccumulatorArmed) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                displayView.setText(displayText);
                // The isNumberEntered flag only switches the text color, between dark blue (20,
                // 20, 100) and black.
                displayView.setTextColor(isNumberEntered ? Color.rgb(20, 20, 100) : Color.BLACK);

                // Alpha 0 hides the indicator without removing it from the layout. When memory is
                // set it is opaque: red 125 while MRC is armed to clear it, otherwise black.
                memoryIndicatorView.setTextColor(isMemorySet ? Color.argb(255, isAccumulatorArmed ? 125 : 0, 0, 0) : Color.argb(0, 0, 0, 0));

                // MINUS, MULT and DIV are set through Html.fromHtml so their HTML character
                // references render as the typographic minus, multiplication and division signs
                // rather than ASCII characters; NONE shows a single space instead of empty text.
                switch (operator) {
                    case PLUS:
                        operatorView.setText("+");
                        break;
                    case MINUS:
                        operatorView.setText(Html.fromHtml("&#x2212;"));
                        break;
                    case MULT:
                        operatorView.setText(Html.fromHtml("&#xd7;"));
                        break;
                    case DIV:
                        operatorView.setText(Html.fromHtml("&#xf7;"));
                        break;
                    case NONE:
                        operatorView.setText(" ");
                        break;
                }

                // The menu may not exist yet when an update arrives, so the memory item is
                // refreshed only once onCreateOptionsMenu has stored it and the item is found.
                if (optionsMenu != null) {
                    MenuItem memoryMenuItem = optionsMenu.findItem(R.id.menuMemory);
                    if (memoryMenuItem != null) {
                        if (isMemorySet) {
                            memoryMenuItem.setVisible(true);
                        } else
                            memoryMenuItem.setVisible(false);

                        // The title is rebuilt on every update, even while the item is hidden, so
                        // it is current when it next appears; a memory text of "12.5" gives "M:
                        // 12.5".
                        memoryMenuItem.setTitle("M: " + calculator.getMemoryDisplay());
                    }
                }
            }
        });
    }

    /**
     * Sets one color filter on the background drawable of each tinted button and of the display,
     * operator and memory views; setBrightness is its caller here.
     */
    public void applyColorFilter(int filterColor, PorterDuff.Mode mode) {
        for (Button button : tintedButtons) {
            button.getBackground().setColorFilter(filterColor, mode);
        }

        displayView.getBackground().setColorFilter(filterColor, mode);
        operatorView.getBackground().setColorFilter(filterColor, mode);
        memoryIndicatorView.getBackground().setColorFilter(filterColor, mode);
    }

    /**
     * Removes the filter from exactly the views that applyColorFilter tints, returning their
     * backgrounds to their untinted look.
     */
    public void clearColorFilter() {
        for (Button button : tintedButtons) {
            button.getBackground().clearColorFilter();
        }

        displayView.getBackground().clearColorFilter();
        operatorView.getBackground().clearColorFilter();
        memoryIndicatorView.getBackground().clearColorFilter();
    }


    /**
     * The level is stored before it is applied, so the menu check and onPause see it even for
     * DEFAULT, which clears the filters and returns early. Other levels add an equal gray to every
     * background with PorterDuff ADD, which sums each channel and caps it at 255: BRIGHTNESS_50
     * adds 45, so a channel of 200 becomes 245 and one of 230 becomes 255.
     */
    public final void setBrightness(BrightnessLevel brightnessLevel) {
        this.brightnessLevel = brightnessLevel;
        int color = 0;
        switch (brightnessLevel) {
            case DEFAULT:
                clearColorFilter();
                return;
            case BRIGHTNESS_30:
                color = 30;
                break;
            case BRIGHTNESS_50:
                color = 45;
                break;
            case BRIGHTNESS_70:
                color = 60;
                break;
            default:
                return;
        }

        applyColorFilter(Color.argb(0xFF, color, color, color), PorterDuff.Mode.ADD);
    }

    /**
     * Marks the menu item for the current brightnessLevel as checked. It needs optionsMenu to be
     * set, which holds for its two callers: onCreateOptionsMenu after storing the menu, and
     * onOptionsItemSelected.
     */
    public void checkBrightnessMenuItem() {
        MenuItem item = null;
        switch (brightnessLevel) {
            case DEFAULT:
                item = optionsMenu.findItem(R.id.menuBrightnessDefault);
                break;
            case BRIGHTNESS_30:
                item = optionsMenu.findItem(R.id.menuBrightness30);
                break;
            case BRIGHTNESS_50:
                item = optionsMenu.findItem(R.id.menuBrightness50);
                break;
            case BRIGHTNESS_70:
                item = optionsMenu.findItem(R.id.menuBrightness70);
                break;
        }
        item.setChecked(true);
    }

    /**
     * Labels the decimal key from the calculator's decimal separator: '.' shows ".", and any other
     * character shows ",". Called after the separator can have changed, in onOptionsItemSelected
     * and onResume.
     */
    public void updateDecimalSeparatorLabel() {
        if (calculator.getDecimalSeparator() == '.')
            decimalButton.setText(".");
        else
            decimalButton.setText(",");
    }

    /**
     * Pushes a separator choice into the calculator, then redraws through refreshOrShowError so
     * the current number appears in the new format at once. Only the Indian menu choice passes
     * isIndian as true, always with ',' grouping and '.' decimal.
     */
    public void setSeparators(char groupingSeparator, char decimalSeparator, boolean isIndian) {
        calculator.setDecimalSeparator(decimalSeparator);
        calculator.setGroupingSeparator(groupingSeparator);
        calculator.setUseIndianFormat(isIndian);
        calculator.refreshOrShowError();
    }

    /**
     * Maps the current pair of separators to a menu item. A '.' decimal allows space, comma or
     * apostrophe grouping, and comma grouping is split by isUseIndianFormat; a ',' decimal allows
     * space, dot or apostrophe grouping. For example, ',' grouping with '.' decimal and Indian
     * format on checks menuSeparatorIndian. Any other combination leaves item null, and nothing is
     * checked.
     */
    public void checkSeparatorMenuItem() {
        MenuItem item = null;
        if (calculator.getDecimalSeparator() == '.') {
            if (calculator.getGroupingSeparator() == ' ') item = optionsMenu.findItem(R.id.menuSeparatorSpaceDot);
            else if (calculator.getGroupingSeparator() == ',') {
                if (calculator.isUseIndianFormat()) item = optionsMenu.findItem(R.id.menuSeparatorIndian);
                else item = optionsMenu.findItem(R.id.menuSeparatorCommaDot);
            } else if (calculator.getGroupingSeparator() == '\'') item = optionsMenu.findItem(R.id.menuSeparatorApostropheDot);
        } else if (calculator.getDecimalSeparator() == ',') {
            if (calculator.getGroupingSeparator() == ' ') item = optionsMenu.findItem(R.id.menuSeparatorSpaceComma);
            else if (calculator.getGroupingSeparator() == '.') item = optionsMenu.findItem(R.id.menuSeparatorDotComma);
            else if (calculator.getGroupingSeparator() == '\'') item = optionsMenu.findItem(R.id.menuSeparatorApostropheComma);
        }

        if (item != null) item.setChecked(true);
    }

    @Override
    public void onBackPressed() {
        try {
            // If the framework rejects the back action with IllegalStateException, the screen is
            // closed through finish instead.
            super.onBackPressed();
        } catch (IllegalStateException e) {
            finish();
        }
    }

    /**
     * Order matters here: the views must be looked up before tintedButtons is filled, and the
     * calculator must exist before the listeners can act on clicks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // A failed lookup is only logged, and appVersion stays null.
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            Log.d("SimpleCalculator", "version = " + appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_main_screen);

        digit0Button = findViewById(R.id.buttonDigit0);
        digit1Button = findViewById(R.id.buttonDigit1);
        digit2Button = findViewById(R.id.buttonDigit2);
        digit3Button = findViewById(R.id.buttonDigit3);
        digit4Button = findViewById(R.id.buttonDigit4);
        digit5Button = findViewById(R.id.buttonDigit5);
        digit6Button = findViewById(R.id.buttonDigit6);
        digit7Button = findViewById(R.id.buttonDigit7);
        digit8Button = findViewById(R.id.buttonDigit8);
        digit9Button = findViewById(R.id.buttonDigit9);

        signButton = findViewById(R.id.buttonMemoryAdd);
        decimalButton = findViewById(R.id.buttonDecimal);
        memoryRecallButton = findViewById(R.id.buttonSign);
        backspaceButton = findViewById(R.id.buttonBackspace);
        clearButton = findViewById(R.id.buttonClear);
        memoryAddButton = findViewById(R.id.buttonMemoryRead);
        memorySubtractButton = findViewById(R.id.buttonPercent);
        squareRootButton = findViewById(R.id.buttonEquals);
        percentButton = findViewById(R.id.buttonSquareRoot);
        multiplyButton = findViewById(R.id.buttonMemoryClear);
        divideButton = findViewById(R.id.buttonMemoryStore);
        plusButton = findViewById(R.id.buttonPlus);
        minusButton = findViewById(R.id.buttonMinus);
        equalsButton = findViewById(R.id.buttonMultiply);

        // An anonymous ArrayList subclass whose initializer adds each button field's value as it
        // stands now, so every findViewById above must already have run.
        tintedButtons = new ArrayList<Button>() {{
            add(digit0Button);
            add(digit1Button);
            add(digit2Button);
            add(digit3Button);
            add(digit4Button);
            add(digit5Button);
            add(digit6Button);
            add(digit7Button);
            add(digit8Button);
            add(digit9Button);

            add(signButton);
            add(decimalButton);
            add(memoryRecallButton);
            add(backspaceButton);
            add(clearButton);
            add(memoryAddButton);
            add(memorySubtractButton);
            add(squareRootButton);
            add(percentButton);
            add(multiplyButton);
            add(divideButton);
            add(plusButton);
            add(minusButton);
            add(equalsButton);
        }};

        displayView = findViewById(R.id.displayText);
        memoryIndicatorView = findViewById(R.id.memoryIndicator);
        operatorView = findViewById(R.id.operatorText);

        Toolbar toolbar = findViewById(R.id.mainToolbar);
        setSupportActionBar(toolbar);

        // Loads the backspace key's font from the app's assets folder.
        Typeface backspaceFont = Typeface.createFromAsset(getAssets(), "fonts/backspace.ttf");
        backspaceButton.setTypeface(backspaceFont);

        // The activity registers itself before clearAll, so any display update that clearAll sends
        // already reaches updateDisplay.
        calculator = new Calculator();
        calculator.addListener(this);
        calculator.clearAll();

        // Each key forwards to one calculator method and keeps no state of its own; each digit key
        // passes its own value, 0 to 9, to inputDigit.
        digit0Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculator.inputDigit(0);
            }
        });
        digit1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculator.inputDigit(1);
            }
        });
        digit2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculator.inputDigit(2);
            }
        });
        digit3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculator.inputDigit(3);
            }
        });
        digit4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculator.inputDigit(4);
            }
        });
        digit5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculator.inputDigit(5);
            }
        });
        digit6Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculator.inputDigit(6);
            }
        });
        digit7Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculator.inputDigit(7);
            }
        });
        digit8Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculator.inputDigit(8);
            }
        });
        digit9Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculator.inputDigit(9);
            }
        });

        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculator.add();
            }
        });

        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculator.subtract();
            }
        });

        multiplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculator.multiply();
            }
        });

        divideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculator.divide();
            }
        });

        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculator.toggleSign();
            }
        });

        decimalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculator.inputDecimal();
            }
        });

        squareRootButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculator.squareRoot();
            }
        });
        percentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculator.percent();
            }
        });
        memoryAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculator.memoryAdd();
            }
        });
        memorySubtractButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculator.memorySubtract();
            }
        });
        memoryRecallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculator.memoryRecall();
            }
        });
        equalsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculator.evaluate();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculator.clear();
            }
        });
        backspaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculator.backspace();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is stored first because both check methods below read optionsMenu; the check
        // marks, memory item and version title are then synced with the current state.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        this.optionsMenu = menu;
        checkBrightnessMenuItem();
        checkSeparatorMenuItem();
        MenuItem menuItem = optionsMenu.findItem(R.id.menuMemory);
        if (menuItem != null) {

            // Here visibility comes from the memory text being exactly "0", whereas updateDisplay
            // uses the isMemorySet flag it receives.
            if (calculator.getMemoryDisplay().equals("0")) {
                menuItem.setVisible(false);
            } else {
                menuItem.setVisible(true);
            }
            menuItem.setTitle("M: " + calculator.getMemoryDisplay());
        }

        MenuItem menuItemVersion = optionsMenu.findItem(R.id.menuVersion);
        if (menuItemVersion != null) {
            menuItemVersion.setTitle("App ver. " + appVersion);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the store app with a market: link first. If no activity handles it, the
        // ActivityNotFoundException is caught and the same package page opens as a web link
        // instead.
        if (item.getItemId() == R.id.menuRate) {
            final String packageName = getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
            return true;
        }

        // Returns at once, so opening help skips the menu resync below.
        if (item.getItemId() == R.id.menuHelp) {
            startActivity(new Intent(this, HelpActivity.class));
            return true;
        }

        // At most one branch matches. Any other item, such as the memory or version entry, changes
        // nothing here but still reaches the resync below.
        if (item.getItemId() == R.id.menuBrightness30) setBrightness(BrightnessLevel.BRIGHTNESS_30);
        else if (item.getItemId() == R.id.menuBrightness50) setBrightness(BrightnessLevel.BRIGHTNESS_50);
        else if (item.getItemId() == R.id.menuBrightness70) setBrightness(BrightnessLevel.BRIGHTNESS_70);
        else if (item.getItemId() == R.id.menuBrightnessDefault) setBrightness(BrightnessLevel.DEFAULT);

        else if (item.getItemId() == R.id.menuSeparatorSpaceDot) setSeparators(' ', '.', false);
        else if (item.getItemId() == R.id.menuSeparatorSpaceComma) setSeparators(' ', ',', false);
        else if (item.getItemId() == R.id.menuSeparatorCommaDot) setSeparators(',', '.', false);
        else if (item.getItemId() == R.id.menuSeparatorIndian) setSeparators(',', '.', true);
        else if (item.getItemId() == R.id.menuSeparatorDotComma) setSeparators('.', ',', false);
        else if (item.getItemId() == R.id.menuSeparatorApostropheDot) setSeparators('\'', '.', false);
        else if (item.getItemId() == R.id.menuSeparatorApostropheComma) setSeparators('\'', ',', false);


        // Runs after every brightness or separator choice, so the checked items and the decimal
        // key's label follow the new state.
        checkBrightnessMenuItem();
        checkSeparatorMenuItem();
        updateDecimalSeparatorLabel();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Keys do not all match the getters they store: "firstMrc" holds isAccumulatorArmed,
     * "isNumberEntered" isResultReady, "isInEditMode" isEnteringNumber, "isLastEqual"
     * isOperandSet and "isLastOperation" isAwaitingOperand. onResume reads the same keys, so a
     * rename must change both places.
     */
    @Override
    public void onPause() {
        super.onPause();
        // getPreferences gives a preferences file private to this activity, and onResume reads the
        // same file.
        SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor preferencesEdit = sharedPreferences.edit();
        // Numbers are stored as text and rebuilt in onResume with new BigDecimal(String).
        preferencesEdit.putString("regX", calculator.getCurrentValue().toString());

        // No regY key is written while the first operand is null; onResume then gets the value
        // left from an earlier save, or "0" when there is none.
        if (calculator.getFirstOperand() != null)
            preferencesEdit.putString("regY", calculator.getFirstOperand().toString());

        preferencesEdit.putString("memory", calculator.getMemoryValue().toString());
        // The operator, the error state and the brightness are saved as enum ordinals, and
        // onResume indexes values() with these numbers.
        preferencesEdit.putInt("operation", calculator.getOperator().ordinal());
        preferencesEdit.putString("display", calculator.getDisplayText().toString());

        preferencesEdit.putBoolean("error", calculator.isError());
        preferencesEdit.putInt("errorType", calculator.getErrorState().ordinal());
        preferencesEdit.putBoolean("firstMrc", calculator.isAccumulatorArmed());
        preferencesEdit.putBoolean("isNumberEntered", calculator.isResultReady());
        preferencesEdit.putBoolean("isInEditMode", calculator.isEnteringNumber());
        preferencesEdit.putBoolean("isMemoryActive", calculator.isMemoryActive());
        preferencesEdit.putBoolean("isLastEqual", calculator.isOperandSet());
        preferencesEdit.putBoolean("isLastOperation", calculator.isAwaitingOperand());
        preferencesEdit.putInt("brightness", brightnessLevel.ordinal());
        // Each separator is stored as a one-character string and read back with charAt(0).
        preferencesEdit.putString("groupSeparator", String.valueOf(calculator.getGroupingSeparator()));
        preferencesEdit.putString("decimalSeparator", String.valueOf(calculator.getDecimalSeparator()));
        preferencesEdit.putBoolean("indianFormat", calculator.isUseIndianFormat());
        // commit writes synchronously, so the state is stored before onPause returns.
        preferencesEdit.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // One try covers the whole restore. A stored number that BigDecimal cannot parse, an
        // ordinal outside values(), or an empty separator string passed to charAt(0) each throws,
        // and the catch then resets the calculator.
        try {
            SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
            calculator.setCurrentValue(new BigDecimal(sharedPreferences.getString("regX", "0")));
            calculator.setFirstOperand(new BigDecimal(sharedPreferences.getString("regY", "0")));
            calculator.setDisplayText(sharedPreferences.getString("display", "0"));
            calculator.setOperator(Calculator.Operator.values()[sharedPreferences.getInt("operation", 0)]);
            calculator.setMemoryValue(new BigDecimal(sharedPreferences.getString("memory", "0")));
            calculator.setHasError(sharedPreferences.getBoolean("error", false));
            calculator.setErrorState(Calculator.ErrorState.values()[sharedPreferences.getInt("errorType", 0)]);
            calculator.setAccumulatorArmed(sharedPreferences.getBoolean("firstMrc", false));
            calculator.setResultReady(sharedPreferences.getBoolean("isNumberEntered", false));
            calculator.setEnteringNumber(sharedPreferences.getBoolean("isInEditMode", false));
            calculator.setMemoryActive(sharedPreferences.getBoolean("isMemoryActive", false));
            calculator.setOperandSet(sharedPreferences.getBoolean("isLastEqual", false));
            calculator.setAwaitingOperand(sharedPreferences.getBoolean("isLastOperation", false));
            calculator.setGroupingSeparator(sharedPreferences.getString("groupSeparator", " ").charAt(0));
            calculator.setDecimalSeparator(sharedPreferences.getString("decimalSeparator", ".").charAt(0));
            calculator.setUseIndianFormat(sharedPreferences.getBoolean("indianFormat", false));

            // setBrightness uses the views and tintedButtons set up in onCreate, which Android
            // runs before onResume.
            setBrightness(BrightnessLevel.values()[sharedPreferences.getInt("brightness", 0)]);

            // The decimal key's label is refreshed only after the separators have been restored.
            updateDecimalSeparatorLabel();
            // Redrawn last, once the values, flags and separators are all restored, so the display
            // is built from the full saved state.
            calculator.refreshOrShowError();
        } catch (Exception ex) {
            // saved state could not be restored: reset the calculator
            calculator.clear();
        }
    }
}
