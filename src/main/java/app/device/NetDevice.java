/*
 * Wraps the network service bound for device type 11 behind the DeviceCommand contract. The
 * constructor resolves the service once, and close logs the call, asks the service for its network
 * state and returns that value, or -1 on any exception.
 */
package app.device;

import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import aidl.NetWrapper;
import app.core.DeviceCommand;

public final class NetDevice extends DeviceCommand {
    public NetWrapper netService;
    public String tag = ("CPos" + NetDevice.class.getSimpleName());

    public NetDevice(DeviceContext holder) {
        super(11);
        NetWrapper netWrapper;
        IBinder binder = holder.getDeviceBinder(11);
        if (binder == null) {
            netWrapper = null;
        } else {
            // An object from the same process that already implements NetWrapper is used directly;
            // any other binder is wrapped in a Stub.Proxy so calls cross the process boundary.
            IInterface queryLocalInterface = binder.queryLocalInterface("com.calsadex.sdk.device.aidl.INetWrapper");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof NetWrapper)) {
                netWrapper = new NetWrapper.Stub.Proxy(binder);
            } else {
                netWrapper = (NetWrapper) queryLocalInterface;
            }
        }
        netService = netWrapper;
    }

    @Override
    public final int close() {
        int i;
        Log.e(tag, "netClose");
        try {
            // When no binder was found, netService is null and this call throws
            // NullPointerException, which the catch below turns into -1.
            i = netService.getNetworkState();
            Log.e(tag, "netClose result:" + i);
        } catch (Exception e) {
            e.printStackTrace();
            i = -1;
        }
        return i;
    }
}
