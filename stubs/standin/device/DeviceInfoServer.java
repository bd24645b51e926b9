/*
 * Stand-in for the device server's information service (IDeviceInfoService, component
 * com.calsadex.sdk.device.server.DeviceInfoService), used by the start command and the tests:
 * 1 getDeviceInfo answers a JSON object with the device's "version" (setting standin.osVersion)
 * and "model" (Build.MODEL).
 */
package standin.device;

import android.os.Binder;
import android.os.Build;
import android.os.Parcel;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

final class DeviceInfoServer extends Binder {
    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface("com.calsadex.sdk.device.aidl.IDeviceInfoService");
        try {
            JSONObject info = new JSONObject()
                    .put("version", DeviceServer.setting("osVersion", "1.0.0"))
                    .put("model", Build.MODEL);
            reply.writeNoException();
            reply.writeString(info.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }
}
