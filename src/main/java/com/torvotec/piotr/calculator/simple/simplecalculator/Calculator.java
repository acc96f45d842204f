/*
 * Runs a pocket-calculator state machine. Each key method (digit, point, operator, equals,
 * percent, root, sign, memory, clear) updates shared flags and BigDecimal values, then pushes
 * formatted text to every registered DisplayListener. Typed input is held as plain text in
 * displayText, always with '.' as the point, and mirrored into currentValue. firstOperand holds
 * the other operand or, after equals, the constant reused by repeated equals. Operator keys go
 * through commitPendingOperation, which computes firstOperand op currentValue; repeated equals go
 * through applyOperation, which computes currentValue op firstOperand. Magnitudes above fourteen
 * nines, division by zero and roots of negatives set an error that blocks input until clear,
 * clearAll or setHasError resets it.
 */
package com.torvotec.piotr.calculator.simple.simplecalculator;

import android.util.Log;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class Calculator {

    /**
     * Listeners are notified in insertion order, and each one gets the same text and flags on
     * every refresh.
     */
    public ArrayList<DisplayListener> listeners = new ArrayList<>();
    public boolean useIndianFormat;
    /**
     * Both separators affect only the formatted output; displayText and the parsing of it always
     * use '.'.
     */
    public char decimalSeparator;
    public char groupingSeparator;
    /**
     * Set in the constructor to 99999999999999 and its negative. refreshDisplay and the memory
     * keys turn any value outside this range into OVERFLOW.
     */
    public BigDecimal maxValue;
    public BigDecimal minValue;
    /**
     * Null after construction until a digit or point key sets it. Every editing key first tries to
     * parse it and treats a failure, null included, as no entry in progress.
     */
    public String displayText;
    /**
     * While true, refreshes go through updateDisplay(true), so the typed form ("1.50", "3.") is
     * shown rather than the reformatted value.
     */
    public boolean enteringNumber = false;
    public Operator operator;
    public BigDecimal currentValue;
    /**
     * Set by commitPendingOperation when an operator key is pressed and cleared once a digit is
     * typed. This lets evaluate tell "5 × =" apart from "5 × 3 =".
     */
    public boolean awaitingOperand;
    /**
     * True after evaluate or percent: firstOperand then holds the repeat constant, and the next
     * operator key takes currentValue as its left operand without recomputing.
     */
    public boolean operandSet;
    public BigDecimal firstOperand;
    public ErrorState errorState;
    public boolean memoryActive = false;
    /**
     * Set by memoryRecall and cleared by most other keys. A recall while it is still set empties
     * memory.
     */
    public boolean accumulatorArmed = false;
    /**
     * Marks currentValue as a finished operand that commitPendingOperation may combine with
     * firstOperand.
     */
    public boolean resultReady;
    public boolean hasError;
    /**
     * Both format objects are shared and reconfigured by every format call.
     */
    public DecimalFormat usFormat = ((DecimalFormat) NumberFormat.getInstance(Locale.US));
    public DecimalFormat indianFormat = ((DecimalFormat) NumberFormat.getInstance(new Locale("en", "IN")));

    public enum Operator{
        NONE,
        PLUS,
        MINUS,
        MULT,
        DIV
    }

    public enum ErrorState {
        NONE,
        ERROR,
        OVERFLOW
    }

    /**
     * Scale base: division results keep 154 fraction digits, stored results 144, and square-root
     * steps 300.
     */
    public static final BigDecimal PRECISION = new BigDecimal(150);
    public static final BigDecimal TOLERANCE = BigDecimal.TEN.pow(PRECISION.intValue());

    /**
     * Starts Newton's iteration at 1 with tolerance 10^-150; that division is exact. The root is
     * returned at scale 154, rounded away from zero.
     */
    public static BigDecimal sqrt(BigDecimal a) {
        return newtonSqrt(a, BigDecimal.ONE, BigDecimal.ONE.divide(TOLERANCE)).setScale(PRECISION.intValue() + 4, RoundingMode.UP);
    }

    // Newton's iteration x1 = x0 - (x0^2 - a) / (2 * x0) until x1^2 is within e of a
    public static BigDecimal newtonSqrt(BigDecimal a, BigDecimal x0, BigDecimal e){
        // One step at scale 300. For a=4, x0=1: x1 = 1 - (1-4)/2 = 2.5. The next step gives 2.5 -
        // (6.25-4)/5 = 2.05.
        BigDecimal x1 = x0.add(x0.pow(2).add(a.negate()).divide(x0.multiply(new BigDecimal(2)),PRECISION.intValue()*2,RoundingMode.HALF_DOWN).negate());
        // The test squares x1 exactly. Each extra step adds one stack frame, and convergence is
        // quadratic once x1 is near the root.
        if (x1.pow(2).subtract(a).abs().compareTo(e) < 0)
            return x1;
        else
            return newtonSqrt(a, x1, e);
    }

    public Calculator(){
        // Fourteen nines match the fourteen-digit caps in inputDigit and format.
        char[] chars = new char[14];
        Arrays.fill(chars, '9');
        String s = new String(chars);
        maxValue = new BigDecimal(s);
        minValue = new BigDecimal(String.format("-%s", s));
        groupingSeparator = ' ';
        decimalSeparator = '.';
        useIndianFormat = false;
        // clearAll sets the start values but leaves displayText null; the parse checks in the key
        // methods rely on that.
        clearAll();
    }

    /**
     * Only edits a number being typed; after a result or error it does nothing. For example,
     * "12.3" becomes "12.", which BigDecimal still parses as 12.
     */
    public void backspace(){
        if (hasError)
            return;
        accumulatorArmed = false;
        try {
            new BigDecimal(displayText);
        }
        catch (Exception ex){
            resultReady = false;
            enteringNumber = false;
        }
        if (!enteringNumber)
            return;
        String s = displayText;
        int len = s.length();
        // Text that would be left as a bare sign or "-0" collapses to "0": "7", "-5" and "-0." all
        // become "0".
        if (len == 1 || len == 2 && s.contains("-") || len==3 && s.equals("-0.")) {
            s = "0";
        }else {
            s = s.substring(0, len-1);
        }
        displayText = s;
        currentValue = new BigDecimal(displayText);
        updateDisplay(true);
    }

    public void inputDigit(int digit){
        if (hasError)
            return;
        accumulatorArmed = false;
        try {
            new BigDecimal(displayText);
        }
        catch (Exception e){
            enteringNumber = false;
            resultReady = false;
        }
        // After equals and then an operator, both flags are cleared so that the = result, saved
        // just below, becomes the left operand of a fresh calculation.
        if (awaitingOperand && operandSet) {
            awaitingOperand = false;
            operandSet = false;
        }
        if (!enteringNumber){
            // Keeps the repeat constant when operandSet is true. For 2 + 3 =, then typing 7 =,
            // firstOperand stays 3 and the result is 10.
            if (!operandSet) {
                firstOperand = currentValue;
            }
            enteringNumber = true;
            resultReady = false;
            displayText = "0";
        }
        // Typing 0 on a lone "0" keeps a single zero instead of appending.
        if (digit == 0 && displayText.length() == 1 && displayText.charAt(0)=='0'){
            currentValue = BigDecimal.ZERO;
            updateDisplay(true);
            return;
        }
        // The cap counts digits only, so a sign or point does not use up one of the fourteen
        // places.
        int digits = countDigits(displayText);
        if (digits == 14)
            return;
        displayText = displayText.equals("0") ? String.format("%d", digit) : String.format("%s%d",
              displayText, digit);
        currentValue = new BigDecimal(displayText);

        updateDisplay(true);
        // Marks that a real operand was typed, so evaluate does not treat the operator as pending
        // without an operand.
        awaitingOperand = false;
        onStateChanged();
    }

    public void divide(){
        if (hasError)
            return;
        // Ends a typed entry before the commit; add, subtract and multiply leave this to
        // commitPendingOperation.
        if (enteringNumber){
            enteringNumber = false;
            resultReady = true;
        }
        commitPendingOperation();
        operator = Operator.DIV;
        refreshDisplay();
        onStateChanged();
    }

    public void inputDecimal() {
        if (hasError)
            return;
        accumulatorArmed = false;
        try {
            new BigDecimal(displayText);
        }catch (Exception e) {
            resultReady = false;
            enteringNumber = false;
        }
        if (awaitingOperand && operandSet){
            awaitingOperand = false;
            operandSet = false;
        }
        if (!enteringNumber){
            if (!operandSet){
                firstOperand = currentValue;
            }
            enteringNumber = true;
            resultReady = false;
            displayText = "0";
        }
        // Checks for '.' because displayText never holds the configurable decimal separator.
        if (displayText.contains(".")) {
            return;
        }
        int digits = countDigits(displayText);
        if (digits == 14)
            return;
        displayText = String.format("%s.",displayText);
        currentValue = new BigDecimal(displayText);
        updateDisplay(true);
    }

    public void evaluate() {
        if (hasError)
            return;
        if (enteringNumber){
            enteringNumber = false;
            resultReady = true;
        }
        // First equals after an operator: the pending operation is computed, and the constant for
        // later equals is chosen.
        if (!operandSet){
            // The operator was pressed with no new digits. "5 × =" squares (firstOperand 5 gives
            // 25), and "5 ÷ =" takes the reciprocal (1 ÷ 5 = 0.2).
            if (awaitingOperand) {
                if (operator == Operator.MULT) {
                    firstOperand = currentValue;
                }
                if (operator == Operator.DIV) {
                    firstOperand = BigDecimal.ONE;
                }
                resultReady = true;
            }
            BigDecimal tmp1 = currentValue;
            BigDecimal tmp2 = firstOperand;
            commitPendingOperation();
            // Multiplication repeats with its left factor and the other operators with their right
            // operand. For 8 − 3 =, the result is 5 and the constant is 3, so the next = gives 2.
            // For 2 × 5 =, the result is 10 and the next = gives 20.
            if (operator == Operator.MULT){
                firstOperand = tmp2;
            }
            else {
                firstOperand = tmp1;
            }
        }else {
            // An operator was pressed after equals with no new digits. × squares the result, ÷
            // gives its reciprocal, and − swaps the values so applyOperation computes old
            // firstOperand minus result.
            if (awaitingOperand) {
                if (operator == Operator.MULT) {
                    firstOperand = currentValue;
                }
                if (operator == Operator.DIV) {
                    firstOperand = currentValue;
                    currentValue = BigDecimal.ONE;
                }
                if (operator == Operator.MINUS){
                    BigDecimal tmp1 = currentValue;
                    currentValue = firstOperand;
                    firstOperand = tmp1;
                }
                resultReady = true;
            }
            applyOperation();
        }
        // Whichever branch ran, later equals now repeat through applyOperation.
        awaitingOperand = false;
        operandSet = true;
        refreshDisplay();
        onStateChanged();
    }

    public void memorySubtract(){
        if (hasError)
            return;
        accumulatorArmed = false;
        // Folds any pending calculation into currentValue first, so "2 + 3 M-" subtracts 5 from
        // memory.
        if (!operandSet){
            commitPendingOperation();
            operator = Operator.NONE;
        }
        memoryValue = memoryValue.subtract(currentValue);
        // On overflow, memory is discarded and OVERFLOW is shown.
        if (memoryValue.compareTo(maxValue) == 1 || memoryValue.compareTo(minValue) == -1){
            memoryValue = BigDecimal.ZERO;
            memoryActive = false;
            setOverflow();
            refreshOrShowError();
            return;
        }
        memoryValue = memoryValue.stripTrailingZeros();
        // BigDecimal.equals depends on scale, hence the strip before comparing with zero.
        memoryActive = ! memoryValue.equals(BigDecimal.ZERO);
        resultReady = true;
        // The shown value counts as a finished result, so the next digit starts a new number.
        enteringNumber = false;
        refreshDisplay();
        onStateChanged();
    }

    public void memoryAdd(){
        if (hasError)
            return;
        accumulatorArmed = false;
        // Same folding as memorySubtract: "2 + 3 M+" adds 5.
        if (!operandSet){
            commitPendingOperation();
            operator = Operator.NONE;
        }
        memoryValue = memoryValue.add(currentValue);
        if (memoryValue.compareTo(maxValue) == 1 || memoryValue.compareTo(minValue) == -1){
            memoryValue = BigDecimal.ZERO;
            memoryActive = false;
            setOverflow();
            refreshOrShowError();
            return;
        }
        memoryValue = memoryValue.stripTrailingZeros();
        // The indicator follows the formatted text, so a value too small to show (below fifteen
        // fraction digits) leaves it off.
        memoryActive = ! getMemoryDisplay().equals("0");
        resultReady = true;
        enteringNumber = false;
        refreshDisplay();
        onStateChanged();
    }

    public void memoryRecall(){
        if (hasError)
            return;
        // After equals and then an operator, recall starts a fresh calculation, as a typed digit
        // would.
        if (awaitingOperand && operandSet){
            awaitingOperand = false;
            operandSet = false;
        }
        // An empty memory leaves the display unchanged. Otherwise the old value is kept as the
        // left operand unless operandSet is true.
        if (!memoryValue.equals(BigDecimal.ZERO)){
            if (!operandSet)
                firstOperand = currentValue;
            currentValue = memoryValue;
            resultReady = true;
            enteringNumber = false;
        }
        // A second recall in a row shows the stored value and then empties memory.
        if (accumulatorArmed){
            memoryValue = BigDecimal.ZERO;
        }
        memoryActive = !memoryValue.equals(BigDecimal.ZERO);
        accumulatorArmed = true;
        awaitingOperand = false;
        refreshDisplay();
        onStateChanged();
    }

    /**
     * Two operator keys in a row only replace the operator, because commitPendingOperation
     * computes nothing while resultReady is false.
     */
    public void subtract(){
        if (hasError)
            return;
        commitPendingOperation();
        operator = Operator.MINUS;
        refreshDisplay();
        onStateChanged();
    }

    public void multiply(){
        if (hasError)
            return;
        commitPendingOperation();
        operator = Operator.MULT;
        refreshDisplay();
        onStateChanged();
    }

    /**
     * firstOperand holds the left operand saved when typing began. For 200 + 10 %, the result is
     * 220; 200 − 10 % gives 180, 200 × 10 % gives 20, and 200 ÷ 50 % gives 400. With no operator,
     * currentValue is unchanged.
     */
    public void percent(){
        if (hasError)
            return;
        accumulatorArmed = false;
        BigDecimal at;
        switch (operator)
        {
            case PLUS :
                at = firstOperand.multiply(currentValue.divide(new BigDecimal("100"), 54, RoundingMode.HALF_UP));
                currentValue = firstOperand.add(at);
                break;
            case MINUS:
                at = firstOperand.multiply(currentValue.divide(new BigDecimal("100"), 54, RoundingMode.HALF_UP));
                currentValue = firstOperand.subtract(at);
                break;
            case MULT:
                at = firstOperand.multiply(currentValue.divide(new BigDecimal("100"), 54, RoundingMode.HALF_UP));
                currentValue = at;
                break;
            case DIV:
                // Zero is caught here. The catch below covers any ArithmeticException from the
                // division itself.
                if (currentValue.signum() == 0) {
                    setError();
                    refreshOrShowError();
                    return;
                }
                try {
                    at = firstOperand.divide(currentValue, 54, RoundingMode.HALF_UP);
                    currentValue = at.multiply(new BigDecimal("100"));
                }
                catch (ArithmeticException e) {
                    setError();
                    refreshOrShowError();
                    return;
                }
                break;
        }
        // Leaves a finished value with operandSet true, so a following equals repeats through
        // applyOperation.
        refreshDisplay();
        awaitingOperand = false;
        operandSet = true;
        enteringNumber = false;
        resultReady = false;
        onStateChanged();
    }

    public void add(){
        if (hasError)
            return;
        commitPendingOperation();
        operator = Operator.PLUS;
        refreshDisplay();
        onStateChanged();
    }

    public void toggleSign(){
        if (hasError)
            return;
        accumulatorArmed = false;
        // A typed "0" or "0." is not negated, so this method never produces the text "-0".
        if (enteringNumber && (displayText.length()==1 && displayText.equals("0") ||
                displayText.length() == 2 && displayText.equals("0."))){
            return;
        }
        try {
            new BigDecimal(displayText);
        } catch (Exception e) {
            resultReady = false;
            enteringNumber = false;
        }
        // A shown result is negated as a value; typed text instead has its leading '-' toggled,
        // which keeps typed trailing zeros.
        if (!enteringNumber){
            currentValue = BigDecimal.ZERO.subtract(currentValue);
            refreshDisplay();
            return;
        }
        String s = displayText;
        displayText = s.indexOf("-") == -1 ? String.format("-%s", s) : s.substring(1);
        currentValue = new BigDecimal(displayText);
        updateDisplay(true);
    }

    public void squareRoot(){
        if (hasError)
            return;
        accumulatorArmed = false;
        if (currentValue.signum() < 0){
            setError();
            refreshOrShowError();
            return;
        }
        // Zero returns without changing any flag; the root of zero would otherwise run the
        // iteration toward zero.
        if (currentValue.equals(BigDecimal.ZERO)){
            return;
        }
        currentValue = sqrt(currentValue);
        refreshDisplay();
        enteringNumber = false;
        resultReady= true;
        onStateChanged();
    }

    public void clear(){
        accumulatorArmed = false;
        clearAll();
    }

    /**
     * Resets the calculation and error, but not memory, separators, listeners or displayText. The
     * stale text is ignored because enteringNumber is now false.
     */
    public void clearAll(){
        hasError = false;
        errorState = ErrorState.NONE;
        resultReady = false;
        awaitingOperand = false;
        operandSet = false;
        enteringNumber = false;
        operator = Operator.NONE;
        firstOperand = BigDecimal.ZERO;
        currentValue = BigDecimal.ZERO;
        refreshDisplay();
    }

    public void refreshDisplay(){
        if (hasError)
            return;
        // Range check before formatting, so any value beyond fourteen nines becomes OVERFLOW
        // instead of being shown cut short.
        if (currentValue.compareTo(maxValue) == 1 || currentValue.compareTo(minValue) == -1){
            setOverflow();
            refreshOrShowError();
            return;
        }
        String s = format(currentValue);
        for (DisplayListener l : listeners) {
            // Sends false as useDisplayText, since the text comes from currentValue and not from
            // the typed string.
            l.updateDisplay(s, memoryActive, operator,
                    false, accumulatorArmed);
        }
    }

    public void commitPendingOperation(){
        accumulatorArmed = false;
        // Set on every operator key so evaluate can see that no operand followed.
        awaitingOperand = true;
        if (operator == Operator.NONE){
            resultReady = false;
            enteringNumber = false;
            return;
        }
        if (enteringNumber){
            enteringNumber = false;
            resultReady = true;
        }
        // Nothing new was finished since the last commit, so there is nothing to combine.
        if (!resultReady)
            return;
        boolean opSet = operandSet;
        operandSet = false;
        resultReady = false;
        // A value reached by equals or percent becomes the new left operand as it is.
        if (opSet){
            enteringNumber = false;
            return;
        }

        switch (operator)
        {
            case PLUS:
                currentValue = firstOperand.add(currentValue);
                break;
            case MINUS:
                currentValue = firstOperand.subtract(currentValue);
                break;
            case MULT:
                currentValue = firstOperand.multiply(currentValue);
                break;
            case DIV:
                // equals is scale-sensitive, so a zero such as 0.0 reaches the catch instead.
                if (currentValue.equals(BigDecimal.ZERO)){
                    setError();
                    refreshOrShowError();
                    return;
                }
                try {
                    currentValue = firstOperand.divide(currentValue, PRECISION.intValue() + 4, RoundingMode.HALF_UP);
                }
                catch (ArithmeticException e) {
                    setError();
                    refreshOrShowError();
                    return;
                }
                break;
        }
        // Rounds away from zero at 144 places: 1 ÷ 3 computed to 154 threes is stored as
        // 0.333…334. It still displays as 0.3333333333333.
        currentValue = currentValue.setScale(PRECISION.intValue() - 6, RoundingMode.UP);
        firstOperand = BigDecimal.ZERO;
    }

    /**
     * Repeat step for equals: operands are in the reverse order of commitPendingOperation, with
     * firstOperand as the constant. With NONE it only rescales currentValue.
     */
    public void applyOperation(){
        BigDecimal at = currentValue;
        switch (operator)
        {
            case PLUS:
                at = currentValue.add(firstOperand);
                break;
            case MINUS:
                at = currentValue.subtract(firstOperand);
                break;
            case MULT:
                at = currentValue.multiply(firstOperand);
                break;
            case DIV:
                if (firstOperand.equals(BigDecimal.ZERO)){
                    setError();
                    refreshOrShowError();
                    return;
                }
                try {
                    at = currentValue.divide(firstOperand, PRECISION.intValue() + 4, RoundingMode.HALF_UP);
                }
                catch (ArithmeticException e) {
                    setError();
                    refreshOrShowError();
                    return;
                }

                break;
            case NONE:
                break;
        }
        currentValue = at.setScale(PRECISION.intValue() - 6, RoundingMode.UP);
    }

    // Keeps the characters of formatted up to and including the given number of digits
    public final String truncateDigits(String formatted, int digits) {
        // Non-digits after the last kept digit are dropped. "1,234.5678" with 5 digits gives
        // "1,234.5", and a string with fewer digits is returned whole.
        String s = "";
        int d = 0;
        for (int i = 0; i < formatted.length(); i++){
            s += formatted.charAt(i);
            if (Character.isDigit(formatted.charAt(i))) {
                d++;
                if (d >= digits) {
                    break;
                }
            }
        }
        return s;
    }

    public String format(BigDecimal number){
        int maxDigits = 14;
        int fractionDigits = 15;
        // Cuts to fifteen fraction digits toward zero before formatting; the result is never
        // rounded up.
        number = number.setScale(fractionDigits, RoundingMode.DOWN);
        DecimalFormat df = usFormat;
        // The symbols come from the US instance even when the en-IN format is chosen, so both use
        // the configured separators.
        DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
        if (useIndianFormat) {
             df = indianFormat;
        }

        dfs.setGroupingSeparator(groupingSeparator);
        dfs.setDecimalSeparator(decimalSeparator);
        df.setDecimalFormatSymbols(dfs);
        df.setMaximumIntegerDigits(maxDigits);
        df.setMaximumFractionDigits(fractionDigits);
        df.setRoundingMode(RoundingMode.DOWN);
        // Keeps fourteen digits in total. With ' ' as grouping, 1234567.5 becomes "1 234 567.5".
        return truncateDigits(df.format(number),maxDigits);
    }

    /**
     * Counts only digit characters, so "-12.5" has 3.
     */
    public final int countDigits(String d){
        int ret = 0;
        for (int i = 0; i < d.length(); i++){
            if (Character.isDigit(d.charAt(i))){
                ret++;
            }
        }
        return ret;
    }

    /**
     * These setters do not refresh the display; new separators show on the next refresh.
     */
    public void setDecimalSeparator(char separator){
        this.decimalSeparator = separator;
    }

    public void setGroupingSeparator(char separator) {
        this.groupingSeparator = separator;
    }

    public void setUseIndianFormat(boolean b){
        this.useIndianFormat = b;
    }

    public void addListener(DisplayListener displayListener){
        listeners.add(displayListener);
    }

    /**
     * Rebuilds the typed form from the formatted value. An unparsable displayText is reset to "0",
     * and a null one throws.
     */
    public void updateDisplay(boolean useDisplayText){
        String s = displayText;
        BigDecimal value = BigDecimal.ZERO;
        try {
            value = new BigDecimal(s);
        }
        catch (NumberFormatException e){
            s = "0";
            displayText = s;
            Log.d("SimpleCalculator", "Couldn't convert number " + s + " ex: " + e);
        }
        s = format(value);
        // Formatting drops the sign of zero, so a typed "-0.0" would otherwise show without its
        // minus.
        if (displayText.contains("-")){
            if (s.equals("0")){
                s = "-" + s;
            }
        }
        // Keeps a typed trailing point, such as "3." shown as "3" followed by the separator.
        if (displayText.endsWith(".")){
            s += decimalSeparator;
        }
        else if (displayText.contains(".")){
            // Puts back typed trailing zeros: "1234.50" formats as "1 234.5" and is rebuilt as "1
            // 234.50". "1.0" formats as "1" and is rebuilt as "1.0".
            if (displayText.endsWith("0")){
                String zeroes = displayText.substring(displayText.indexOf(".")+1);
                int index = s.indexOf(decimalSeparator);
                s = index == -1 ? String.format("%s%s", s, decimalSeparator)
                        : s.substring(0, index+1);
                s += zeroes;
            }
        }
        for (DisplayListener l : listeners) {
            l.updateDisplay(s, memoryActive, operator,
                    useDisplayText, accumulatorArmed);
        }
    }

    /**
     * Changed by memoryAdd, memorySubtract and memoryRecall, and kept by clear and clearAll.
     */
    public BigDecimal memoryValue = BigDecimal.ZERO;

    public String getMemoryDisplay(){
        // Guards against a null value, which setMemoryValue accepts.
        return memoryValue == null ? "0" : format(memoryValue);
    }

    /**
     * Clearing the operator removes the pending calculation and the operator indicator shown by
     * listeners.
     */
    public void setOverflow(){
        hasError = true;
        errorState = ErrorState.OVERFLOW;
        operator = Operator.NONE;
    }

    public void setError(){
        hasError = true;
        errorState = ErrorState.ERROR;
        operator = Operator.NONE;
    }

    /**
     * In error, sends the literal word instead of a number. Otherwise it refreshes the typed text
     * or the value, whichever is current.
     */
    public void refreshOrShowError(){
        if (hasError){
            switch (errorState) {
                case ERROR:
                    for (DisplayListener l : listeners) {
                        l.updateDisplay("ERROR", memoryActive, operator,
                            false, accumulatorArmed);
                    }
                    break;
                case OVERFLOW:
                    for (DisplayListener l : listeners) {
                        l.updateDisplay("OVERFLOW", memoryActive, operator,
                              false, accumulatorArmed);
                    }
                    break;
                case NONE:
                    break;
            }
            return;
        }
        if (enteringNumber){
            updateDisplay(true);
        }
        else {
            refreshDisplay();
        }
    }

    /**
     * Empty hook called after most completed keys; a subclass can override it.
     */
    public void onStateChanged(){}

    /**
     * Setters store values without checks or listener notification, so a display refresh happens
     * only on the next key or an explicit refreshDisplay or refreshOrShowError.
     */
    public String getDisplayText() {
        return displayText;
    }
    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }
    public BigDecimal getCurrentValue() {
        return currentValue;
    }
    public void setCurrentValue(BigDecimal currentValue) {
        this.currentValue = currentValue;
    }
    public BigDecimal getFirstOperand() {
        return firstOperand;
    }
    public void setFirstOperand(BigDecimal firstOperand) {
        this.firstOperand = firstOperand;
    }
    public BigDecimal getMemoryValue() {
        return memoryValue;
    }
    public void setMemoryValue(BigDecimal memoryValue) {
        this.memoryValue = memoryValue;
    }
    public boolean isError() {
        return hasError;
    }
    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }
    public ErrorState getErrorState() {
        return errorState;
    }
    public void setErrorState(ErrorState errorState) {
        this.errorState = errorState;
    }
    public Operator getOperator() {
        return operator;
    }
    public void setOperator(Operator operator) {
        this.operator = operator;
    }
    public boolean isMemoryActive() {
        return memoryActive;
    }
    public void setMemoryActive(boolean memoryActive) {
        this.memoryActive = memoryActive;
    }
    public boolean isAccumulatorArmed() {
        return accumulatorArmed;
    }
    public void setAccumulatorArmed(boolean accumulatorArmed) {
        this.accumulatorArmed = accumulatorArmed;
    }
    public boolean isResultReady() {
        return resultReady;
    }
    public void setResultReady(boolean resultReady) {
        this.resultReady = resultReady;
    }

    public boolean isEnteringNumber() {
        return enteringNumber;
    }

    public void setEnteringNumber(boolean enteringNumber) {
        this.enteringNumber = enteringNumber;
    }

    public boolean isOperandSet() {
        return operandSet;
    }

    public void setOperandSet(boolean operandSet) {
        this.operandSet = operandSet;
    }

    public boolean isAwaitingOperand() {
        return awaitingOperand;
    }

    public void setAwaitingOperand(boolean awaitingOperand) {
        this.awaitingOperand = awaitingOperand;
    }

    public boolean isUseIndianFormat() {
        return useIndianFormat;
    }

    public char getDecimalSeparator() {
        return decimalSeparator;
    }

    public char getGroupingSeparator() {
        return groupingSeparator;
    }

}
