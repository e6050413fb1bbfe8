/*
 * Takes a four-digit PIN through a keypad view and either checks it against the stored passcode or
 * records it as a new lock. In locked mode a match closes LockActivity or opens settings, and a
 * mismatch resets the keypad with a shake and vibration. In setup mode the field first holds the
 * first entry until the second completes. A match goes to ResetActivity as lock type 2 and closes
 * the lock screen; a mismatch clears both entries. The forgot link opens ResetActivity with flag
 * type 2 and also closes LockActivity.
 */
package com.ds.lockerwa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;

public class FragmentPincode extends DialogFragment {


    public static final String TAG = "PinLockView";
    public PinLockView mPinLockView;
    public IndicatorDots mIndicatorDots;
    Context context;
    TextView txtforgot;
    Animation shake;
    private Vibrator myVib;
    /**
     * An empty string means no first PIN is pending during setup.
     */
    String first = "";
    SharedPreference sharedPreferences = new SharedPreference();
    LinearLayout linearLayout;
    TextView txtpinlock;

    /**
     * Builds a fragment with the given int stored under the key "title" in its arguments bundle.
     */
    public static FragmentPincode newInstance(int title) {
        FragmentPincode frag = new FragmentPincode();
        Bundle args = new Bundle();
        args.putInt("title", title);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pincode, container, false);
        context = view.getContext();

        mPinLockView = view.findViewById(R.id.pin_lock_view);
        linearLayout = view.findViewById(R.id.fragpin);
        linearLayout.setBackground(LockActivity.imgs.getDrawable(LockActivity.backcolor));
        txtpinlock = view.findViewById(R.id.txtpincode);
        mIndicatorDots = view.findViewById(R.id.indicator_dots);
        // The dots are attached so they fill as digits are typed.
        mPinLockView.attachIndicatorDots(mIndicatorDots);
        mPinLockView.setPinLockListener(mPinLockListener);
        txtforgot = view.findViewById(R.id.txtforgot);

        // Completion is signalled at four digits, so that is the length the setup branch stores
        // and the locked branch compares.
        mPinLockView.setPinLength(4);
        mPinLockView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.white));
        mPinLockView.setButtonBackgroundDrawable(getResources().getDrawable(R.drawable.round_background));
        mIndicatorDots.setIndicatorType(0);
        myVib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        shake = AnimationUtils.loadAnimation(context, R.anim.shake);
        // Only locked mode changes the prompt and reveals the forgot link.
        if (sharedPreferences.getLocked(context)) {
            txtpinlock.setText("Enter Passcode to Unlock");
            txtforgot.setVisibility(View.VISIBLE);
        }

        txtforgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the pattern screen, this forgot link also finishes the host, which must
                // be a LockActivity.
                Intent intent = new Intent(context, ResetActivity.class);
                intent.putExtra("flagtype", 2);
                startActivity(intent);
                ((LockActivity) context).overridePendingTransition(0, 0);
                ((LockActivity) context).finish();
            }
        });
        return view;
    }

    private PinLockListener mPinLockListener = new PinLockListener() {
        @Override
        public void onComplete(String pin) {
            Log.d(TAG, "Pin complete");
            // A short tick marks completion; a mismatch adds a longer 100 ms buzz.
            myVib.vibrate(30);
            if (sharedPreferences.getLocked(context)) {
                // A null stored passcode counts as a wrong PIN.
                if (sharedPreferences.getPasscode(context) != null
                        && sharedPreferences.getPasscode(context).equals(pin)) {

                    // A recorded locked app means the lock screen just closes; otherwise settings
                    // open first.
                    if (LockActivity.lockedApp!=null){
                        ((LockActivity)context).overridePendingTransition(0, 0);
                        ((LockActivity)context).finish();
                    }else {
                        Intent intent = new Intent(context, SettingActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        ((LockActivity)context).overridePendingTransition(0, 0);
                        ((LockActivity)context).finish();
                    }
                } else {
                    mPinLockView.resetPinLockView();
                    txtpinlock.setText("Wrong Passcode");
                    txtpinlock.startAnimation(shake);
                    myVib.vibrate(100);
                    Toast.makeText(context, "Wrong Passcode", Toast.LENGTH_LONG).show();
                }

            } else {
                // Example: entering 1234 stores it. Entering 1234 again sends it to ResetActivity,
                // while entering 5678 clears first so the next entry starts over.
                if (first.equals("")) {
                    first = pin;
                    mPinLockView.resetPinLockView();
                    txtpinlock.setText("Re-enter Passcode");
                    txtpinlock.startAnimation(shake);
                    Toast.makeText(context, "Re-enter Passcode", Toast.LENGTH_LONG).show();
                } else {
                    if (first.equals(pin)) {
                        Intent intent = new Intent(context, ResetActivity.class);
                        intent.putExtra("locktype", 2);
                        intent.putExtra("flagtype", 1);
                        intent.putExtra("passcode",pin);
                        startActivity(intent);
                        ((LockActivity) context).overridePendingTransition(0, 0);
                        ((LockActivity) context).finish();
                        // Clears the pending PIN and the keypad after the hand-off.
                        first = "";
                        mPinLockView.resetPinLockView();
                    } else {
                        mPinLockView.resetPinLockView();
                        txtpinlock.setText("Passcode not matched. Please set again");
                        txtpinlock.startAnimation(shake);
                        myVib.vibrate(100);
                        Toast.makeText(context, "Passcode not matched. Please set again", Toast.LENGTH_LONG).show();
                        first = "";
                    }
                }
            }
        }

        @Override
        public void onEmpty() {
            Log.d(TAG, "Pin empty");
        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {
            // Gives a short vibration on every reported change in the entered PIN.
            myVib.vibrate(30);
            Log.d(TAG, "Pin changed, new length " + pinLength);
        }

    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


}
