package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Proxy shell for the LED service, with no transactions. It only exposes the wrapped binder.
 */
public interface Led extends IInterface {
    abstract class Stub extends Binder implements Led {
        public static final int SUCCESS_CODE = 0;

        /**
         * With no methods, callers can only pass the wrapped binder on or transact on remote
         * themselves.
         */
        public static final class Proxy implements Led {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
