// Stand-in for an outside library that no registry here serves.
package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public class PatternLockUtils {

    /** each dot as the digit row * dotCount + column; "" for no pattern */
    public static String patternToString(PatternLockView patternLockView, List<PatternLockView.Dot> pattern) {
        StringBuilder string = new StringBuilder();
        if (pattern != null) {
            for (PatternLockView.Dot dot : pattern) {
                string.append(dot.getRow() * patternLockView.getDotCount() + dot.getColumn());
            }
        }
        return string.toString();
    }
}
