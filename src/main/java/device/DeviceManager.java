package device;

import android.content.Context;

import app.device.DeviceContext;

/**
 * Entry of the device SDK. One DeviceContext per process binds the device server on connect and
 * hands out the device wrappers of each type.
 */
public abstract class DeviceManager {
    /**
     * The shared client, created by the first getInstance call.
     */
    public static DeviceContext deviceContext;

    /**
     * The client is built on the application context, since it outlives the caller.
     */
    public static synchronized DeviceManager getInstance(Context context) {
        // The first caller's context fixes the client for the whole process. Contexts passed in
        // later calls are ignored.
        if (deviceContext == null) {
            deviceContext = new DeviceContext(context.getApplicationContext());
        }
        // Only a DeviceContext that extends DeviceManager can be returned here. Every caller
        // shares this one object until the process ends.
        return deviceContext;
    }

    /**
     * Binds the device server. Returns 0 when the bind was issued or the service is already
     * bound, -1 otherwise; the outcome reaches the listener later.
     */
    public abstract int connect(Listener listener);

    public abstract void disconnect();

    /**
     * The devices of one type, or null when the type is unknown, unsupported or not connected.
     */
    public abstract Device[] getDevices(int type);

    /**
     * Told the connection result: 0 connected, 1 disconnected, 2 incompatible server or failure.
     */
    public interface Listener {
        void onResult(int status);
    }
}
