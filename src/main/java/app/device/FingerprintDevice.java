/*
 * Holds the fingerprint service interface, built with base value 5 and taken from the device
 * context as a local object or proxy, and closes it on request.
 */
package app.device;

import android.os.IBinder;
import android.os.IInterface;

import app.core.DeviceCommand;
import aidl.FingerPrint;

public final class FingerprintDevice extends DeviceCommand
{
    public FingerPrint fingerprint;

    public FingerprintDevice(DeviceContext devicecontext)
    {
        super(5);
        fingerprint = null;
        IBinder binder = devicecontext.getDeviceBinder(type);
        IInterface localInterface;
        if(binder == null)
        {
            localInterface = null;
        } else
        {
            localInterface = binder.queryLocalInterface("com.calsadex.sdk.device.aidl.IFingerPrint");
            if(localInterface == null || !(localInterface instanceof FingerPrint))
                localInterface = new FingerPrint.Stub.Proxy(binder);
        }
        fingerprint = ((FingerPrint) (localInterface));
    }

    @Override
    public final int close()
    {
        int i;
        try {
            // Returns the service's own code. Any exception, including a null interface when no
            // binder was found, becomes -1.
            i = fingerprint.close();
        } catch (Exception e) {
            i = -1;
        }
        return i;
    }
}
