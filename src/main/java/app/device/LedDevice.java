/*
 * Looks up the LED service binder for its type, built with base value 6, and keeps it as a typed
 * interface. The field is null when the context supplies no binder.
 */
package app.device;

import android.os.IBinder;
import android.os.IInterface;

import app.core.DeviceCommand;
import aidl.Led;

public final class LedDevice extends DeviceCommand
{
    public Led led;

    public LedDevice(DeviceContext deviceContext)
    {
        super(6);
        IBinder binder = deviceContext.getDeviceBinder(type);
        IInterface localInterface;
        if(binder == null)
        {
            localInterface = null;
        } else
        {
            localInterface = binder.queryLocalInterface("com.calsadex.sdk.device.aidl.ILedWrapper");
            if(localInterface == null || !(localInterface instanceof Led)){
                localInterface = new Led.Stub.Proxy(binder);
            }
        }
        led = (Led)localInterface;
    }
}
