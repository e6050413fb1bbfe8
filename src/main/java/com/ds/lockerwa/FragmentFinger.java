/*
 * Shows a fingerprint prompt in a dialog fragment and turns the fingerprint helper's callbacks
 * into icon tints, status text and navigation. onCreateView builds the helper and the three tint
 * colors, onResume starts listening, onStop stops it and onDestroy releases it, so listening runs
 * only while the fragment is in the foreground. onFingerprintListening and onFingerprintStatus
 * update the shared views. On a match, the fragment waits TIME_OUT ms, then goToSecondActivity
 * picks the next screen from the stored locked flag. The context is cast to LockActivity, so the
 * fragment must be hosted by that activity.
 */
package com.ds.lockerwa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pro100svitlo.fingerprintAuthHelper.FahListener;
import com.pro100svitlo.fingerprintAuthHelper.FingerprintAuthHelper;

import java.util.concurrent.TimeUnit;

public class FragmentFinger extends DialogFragment implements FahListener {

    /**
     * Delay in milliseconds before leaving after a match, and before restoring the normal tint
     * after an error.
     */
    private final int TIME_OUT = 500;

    SharedPreference sharedPreferences;
    private FingerprintAuthHelper mFAH;
    private ImageView mFingerprintIcon;
    Context context;
    private TextView txtStatus,txtbanner;
    private String mFingerprintRetryStr;
    /**
     * These colors are set only when the sensor is usable; otherwise they keep their default 0 and
     * the retry string stays null.
     */
    private int mFpColorError, mFpColorNormal, mFpColorSuccess;

    public FragmentFinger() {
        sharedPreferences = new SharedPreference();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_finger, container, false);
        context = view.getContext();
        FrameLayout frameLayout = view.findViewById(R.id.fragfin);
        // The background comes from LockActivity's static drawable array at its stored color
        // index, so both static fields must be set before this fragment is inflated.
        frameLayout.setBackground(LockActivity.imgs.getDrawable(LockActivity.backcolor));
        mFingerprintIcon = view.findViewById(R.id.iv_fingerprint);
        txtStatus = view.findViewById(R.id.txtStatus);
        txtbanner = view.findViewById(R.id.tv_fingerprintText);
        // The helper reports back through this fragment's FahListener methods. The 90000 ms try
        // timeout is what later arrives as timeOut in onFingerprintListening.
        mFAH = new FingerprintAuthHelper.Builder(context, this)
                .setTryTimeOut(90000L)
                .setKeyName(LockActivity.class.getSimpleName())
                .setLoggingEnable(true)
                .build();
        // Without usable hardware or a user who can listen, only the not-supported text is shown
        // and the colors stay unset.
        if (mFAH.isHardwareEnable() && mFAH.canListenByUser()) {
            mFpColorError = ContextCompat.getColor(context, android.R.color.holo_red_dark);
            mFpColorNormal = ContextCompat.getColor(context, R.color.white);
            mFpColorSuccess = ContextCompat.getColor(context, R.color.colorPrimary);
            mFingerprintRetryStr = getString(R.string.fpTryIn);
        } else {
            txtStatus.setText(getString(R.string.notSupport));
        }
        return view;
    }

    @Override
    public void onFingerprintStatus(boolean success, int errorId, CharSequence errString) {
        if (success) {
            DrawableCompat.setTint(mFingerprintIcon.getDrawable(), mFpColorSuccess);
            // The delay keeps the success tint visible for half a second before the screen
            // changes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToSecondActivity();
                }
            }, TIME_OUT);
        } else {
            if (mFAH != null) {
                Toast.makeText(context, errString, Toast.LENGTH_SHORT).show();
                // Error codes reported by the fingerprint helper
                switch (errorId) {
                    // Each known error id sets its own status text; any other id only shows the
                    // toast.
                    case -104:
                       txtStatus.setText("Cannot recognize your finger print. Please try again.");
                        break;
                    case -102:
                        txtStatus.setText("Cannot initialize finger print authentication.");
                        break;
                    // Flashes the error tint, then posts a restore to the normal tint after
                    // TIME_OUT ms.
                    case 208:
                        DrawableCompat.setTint(mFingerprintIcon.getDrawable(), mFpColorError);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DrawableCompat.setTint(mFingerprintIcon.getDrawable(), mFpColorNormal);
                            }
                        }, TIME_OUT);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onFingerprintListening(boolean isListening, long timeOut) {
        if (isListening) {
            setFingerprintListening();
        } else {
            setFingerprintNotListening();
        }

        // A positive timeOut means a retry wait. For example, 90000 ms is shown through
        // getPrettyTime as 1 minute 30 seconds.
        if (timeOut > 0) {
            txtStatus.setTextColor(mFpColorError);
            txtStatus.setText(getPrettyTime(mFingerprintRetryStr, timeOut));
        }
    }

    /**
     * In locked mode, if a locked app is recorded the lock screen just closes; otherwise settings
     * open and the lock screen closes. In setup mode, ResetActivity opens with lock type 1, flag
     * type 1 and a fixed passcode string, and this screen stays open.
     */
    private void goToSecondActivity() {
        if (sharedPreferences.getLocked(context)) {
            if (LockActivity.lockedApp!=null){
                ((LockActivity)context).overridePendingTransition(0, 0);
                ((LockActivity)context).finish();
            }else {
                Intent intent = new Intent(context, SettingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                ((LockActivity) context).overridePendingTransition(0, 0);
                ((LockActivity) context).finish();
            }
        } else {
            Intent intent = new Intent(context, ResetActivity.class);
            intent.putExtra("locktype", 1);
            intent.putExtra("flagtype", 1);
            intent.putExtra("passcode","0000");
            startActivity(intent);
        }
    }

    private void setFingerprintListening() {
        DrawableCompat.setTint(mFingerprintIcon.getDrawable(), mFpColorNormal);
        txtStatus.setTextColor(mFpColorNormal);
        // The banner wording follows the stored locked flag: an unlock prompt when locked, the
        // touch-sensor prompt during setup.
        if (sharedPreferences.getLocked(context)){
            txtbanner.setText("Scan FingerPrint to Unlock");
        }else {
            txtbanner.setText(getString(R.string.touch_sensor));
        }
    }

    private void setFingerprintNotListening() {
        txtStatus.setTextColor(mFpColorError);
        DrawableCompat.setTint(mFingerprintIcon.getDrawable(), mFpColorError);
    }

    /**
     * Splits timeOut into whole minutes and leftover seconds for the format string. For example,
     * 90000 ms gives 1 minute and 90 - 60 = 30 seconds.
     */
    private String getPrettyTime(String coreStr, long timeOut) {
        return String.format(coreStr,
                TimeUnit.MILLISECONDS.toMinutes(timeOut),
                TimeUnit.MILLISECONDS.toSeconds(timeOut) -
                        TimeUnit.MINUTES.toSeconds(
                                TimeUnit.MILLISECONDS.toMinutes(timeOut)));
    }

    /**
     * Clears any retry wait in the helper, then routes onward just as a successful scan does.
     */
    public void onEnterOtherMethodClick(View view) {
        mFAH.cleanTimeOut();
        goToSecondActivity();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops listening whenever the fragment stops; onResume starts it again.
        mFAH.stopListening();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFAH.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mFAH.startListening();
    }
}
