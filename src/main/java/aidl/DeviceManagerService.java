/*
 * Client-side interface for a device manager service. The Proxy is built directly from an IBinder
 * and has four calls. getVersion returns a version string, and reset has no result.
 * getDeviceService returns a raw IBinder for a numeric device id, not a typed interface.
 * bindListener sends a DeviceManagerServiceListener binder with a name. Each call writes the
 * descriptor token first, rethrows any exception the service reported and reads the reply in the
 * order the service wrote it.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceManagerService extends IInterface {
    /**
     * Returns true when the service's reply int is non-zero.
     */
    boolean bindListener(DeviceManagerServiceListener listener, String name) throws RemoteException;

    IBinder getDeviceService(int deviceId) throws RemoteException;

    String getVersion() throws RemoteException;

    void reset() throws RemoteException;

    abstract class Stub extends Binder implements DeviceManagerService {
        public static final int SUCCESS_CODE = 0;

        public static final class Proxy implements DeviceManagerService {
            public IBinder remote;

            @Override
            public boolean bindListener(DeviceManagerServiceListener listener, String name) throws RemoteException {
                boolean bool = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    IBinder obj = null;
                    _data.writeInterfaceToken("com.calsadex.sdk.device.aidl.IDeviceManagerService");

                    // A null listener is sent as a null binder.
                    if (listener != null)
                        obj = listener.asBinder();

                    _data.writeStrongBinder(obj);
                    // The name follows the binder, and the service must read them in that order.
                    _data.writeString(name);
                    remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    // Booleans are sent as ints, so any non-zero value, not only 1, becomes true.
                    if (_reply.readInt() != 0)
                        bool = true;

                    return bool;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder getDeviceService(int i) throws RemoteException {
                IBinder result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.calsadex.sdk.device.aidl.IDeviceManagerService");
                    _data.writeInt(i);
                    // Transaction 2 carries only the device id.
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    // The binder is returned as read, and it is null if the service wrote a null
                    // binder for that id.
                    result = _reply.readStrongBinder();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getVersion() throws RemoteException {
                String _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.calsadex.sdk.device.aidl.IDeviceManagerService");
                    // Transaction 1 has no arguments; readString returns whatever string or null
                    // the service wrote.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * The Proxy is created directly around the binder, with no local-interface check.
             */
            public Proxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public void reset() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.calsadex.sdk.device.aidl.IDeviceManagerService");
                    // Transaction 5 returns no value beyond a possible reported exception.
                    remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
