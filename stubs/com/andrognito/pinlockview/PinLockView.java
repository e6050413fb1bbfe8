// Stand-in for the outside library com.andrognito.pinlockview, which no registry here serves:
// a keypad built in code (1-9, 0, delete) that reports each change, the full PIN and empty.
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;

/**
 * Built as a GridLayout of plain Buttons in this stub, unlike the library, whose PinLockView is a
 * RecyclerView filled by its own adapter.
 */
public class PinLockView extends GridLayout {

    private static final String DELETE = "Del";

    private int pinLength = 4;
    private String pin = "";
    private PinLockListener listener;
    private IndicatorDots indicatorDots;

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        for (final String key : new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE}) {
            Button button = new Button(context);
            button.setText(key);
            button.setVisibility(key.isEmpty() ? INVISIBLE : VISIBLE);
            // Only plain clicks are handled, so a long press on delete does not clear the whole
            // PIN as it does in the library.
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    press(key);
                }
            });
            addView(button);
        }
    }

    private void press(String key) {
        if (key.equals(DELETE) ? pin.isEmpty() : pin.length() == pinLength) {
            return;
        }
        pin = key.equals(DELETE) ? pin.substring(0, pin.length() - 1) : pin + key;
        if (indicatorDots != null) {
            indicatorDots.updateDot(pin.length());
        }
        if (listener == null) {
            return;
        }
        listener.onPinChange(pin.length(), pin);
        if (pin.isEmpty()) {
            listener.onEmpty();
        } else if (pin.length() == pinLength) {
            listener.onComplete(pin);
        }
    }

    public void attachIndicatorDots(IndicatorDots indicatorDots) {
        this.indicatorDots = indicatorDots;
        indicatorDots.setPinLength(pinLength);
    }

    public void setPinLockListener(PinLockListener listener) {
        this.listener = listener;
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        if (indicatorDots != null) {
            indicatorDots.setPinLength(pinLength);
        }
        resetPinLockView();
    }

    public void setTextColor(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            ((Button) getChildAt(i)).setTextColor(color);
        }
    }

    public void setButtonBackgroundDrawable(Drawable drawable) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackground(drawable.getConstantState().newDrawable());
        }
    }

    public void resetPinLockView() {
        pin = "";
        if (indicatorDots != null) {
            indicatorDots.updateDot(0);
        }
    }
}
