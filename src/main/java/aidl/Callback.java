/*
 * Declares a binder interface with no methods; its Proxy only keeps a remote IBinder and returns
 * it from asBinder.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface Callback extends IInterface {
    abstract class Stub extends Binder implements Callback {
        public static final int SUCCESS_CODE = 0;

        public static final class Proxy implements Callback {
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
