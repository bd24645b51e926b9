/*
 * Holds the ID card reader service interface, taken from the device context by the inherited type
 * as a local object or proxy, and closes it on request.
 */
package app.device;

import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import java.util.concurrent.Executors;

import app.core.DeviceCommand;
import aidl.IdCardReader;

public final class IdCardDevice extends DeviceCommand
{
    public IdCardReader idCardReader;

    public IdCardDevice(DeviceContext deviceContext)
    {
        idCardReader = null;
        Executors.newFixedThreadPool(1);
        new Handler(Looper.getMainLooper());
        // No base value is passed to a superclass constructor here, so the lookup uses whatever
        // type the implicit super call leaves.
        IBinder binder = deviceContext.getDeviceBinder(type);
        IInterface localInterface;
        if(binder == null)
        {
            localInterface = null;
        } else
        {
            localInterface = binder.queryLocalInterface("com.calsadex.sdk.device.aidl.IIDCardReader");
            if(localInterface == null || !(localInterface instanceof IdCardReader)){
                localInterface = new IdCardReader.Stub.Proxy(binder);
            }
        }
        idCardReader = (IdCardReader)localInterface;
    }

    @Override
    public final int close()
    {
        int i;
        try {
            // Returns the service's code; any exception, such as a null interface when the context
            // gave no binder, becomes -1.
            i = idCardReader.close();
        } catch (Exception e) {
            i = -1;
        }
        return i;
    }
}
