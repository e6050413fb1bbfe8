/*
 * Wraps one private SharedPreferences file, "lockerwa", holding the lock state: a locked flag, the
 * passcode, the lock type, the recovery answer and a colour index. saveLock writes the first four
 * in one edit, so they are applied together. clearLock only turns the flag off and leaves the
 * other values. Every write uses apply, which updates the in-memory values at once and writes to
 * disk in the background.
 */
package com.ds.lockerwa;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {

    /**
     * The platform hands out one instance per file name in a process, so each read sees values
     * applied by earlier calls.
     */
    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("lockerwa", Context.MODE_PRIVATE);
    }

    public boolean getLocked(Context context) {
        return prefs(context).getBoolean("locked", false);
    }

    public String getPasscode(Context context) {
        return prefs(context).getString("passcode", null);
    }

    public int getLockType(Context context) {
        // Type 2 is PIN in LockActivity.show, so an unset type falls back to the PIN screen.
        return prefs(context).getInt("locktype", 2);
    }

    public String getAnswer(Context context) {
        return prefs(context).getString("answer", null);
    }

    public int getColor(Context context) {
        // An unset colour is index 0, the first entry of R.array.select_color.
        return prefs(context).getInt("color", 0);
    }

    public void saveLock(Context context, String passcode, int locktype, String answer) {
        prefs(context).edit().putString("passcode", passcode).putInt("locktype", locktype)
                .putString("answer", answer).putBoolean("locked", true).apply();
    }

    public void clearLock(Context context) {
        prefs(context).edit().putBoolean("locked", false).apply();
    }

    public void setColor(Context context, int color) {
        prefs(context).edit().putInt("color", color).apply();
    }
}
