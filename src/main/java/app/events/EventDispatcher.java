/*
 * Builds a main-looper Handler in the constructor whose callback answers message code 0 by
 * checking its Token payload under a lock.
 */
package app.events;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.Objects;

public final class EventDispatcher {

    public static EventDispatcher instance;

    public final Object lock = new Object();

    public EventDispatcher() {
        new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                if (msg.what == 0) {
                    return processEvent((Token) msg.obj);
                }
                // Other codes return false, so the Handler's own handleMessage still runs for
                // them.
                return false;
            }
        });
    }

    private boolean processEvent(Token token) {
        synchronized (lock) {
            // A null token throws NullPointerException on the main thread, and any other token
            // counts as handled.
            Objects.requireNonNull(token);
            return true;
        }
    }

    public static final class Token {

    }
}
