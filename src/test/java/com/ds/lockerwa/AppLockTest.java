/*
 * Drives the app end to end under Robolectric. Each test builds real activities and the service,
 * feeds taps, pattern swipes and fingerprint results through the library stubs, then checks the
 * texts shown, the SharedPreference values and the next activity started. nextStarted removes the
 * head of the started-intent queue while lastStarted only reads it. A test that needs an intent's
 * extras therefore peeks first and then pops to check the class. The preferences are reached
 * through the application context, the same file the activities write.
 */
package com.ds.lockerwa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    final Context context = RuntimeEnvironment.getApplication();
    final SharedPreference prefs = new SharedPreference();

    /**
     * setup runs create, start and resume; a null intent carries no lockedApp extra, so back
     * behaves normally on that screen.
     */
    static LockActivity lockScreen(Intent intent) {
        return Robolectric.buildActivity(LockActivity.class, intent).setup().get();
    }

    static Object shown(LockActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * The click goes through onChoice with the button's tag. commit is asynchronous, so idling the
     * main looper runs the fragment change before any assertion.
     */
    static void choose(LockActivity activity, String locktype) {
        activity.findViewById(R.id.choices).findViewWithTag(locktype).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Intent lastStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    static String nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Gives the class name relative to the app package, e.g. ".ResetActivity", or null when
        // nothing was started.
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    /**
     * PinLockView adds its keys as 1 to 9, a blank, 0 and Del. Digit d therefore sits at child d -
     * 1 and 0 at child 10, e.g. "1234" clicks children 0, 1, 2 and 3.
     */
    static void enterPin(Activity activity, String pin) {
        ViewGroup keypad = (ViewGroup) activity.findViewById(R.id.pin_lock_view);
        for (char digit : pin.toCharArray()) {
            keypad.getChildAt(digit == '0' ? 10 : digit - '1').performClick();
        }
    }

    /** draws through the cells (row * 3 + column) of the pattern grid */
    static void drawPattern(Activity activity, int... cells) {
        View grid = activity.findViewById(R.id.patter_lock_view);
        float cell = grid.getWidth() / 3f;
        for (int i = 0; i <= cells.length; i++) {
            int at = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (at % 3 + 0.5f) * cell, (at / 3 + 0.5f) * cell, 0));
        }
    }

    /** answers the recovery question on the ResetActivity that the intent opens */
    static ResetActivity answer(Intent intent, String answer) {
        // onSubmit ignores its view, so null stands in for the button; isFinishing on the result
        // tells whether the answer was taken.
        ResetActivity reset = Robolectric.buildActivity(ResetActivity.class, intent).setup().get();
        ((EditText) reset.findViewById(R.id.answer)).setText(answer);
        reset.onSubmit(null);
        return reset;
    }

    ShadowFingerprintManager sensor(boolean present) {
        // The stub helper reads this same FingerprintManager, and one enrolled finger lets it
        // listen when hardware is reported.
        ShadowFingerprintManager sensor = Shadow.extract(context.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(present);
        sensor.setDefaultFingerprints(1);
        return sensor;
    }

    /**
     * LockService reads only the package name, so one window-state event stands for one app
     * switch.
     */
    static void bringToFront(LockService service, String packageName) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(packageName);
        service.onAccessibilityEvent(event);
    }

    @Test
    public void startWithoutLockOffersPinFirst() {
        LockActivity activity = lockScreen(null);
        assertTrue(shown(activity) instanceof FragmentPincode);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.choices).getVisibility());
    }

    @Test
    public void setPinTwiceThenAnswer() {
        LockActivity activity = lockScreen(null);
        enterPin(activity, "1234");
        enterPin(activity, "5678");
        assertEquals("Passcode not matched. Please set again", text(activity, R.id.txtpincode));
        assertNull(nextStarted());
        enterPin(activity, "1234");
        assertEquals("Re-enter Passcode", text(activity, R.id.txtpincode));
        enterPin(activity, "1234");
        // Peeked before nextStarted pops it, so the extras stay available to answer below.
        Intent reset = lastStarted();
        assertEquals(".ResetActivity", nextStarted());

        assertFalse(answer(reset, " ").isFinishing());
        assertFalse(prefs.getLocked(context));
        answer(reset, "pizza");
        assertTrue(prefs.getLocked(context));
        assertEquals("1234", prefs.getPasscode(context));
        assertEquals(2, prefs.getLockType(context));
        assertEquals(".SettingActivity", nextStarted());
    }

    @Test
    public void unlockWithPin() {
        prefs.saveLock(context, "1234", 2, "pizza");
        LockActivity activity = lockScreen(null);
        enterPin(activity, "4321");
        assertEquals("Wrong Passcode", text(activity, R.id.txtpincode));
        assertFalse(activity.isFinishing());
        enterPin(activity, "1234");
        assertEquals(".SettingActivity", nextStarted());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void setPatternTwiceThenAnswer() {
        LockActivity activity = lockScreen(null);
        choose(activity, "3");
        drawPattern(activity, 0, 1, 2, 5);
        drawPattern(activity, 0, 3);
        assertEquals("Pattern not matched. Please set again", text(activity, R.id.txtpattern));
        drawPattern(activity, 0, 1, 2, 5);
        assertEquals("Re-enter Lock Pattern", text(activity, R.id.txtpattern));
        drawPattern(activity, 0, 1, 2, 5);
        answer(lastStarted(), "pizza");
        assertEquals("0125", prefs.getPasscode(context));
        assertEquals(3, prefs.getLockType(context));
    }

    @Test
    public void unlockWithPatternOnItsScreenAlone() {
        prefs.saveLock(context, "0125", 3, "pizza");
        LockActivity activity = lockScreen(null);
        assertEquals(View.GONE, activity.findViewById(R.id.choices).getVisibility());
        drawPattern(activity, 0, 3, 6);
        assertEquals("Wrong Lock Pattern", text(activity, R.id.txtpattern));
        assertNull(nextStarted());
        drawPattern(activity, 0, 1, 2, 5);
        assertEquals(".SettingActivity", nextStarted());
    }

    @Test
    public void setThenUnlockWithFingerprint() {
        ShadowFingerprintManager sensor = sensor(true);
        choose(lockScreen(null), "1");
        sensor.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent reset = lastStarted();
        assertEquals("0000", reset.getStringExtra("passcode"));
        answer(reset, "pizza");
        assertEquals(1, prefs.getLockType(context));
        assertEquals(".SettingActivity", nextStarted());

        LockActivity activity = lockScreen(null);
        assertTrue(shown(activity) instanceof FragmentFinger);
        sensor.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(".SettingActivity", nextStarted());
    }

    @Test
    public void unrecognisedFinger() {
        ShadowFingerprintManager sensor = sensor(true);
        prefs.saveLock(context, "0000", 1, "pizza");
        LockActivity activity = lockScreen(null);
        sensor.authenticationFails();
        assertEquals("Cannot recognize your finger print. Please try again.", text(activity, R.id.txtStatus));
        assertNull(nextStarted());
    }

    @Test
    public void noSensorShowsNotSupported() {
        sensor(false);
        LockActivity activity = lockScreen(null);
        choose(activity, "1");
        assertEquals(context.getString(R.string.notSupport), text(activity, R.id.txtStatus));
    }

    @Test
    public void forgotWithTheRightAnswerClearsTheLock() {
        prefs.saveLock(context, "1234", 2, "pizza");
        lockScreen(null).findViewById(R.id.txtforgot).performClick();
        Intent forgot = lastStarted();
        assertEquals(".ResetActivity", nextStarted());
        answer(forgot, "pasta");
        assertTrue(prefs.getLocked(context));
        assertNull(nextStarted());
        answer(forgot, "pizza");
        assertFalse(prefs.getLocked(context));
        assertEquals(".LockActivity", nextStarted());
        assertEquals(View.VISIBLE, lockScreen(null).findViewById(R.id.choices).getVisibility());
    }

    @Test
    public void chosenColourBecomesTheLockScreenBackground() {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        RecyclerView colours = (RecyclerView) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        colours.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imageButton).performClick();
        int colour = context.getResources().obtainTypedArray(R.array.select_color).getColor(2, 0);
        View background = lockScreen(null).findViewById(R.id.fragpin);
        assertEquals(colour, ((ColorDrawable) background.getBackground()).getColor());
    }

    @Test
    public void serviceLocksTheMessagingApp() {
        LockService service = Robolectric.setupService(LockService.class);
        bringToFront(service, LockService.LOCKED_APP);
        assertNull(nextStarted());

        prefs.saveLock(context, "1234", 2, "pizza");
        bringToFront(service, "com.android.launcher");
        bringToFront(service, LockService.LOCKED_APP);
        Intent lock = lastStarted();
        assertEquals(".LockActivity", nextStarted());
        LockActivity activity = lockScreen(lock);
        enterPin(activity, "1234");
        assertTrue(activity.isFinishing());
        assertNull(nextStarted());
        bringToFront(service, context.getPackageName());
        bringToFront(service, LockService.LOCKED_APP);
        assertNull(nextStarted());

        lockScreen(lock).onBackPressed();
        assertTrue(lastStarted().hasCategory(Intent.CATEGORY_HOME));
    }
}
