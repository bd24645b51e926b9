package deviceinfo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import deviceservice.DeviceInfoService;

/**
 * Client of the device server's information service. The service is bound once per process; its
 * binder is kept in the static service field while the connection is up.
 */
public final class DeviceInfo {
    /**
     * The tag becomes "SZZTDeviceInfo".
     */
    public static final String TAG = "SZZT" + DeviceInfo.class.getSimpleName();
    /**
     * The connection callbacks write this on the main thread and callers may read it from any
     * thread, hence volatile. It is null before the first connect, after a disconnect and after
     * release.
     */
    public static volatile DeviceInfoService service;
    /**
     * A non-null value means a bind was issued, not that the service is up. Service can still be
     * null while this is set.
     */
    public static InfoLink connection;
    public final Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    /**
     * Binds the information service on the first call; later calls reuse that binding.
     */
    public static synchronized DeviceInfo from(Context context) {
        // Each call returns a new DeviceInfo, and only the binding is shared. Because the method
        // is synchronized on the class, two concurrent first calls cannot both bind.
        DeviceInfo deviceInfo = new DeviceInfo(context);
        if (connection == null) {
            deviceInfo.bindService();
        }
        return deviceInfo;
    }

    public final boolean hasPermission(String permission) {
        return context.getPackageManager().checkPermission(permission, context.getPackageName())
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A failed bind leaves connection null, so the next from call tries again.
     */
    public final boolean bindService() {
        try {
            connection = new InfoLink();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.calsadex.sdk.device.server", "com.calsadex.sdk.device.server.DeviceInfoService"));
            // Binding goes through the application context, so release must unbind through the
            // same one.
            if (context.getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                return true;
            }
        } catch (Exception exception) {
            Log.e(TAG, "bindService " + exception.getMessage());
        }
        // Reached when bindService returns false or throws. Either way the next from call binds
        // again.
        connection = null;
        return false;
    }

    /**
     * Unbinds the information service and drops its binder.
     */
    public final void release() {
        // This takes the same class lock as from, so a release cannot interleave with a first
        // bind.
        synchronized (DeviceInfo.class) {
            try {
                if (connection != null) {
                    context.getApplicationContext().unbindService(connection);
                }
            } catch (Exception exception) {
                Log.e(TAG, "unbindService " + exception.getMessage());
            }
            // Both fields are cleared even when unbinding threw. Service is cleared here because
            // onServiceDisconnected is not called for an explicit unbind.
            connection = null;
            service = null;
        }
    }

    /**
     * The information text is a JSON object; version is its "version" field.
     */
    public static final class VersionInfo {
        public final String version;

        public VersionInfo(String raw) throws JSONException {
            // A missing "version" key, or text that is not a JSON object, throws JSONException. A
            // number is coerced, so {"version":3} gives "3".
            version = new JSONObject(raw).getString("version");
        }
    }

    public static final class InfoLink implements ServiceConnection {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder binder) {
            if (binder == null) {
                service = null;
                return;
            }
            // Inside the same process the local object is used directly. Otherwise calls go
            // through a Proxy. This descriptor must match the interface token the Proxy writes.
            IInterface localInterface = binder.queryLocalInterface("com.calsadex.sdk.device.aidl.IDeviceInfoService");
            if (localInterface instanceof DeviceInfoService) {
                service = (DeviceInfoService) localInterface;
            } else {
                service = new DeviceInfoService.Stub.Proxy(binder);
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    }
}
