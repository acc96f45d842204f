/*
 * Drives Calculator directly, with no Android views, by turning space-separated key tokens into
 * its method calls and returning the text its listener last reported. Each assertion that goes
 * through after starts from a clear, so only memory carries over between assertions. The expected
 * strings fix the display format, the constants used by repeated equals, the percent rules, and
 * the error states that hold until clear.
 */
package com.torvotec.piotr.calculator.simple.simplecalculator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CalculatorTest {

    /**
     * JUnit builds a new CalculatorTest for every test method, so each test gets a fresh
     * calculator and listener.
     */
    private final Calculator calculator = new Calculator();
    /**
     * keys returns this, so a result is whatever the last key caused the listener to report.
     */
    private String shown;

    {
        // Only the text argument is kept; the memory, operator, entry and sign arguments are
        // ignored here.
        calculator.addListener((text, isMemorySet, operator, isNumberEntered, isNegative) -> shown = text);
    }

    /** Presses keys given as tokens separated by spaces: digits . + - * / = % n(egate) b(ackspace) M+ MR. */
    private String keys(String keys) {
        for (String key : keys.split(" ")) {
            switch (key) {
                case ".": calculator.inputDecimal(); break;
                case "+": calculator.add(); break;
                case "-": calculator.subtract(); break;
                case "*": calculator.multiply(); break;
                case "/": calculator.divide(); break;
                case "=": calculator.evaluate(); break;
                case "%": calculator.percent(); break;
                case "n": calculator.toggleSign(); break;
                case "b": calculator.backspace(); break;
                case "M+": calculator.memoryAdd(); break;
                case "MR": calculator.memoryRecall(); break;
                default:
                    // Any other token is taken as digits, one inputDigit per character, so "200"
                    // presses 2, 0, 0; digit - '0' turns the char into its value.
                    for (char digit : key.toCharArray()) calculator.inputDigit(digit - '0');
            }
        }
        return shown;
    }

    /** Clears, then presses the keys. Memory is kept, as C keeps it. */
    private String after(String keys) {
        calculator.clear();
        return keys(keys);
    }

    @Test
    public void formatKeepsFourteenDigitsCutTowardZero() {
        // 1/3 shows "0." and thirteen 3s, fourteen digits in all, and 2/3 ends in 6 rather than 7,
        // so extra digits are dropped, not rounded.
        assertEquals("0.3333333333333", after("1 / 3 ="));
        assertEquals("0.6666666666666", after("2 / 3 ="));
        // The sum has thirteen integer digits, so only one decimal fits and .456 is cut to .4;
        // groups of three are split by spaces.
        assertEquals("1 234 567 890 123.4", after("1234567890123 + . 4 5 6 ="));
    }

    @Test
    public void typedTextKeepsItsPointAndTrailingZeros() {
        assertEquals("1.", after("1 ."));
        assertEquals("1.50", after("1 . 5 0"));
        // Typed text keeps its zeros and gains the sign; backspace over a negated single digit
        // leaves 0, not -0.
        assertEquals("-0.00", after("0 . 0 0 n"));
        assertEquals("1.", after("1 . 5 b"));
        assertEquals("0", after("7 n b"));
        // The "." token still calls inputDecimal; only the shown separator changes.
        calculator.setDecimalSeparator(',');
        assertEquals("1,50", after("1 . 5 0"));
    }

    @Test
    public void signOnANewCalculatorShowsZero() {
        // Uses keys without after, so this is the first key a new calculator receives.
        assertEquals("0", keys("n"));
    }

    @Test
    public void evaluateKeepsAConstantForRepeatedEquals() {
        // Repeated equals keeps a constant: for × it is the first operand (2×3=6, then 2×6=12),
        // for ÷ the divisor (8/2=4, then 4/2=2). A number typed before = takes the constant
        // (10+3=13), a second operator replaces the first, and 4 ÷ = gives 1/4.
        assertEquals("12", after("2 * 3 = ="));
        assertEquals("2", after("8 / 2 = ="));
        assertEquals("13", after("2 + 3 = 10 ="));
        assertEquals("2", after("5 + - 3 ="));
        assertEquals("0.25", after("4 / ="));
    }

    @Test
    public void evaluateAfterAResultActsOnTheShownValue() {
        // 200 + 10 % shows 220; × = then squares it (220×220 = 48 400) and ÷ = takes its
        // reciprocal, 1/220 cut to fourteen digits.
        assertEquals("48 400", after("200 + 10 % * ="));
        assertEquals("0.0045454545454", after("200 + 10 % / ="));
        assertEquals("-20", after("200 + 10 % - ="));
    }

    @Test
    public void percentFollowsThePendingOperator() {
        // Percent of the second operand depends on the operator: 200 − 10 % takes 20 off 200, and
        // 50 ÷ 200 % divides 50 by 2. With no operator, 10 % leaves 10.
        assertEquals("180", after("200 - 10 %"));
        assertEquals("20", after("200 * 10 %"));
        assertEquals("25", after("50 / 200 %"));
        assertEquals("10", after("10 %"));
    }

    @Test
    public void errorsHoldUntilClear() {
        // 0 % turns the divisor into 0; in the next case the reciprocal of 0 fails.
        assertEquals("ERROR", after("5 / 0 %"));
        assertEquals("ERROR", after("0 + 0 % / ="));
        // −99 999 999 999 999 − 1 needs fifteen digits; the same holds for adding that number to
        // memory twice, which leaves the memory display at 0.
        assertEquals("OVERFLOW", after("99999999999999 n - 1 ="));
        assertEquals("OVERFLOW", after("99999999999999 M+ M+"));
        assertEquals("0", calculator.getMemoryDisplay());
        // keys without clear: while OVERFLOW stands, these keys change neither the display nor the
        // memory.
        assertEquals("OVERFLOW", keys("7 M+ MR n"));
        assertEquals("0", calculator.getMemoryDisplay());
        // Only the clear inside after leaves the error state.
        assertEquals("7", after("7"));
    }
}
