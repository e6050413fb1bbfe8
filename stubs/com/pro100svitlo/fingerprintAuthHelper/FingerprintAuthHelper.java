// Stand-in for the outside library com.pro100svitlo.fingerprintAuthHelper, which no registry here
// serves: listens to the platform's FingerprintManager (the sensor is a device) and reports to a
// FahListener. It asks for no crypto object and writes no log; the sensor times its own lock-out.
package com.pro100svitlo.fingerprintAuthHelper;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

public class FingerprintAuthHelper extends FingerprintManager.AuthenticationCallback {

    public static final int CANNOT_RECOGNIZE_ERROR = -104;

    private final FingerprintManager manager;
    private final FahListener listener;
    private long tryTimeOut;
    private CancellationSignal cancellationSignal;

    private FingerprintAuthHelper(Context context, FahListener listener) {
        manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        this.listener = listener;
    }

    public boolean isHardwareEnable() {
        return manager != null && manager.isHardwareDetected();
    }

    public boolean canListenByUser() {
        return isHardwareEnable() && manager.hasEnrolledFingerprints();
    }

    public void startListening() {
        if (!canListenByUser() || cancellationSignal != null) {
            return;
        }
        cancellationSignal = new CancellationSignal();
        listener.onFingerprintListening(true, 0);
        manager.authenticate(null, cancellationSignal, 0, this, null);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        cancellationSignal = null;
        listener.onFingerprintStatus(true, -1, null);
    }

    @Override
    public void onAuthenticationFailed() {
        listener.onFingerprintStatus(false, CANNOT_RECOGNIZE_ERROR, "Fingerprint not recognised");
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        cancellationSignal = null;
        if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
            listener.onFingerprintListening(false, tryTimeOut);
        } else if (errorCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
            listener.onFingerprintStatus(false, errorCode, errString);
        }
    }

    public void stopListening() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    /** the sensor keeps its own lock-out */
    public void cleanTimeOut() {
    }

    public void onDestroy() {
        stopListening();
    }

    public static class Builder {
        private final FingerprintAuthHelper helper;

        public Builder(Context context, FahListener listener) {
            helper = new FingerprintAuthHelper(context, listener);
        }

        public Builder setTryTimeOut(long tryTimeOut) {
            helper.tryTimeOut = tryTimeOut;
            return this;
        }

        /**
         * The name is ignored here; the library uses it for the keystore key behind its crypto
         * object.
         */
        public Builder setKeyName(String keyName) {
            return this;
        }

        public Builder setLoggingEnable(boolean loggingEnable) {
            return this;
        }

        public FingerprintAuthHelper build() {
            return helper;
        }
    }
}
