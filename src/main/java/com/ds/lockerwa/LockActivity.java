/*
 * Hosts the lock screen: it reads the saved lock flag, lock type and colour index from
 * SharedPreference and puts one lock fragment into R.id.container. With a lock saved, the choice
 * row is hidden and only the saved type can be shown. Without one, the PIN screen comes first and
 * the choice buttons switch type through onChoice. The three static fields are refilled by each
 * onCreate, so they hold whatever the latest screen read. Back either behaves as usual or, for a
 * screen raised over a locked app, goes to the home screen.
 */
package com.ds.lockerwa;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public class LockActivity extends FragmentActivity {

    /**
     * The colour list from R.array.select_color, reloaded on every onCreate.
     */
    static TypedArray imgs;
    /**
     * Index into imgs that SettingActivity saves from the tapped grid position; it is 0, the first
     * colour, until one is chosen.
     */
    static int backcolor;
    /** the locked app's package when LockService raised this screen, else null */
    static String lockedApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);
        SharedPreference sharedPreference = new SharedPreference();
        imgs = getResources().obtainTypedArray(R.array.select_color);
        backcolor = sharedPreference.getColor(this);
        // A plain launch carries no such extra, so this resets lockedApp to null even after an
        // earlier screen raised by LockService.
        lockedApp = getIntent().getStringExtra("lockedApp");
        boolean locked = sharedPreference.getLocked(this);
        if (locked) {
            // Hiding the choices keeps an unlock to the saved type; e.g. a saved pattern lock
            // offers no switch to PIN.
            findViewById(R.id.choices).setVisibility(View.GONE);
        }
        // On recreation the fragment manager restores the fragment already shown, so a new one is
        // added only on a first start.
        if (savedInstanceState == null) {
            // Unlocked means a new lock is being set, which starts on PIN (2); locked uses the
            // saved type, itself 2 when none was stored.
            show(locked ? sharedPreference.getLockType(this) : 2);
        }
    }

    public void onChoice(View view) {
        // The tag must be a numeric string such as "1" or "3"; a null or non-numeric tag throws
        // NumberFormatException.
        show(Integer.parseInt((String) view.getTag()));
    }

    /** shows the lock screen of a lock type: 1 fingerprint, 2 PIN, 3 pattern */
    private void show(int locktype) {
        // Any type other than 1 or 3, e.g. a stray 0 or 4 from preferences, falls through to the
        // PIN screen.
        Fragment fragment = locktype == 1 ? new FragmentFinger()
                : locktype == 3 ? new FragmentPattern() : FragmentPincode.newInstance(R.string.app_name);
        // replace drops the previous fragment, so a second choice leaves one lock screen in the
        // container, not two.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        if (lockedApp == null) {
            super.onBackPressed();
            return;
        }
        // Over a locked app it starts the home screen instead of returning to what lies beneath,
        // and finish removes the lock screen so it is not left waiting in the back stack.
        startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }
}
