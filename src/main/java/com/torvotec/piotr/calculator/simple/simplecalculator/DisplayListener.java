/*
 * Receives everything a screen needs to redraw the calculator: display text, memory flag, pending
 * operator and two input flags.
 */
package com.torvotec.piotr.calculator.simple.simplecalculator;

public interface DisplayListener {
    public void updateDisplay(String displayText, boolean isMemorySet, Calculator.Operator operator, boolean isNumberEntered, boolean isAccumulatorArmed);
}
