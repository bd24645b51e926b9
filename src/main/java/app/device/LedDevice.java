package app.device;

import android.os.IBinder;
import android.os.IInterface;

import app.core.DeviceCommand;
import aidl.ReservedB;

/**
 * LED wrapper; led stays null when no binder is returned.
 */
public final class LedDevice extends DeviceCommand
{
    public ReservedB led;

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
            if(localInterface == null || !(localInterface instanceof ReservedB)){
                localInterface = new ReservedB.Stub.Proxy(binder);
            }
        }
        led = (ReservedB)localInterface;
    }
}
