package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Proxy shell for the file system service, with no transactions. It only exposes the wrapped
 * binder.
 */
public interface FileSystem extends IInterface {
    abstract class Stub extends Binder implements FileSystem {
        public static final int SUCCESS_CODE = 0;

        /**
         * With no methods, callers can only pass the wrapped binder on or transact on remote
         * themselves.
         */
        public static final class Proxy implements FileSystem {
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
