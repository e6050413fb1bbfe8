// Stand-in for the outside library com.andrognito.patternlockview, which no registry here serves:
// a square grid of dotCount x dotCount dots as wide as the view; a touch selects each dot under
// the finger once, lifting reports the pattern.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {

    public static class Dot {
        private final int row, column;

        /**
         * Each hit creates a new Dot here, whereas the library's Dot.of hands out one shared
         * instance per cell, so dots from two touches are never the same object.
         */
        Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    private final List<Dot> pattern = new ArrayList<>();
    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dotCount = 3, dotNormalSize, dotSelectedSize, pathWidth, correctStateColor = Color.WHITE;
    private boolean inStealthMode, tactileFeedbackEnabled, inputEnabled = true;

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            pattern.clear();
            for (PatternLockViewListener listener : listeners) {
                listener.onStarted();
            }
        }
        Dot dot = dotAt(event.getX(), event.getY());
        if (dot != null && action != MotionEvent.ACTION_UP) {
            pattern.add(dot);
            if (tactileFeedbackEnabled) {
                performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            }
            for (PatternLockViewListener listener : listeners) {
                listener.onProgress(new ArrayList<>(pattern));
            }
        }
        if (action == MotionEvent.ACTION_UP) {
            for (PatternLockViewListener listener : listeners) {
                listener.onComplete(new ArrayList<>(pattern));
            }
        }
        invalidate();
        return true;
    }

    /** a new dot within a third of a cell of (x, y) */
    private Dot dotAt(float x, float y) {
        float cell = getWidth() / (float) dotCount;
        int column = (int) (x / cell), row = (int) (y / cell);
        if (row >= dotCount || column >= dotCount || Math.hypot(x - center(column), y - center(row)) > cell / 3) {
            return null;
        }
        for (Dot dot : pattern) {
            if (dot.row == row && dot.column == column) {
                return null;
            }
        }
        return new Dot(row, column);
    }

    private float center(int index) {
        return (index + 0.5f) * getWidth() / dotCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.LTGRAY);
        for (int i = 0; i < dotCount * dotCount; i++) {
            canvas.drawCircle(center(i % dotCount), center(i / dotCount), dotNormalSize / 2f, paint);
        }
        if (inStealthMode) {
            return;
        }
        paint.setColor(correctStateColor);
        paint.setStrokeWidth(pathWidth);
        for (int i = 0; i < pattern.size(); i++) {
            Dot dot = pattern.get(i);
            canvas.drawCircle(center(dot.column), center(dot.row), dotSelectedSize / 2f, paint);
            if (i > 0) {
                Dot from = pattern.get(i - 1);
                canvas.drawLine(center(from.column), center(from.row), center(dot.column), center(dot.row), paint);
            }
        }
    }

    public void clearPattern() {
        pattern.clear();
        invalidate();
        for (PatternLockViewListener listener : listeners) {
            listener.onCleared();
        }
    }

    public int getDotCount() {
        return dotCount;
    }

    public void setDotCount(int dotCount) {
        this.dotCount = dotCount;
        clearPattern();
    }

    public void setDotNormalSize(int dotNormalSize) {
        this.dotNormalSize = dotNormalSize;
        invalidate();
    }

    public void setDotSelectedSize(int dotSelectedSize) {
        this.dotSelectedSize = dotSelectedSize;
        invalidate();
    }

    public void setPathWidth(int pathWidth) {
        this.pathWidth = pathWidth;
        invalidate();
    }

    /** the layout gives the view its size here */
    public void setAspectRatioEnabled(boolean aspectRatioEnabled) {
    }

    /** the layout gives the view its size here */
    public void setAspectRatio(int aspectRatio) {
    }

    /** only the correct state is drawn here */
    public void setViewMode(int viewMode) {
    }

    /** no animation is drawn here */
    public void setDotAnimationDuration(int dotAnimationDuration) {
    }

    /** no animation is drawn here */
    public void setPathEndAnimationDuration(int pathEndAnimationDuration) {
    }

    public void setCorrectStateColor(int correctStateColor) {
        this.correctStateColor = correctStateColor;
        invalidate();
    }

    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
        invalidate();
    }

    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        this.tactileFeedbackEnabled = tactileFeedbackEnabled;
    }

    public void setInputEnabled(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }
}
