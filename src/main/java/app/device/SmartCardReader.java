/*
 * Adapts the smart card reader service to ReaderBase and tracks open card sessions in a map keyed
 * by integer. close clears the sessions, shuts the reader down and sets the state to 1. Shutdown
 * goes through terminate, which acts only while no sessions remain, so sessions must be cleared
 * before it is called. close and getState synchronize on the instance.
 */
package app.device;

import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.util.Log;

import aidl.SmartCardReaderAidl;
import aidl.SmartCardReaderListenerStub;
import app.card.ReaderBase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

public final class SmartCardReader extends ReaderBase {
    public SmartCardReaderAidl reader;
    public String tag = ("CPos" + SmartCardReader.class.getSimpleName());
    /**
     * Access from close happens under the instance lock, and terminate reads it to decide whether
     * to shut down.
     */
    public HashMap<Integer, CardSession> sessions;

    public SmartCardReader(DeviceContext holder) {
        SmartCardReaderAidl smartCardReaderAidl;
        new Handler(Looper.getMainLooper());
        IBinder binder = holder.getDeviceBinder(this.type);
        if (binder == null) {
            smartCardReaderAidl = null;
        } else {
            IInterface queryLocalInterface = binder.queryLocalInterface("com.calsadex.sdk.device.aidl.ISmartCardReader");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof SmartCardReaderAidl)) {
                smartCardReaderAidl = new SmartCardReaderAidl.Stub.Proxy(binder);
            } else {
                smartCardReaderAidl = (SmartCardReaderAidl) queryLocalInterface;
            }
        }
        reader = smartCardReaderAidl;
        new CardHelper();
        sessions = new HashMap<>();
    }

    @Override
    public final int close() {
        Log.e(tag, "close");
        synchronized (this) {
            Iterator<CardSession> it = sessions.values().iterator();
            if (it.hasNext()) {
                Objects.requireNonNull(it.next());
                throw new NullPointerException();
            }
            sessions.clear();
            // The map was cleared just above, so terminate always attempts the service shutdown
            // here.
            terminate();
            // State 1 is set even when shutdown failed, because terminate only logs errors.
            state = 1;
        }
        return 0;
    }

    public final void terminate() {
        // Shutdown is skipped while any session remains, so the reader is never stopped under an
        // open session.
        if (sessions.isEmpty()) {
            try {
                int shutdown = reader.shutdown();
                if (shutdown != 0) {
                    // A non-zero code is logged in hex; for example 255 is written as "0xff".
                    Log.e(tag, "terminate error:" + String.format("0x%x", new Object[]{Integer.valueOf(shutdown)}));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The exception is caught and logged, so close still reaches state 1 and returns
                // 0.
                Log.e(tag, "init error:" + e.getMessage());
            }
        }
    }

    @Override
    public final int getState() {
        synchronized (this) {
            // Holding the lock means a reader of the state waits for a close in progress and sees
            // 1 after it.
            return state;
        }
    }

    public final class CardHelper extends SmartCardReaderListenerStub {
        public final SmartCardReader reader = SmartCardReader.this;

        public CardHelper() {
        }
    }

    public final class CardSession {
    }
}
