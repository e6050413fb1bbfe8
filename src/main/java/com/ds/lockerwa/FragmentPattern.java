/*
 * Collects a pattern drawn on a 3x3 grid and either checks it against the stored passcode or
 * records it as a new lock. When the stored locked flag is set, a match closes LockActivity or
 * opens settings, and a mismatch clears the grid, shakes the prompt and vibrates. Otherwise the
 * field first holds the first drawing across two onComplete calls. A matching second drawing is
 * sent to ResetActivity as lock type 3; a mismatch discards both. The forgot link, shown only when
 * locked, opens ResetActivity with flag type 2.
 */
package com.ds.lockerwa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.andrognito.patternlockview.utils.ResourceUtils;

import java.util.List;

public class FragmentPattern extends DialogFragment {


    public PatternLockView mPatternLockView;
    TextView txtpattern, txtforgot;
    Context context;
    SharedPreference sharedPreferences;
    Animation shake;
    private Vibrator myVib;

    /**
     * An empty string means no first drawing is pending in setup mode. It is reset to empty after
     * every second attempt, whether or not it matched.
     */
    String first;

    public FragmentPattern() {
        sharedPreferences = new SharedPreference();
        first = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pattern, container, false);
        context = view.getContext();
        FrameLayout frameLayout = view.findViewById(R.id.fragpat);
        // Uses the same shared background source as the other lock fragments, so LockActivity's
        // static drawable array and color index must already be set.
        frameLayout.setBackground(LockActivity.imgs.getDrawable(LockActivity.backcolor));
        mPatternLockView = view.findViewById(R.id.patter_lock_view);
        txtpattern = view.findViewById(R.id.txtpattern);
        // Three dots per side; stored patterns are compared as strings produced from this grid.
        mPatternLockView.setDotCount(3);
        mPatternLockView.setDotNormalSize((int) ResourceUtils.getDimensionInPx(context, R.dimen.pattern_lock_dot_size));
        mPatternLockView.setDotSelectedSize((int) ResourceUtils.getDimensionInPx(context, R.dimen.pattern_lock_dot_selected_size));
        mPatternLockView.setPathWidth((int) ResourceUtils.getDimensionInPx(context, R.dimen.pattern_lock_path_width));
        mPatternLockView.setAspectRatioEnabled(true);
        mPatternLockView.setAspectRatio(2);
        mPatternLockView.setViewMode(0);
        mPatternLockView.setDotAnimationDuration(150);
        mPatternLockView.setPathEndAnimationDuration(100);
        mPatternLockView.setCorrectStateColor(ResourceUtils.getColor(context, R.color.white));
        mPatternLockView.setInStealthMode(false);
        mPatternLockView.setTactileFeedbackEnabled(true);
        mPatternLockView.setInputEnabled(true);
        // The listener field is initialized before the constructor body runs, so it is already
        // non-null when attached here.
        mPatternLockView.addPatternLockListener(mPatternLockViewListener);
        shake = AnimationUtils.loadAnimation(context, R.anim.shake);
        myVib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        txtforgot = view.findViewById(R.id.txtforgot);
        txtforgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ResetActivity.class);
                intent.putExtra("flagtype", 2);
                startActivity(intent);
            }
        });
        // During setup the default prompt and the hidden forgot link are kept; only locked mode
        // changes them.
        if (sharedPreferences.getLocked(context)) {
            txtpattern.setText("Enter Pattern to Unlock");
            txtforgot.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Only onComplete acts; the other callbacks just log.
     */
    private PatternLockViewListener mPatternLockViewListener = new PatternLockViewListener() {
        @Override
        public void onStarted() {
            Log.d(getClass().getName(), "Pattern drawing started");
        }

        @Override
        public void onProgress(List<PatternLockView.Dot> progressPattern) {
            Log.d(getClass().getName(), "Pattern progress");
        }

        @Override
        public void onComplete(List<PatternLockView.Dot> pattern) {
            Log.d(getClass().getName(), "Pattern complete");
            // A drawing whose string form is empty is ignored in both modes.
            if (!PatternLockUtils.patternToString(mPatternLockView, pattern).equals("")) {
                if (sharedPreferences.getLocked(context)) {
                    // A null stored passcode counts as a wrong pattern.
                    if (sharedPreferences.getPasscode(context) != null
                            && sharedPreferences.getPasscode(context).equals(PatternLockUtils.patternToString(mPatternLockView, pattern))) {
                        // The casts require LockActivity as host. A recorded locked app means the
                        // lock screen simply closes; otherwise settings open first.
                        if (LockActivity.lockedApp != null) {
                            ((LockActivity) context).overridePendingTransition(0, 0);
                            ((LockActivity) context).finish();
                        } else {
                            Intent intent = new Intent(context, SettingActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                            ((LockActivity) context).overridePendingTransition(0, 0);
                            ((LockActivity) context).finish();
                        }
                    } else {
                        // Clearing the grid lets the user redraw at once after the shake and
                        // vibration.
                        mPatternLockView.clearPattern();
                        txtpattern.setText("Wrong Lock Pattern");
                        txtpattern.startAnimation(shake);
                        myVib.vibrate(100);
                        Toast.makeText(context, "Wrong Pattern", Toast.LENGTH_LONG).show();
                    }

                } else {
                    // Example: a first drawing A is stored and the grid cleared. A second A goes
                    // to ResetActivity, while a different drawing B resets first so the next
                    // drawing starts over.
                    if (first.equals("")) {
                        first = PatternLockUtils.patternToString(mPatternLockView, pattern);
                        mPatternLockView.clearPattern();
                        txtpattern.setText("Re-enter Lock Pattern");
                        txtpattern.startAnimation(shake);
                        Toast.makeText(context, "Re-enter pattern", Toast.LENGTH_LONG).show();
                    } else {
                        if (first.equals(PatternLockUtils.patternToString(mPatternLockView, pattern))) {
                            // Unlike the PIN screen, this one stays open after starting
                            // ResetActivity; the grid and first are reset for another round.
                            Intent intent = new Intent(context, ResetActivity.class);
                            intent.putExtra("locktype", 3);
                            intent.putExtra("flagtype", 1);
                            intent.putExtra("passcode", PatternLockUtils.patternToString(mPatternLockView, pattern));
                            startActivity(intent);
                            mPatternLockView.clearPattern();
                            first = "";
                        } else {
                            mPatternLockView.clearPattern();
                            txtpattern.setText("Pattern not matched. Please set again");
                            txtpattern.startAnimation(shake);
                            myVib.vibrate(100);
                            Toast.makeText(context, "pattern not matched. Please set again", Toast.LENGTH_LONG).show();
                            first = "";
                        }
                    }
                }
            }
        }

        @Override
        public void onCleared() {
            Log.d(getClass().getName(), "Pattern has been cleared");
        }
    };
}
