// Stand-in for the outside library com.andrognito.pinlockview, which no registry here serves:
// one dot per digit of the PIN length, filled as digits come.
package com.andrognito.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class IndicatorDots extends TextView {

    private int pinLength, filled;

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        updateDot(filled);
    }

    void updateDot(int filled) {
        this.filled = filled;
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < pinLength; i++) {
            dots.append(i < filled ? " \u25CF " : " \u25CB ");
        }
        setText(dots);
    }

    /** only the fixed type (0), a dot for every digit, is drawn here */
    public void setIndicatorType(int indicatorType) {
    }
}
