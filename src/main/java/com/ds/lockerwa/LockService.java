/*
 * Tracks the package of every accessibility event and raises LockActivity only on a switch into
 * LOCKED_APP from another package. The switch must not come from this app itself, and a lock must
 * be saved. Skipping a switch from this app keeps an unlock, which goes from this app back into
 * the messaging app, from raising the screen again.
 */
package com.ds.lockerwa;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

/** Raises LockActivity over the messaging app when it comes to the front while a lock is set. */
public class LockService extends AccessibilityService {

    static final String LOCKED_APP = "com.whatsapp";
    private String lastPackage;

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // String.valueOf turns a missing package name into "null", so the comparisons below never
        // meet a null.
        String current = String.valueOf(event.getPackageName());
        String last = lastPackage;
        // lastPackage is updated on every event before the check, so a burst of events from the
        // messaging app raises the screen once.
        lastPackage = current;
        // E.g. launcher then com.whatsapp raises it, com.whatsapp then com.whatsapp does not, and
        // this app then com.whatsapp does not.
        if (current.equals(LOCKED_APP) && !current.equals(last) && !getPackageName().equals(last)
                && new SharedPreference().getLocked(this)) {
            // A service is not an activity, so starting one needs FLAG_ACTIVITY_NEW_TASK; the
            // extra is what LockActivity reads into lockedApp.
            startActivity(new Intent(this, LockActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("lockedApp", current));
        }
    }

    @Override
    public void onInterrupt() {
    }
}
