/*
 * Obtains the file-system service binder for this device's type from the device context and keeps
 * it as a typed interface. The interface is the local object when in the same process and a proxy
 * otherwise.
 */
package app.device;

import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import app.core.DeviceCommand;
import aidl.FileSystem;

/**
 * Wrapper over the file system binder; base type 0 is passed to DeviceCommand and type is what is
 * then used.
 */
public final class FileSystemDevice extends DeviceCommand
{
    public FileSystem fileSystem;

    public FileSystemDevice(DeviceContext deviceContext)
    {
        super(0);
        Log.e("mType", new StringBuilder(String.valueOf(type)).toString());
        IBinder binder = deviceContext.getDeviceBinder(type);
        IInterface localInterface;
        if(binder == null)
        {
            localInterface = null;
        } else
        {
            localInterface = binder.queryLocalInterface("com.calsadex.sdk.device.aidl.IFileSystemWrapper");
            if(localInterface == null || !(localInterface instanceof FileSystem)){
                localInterface = new FileSystem.Stub.Proxy(binder);
            }
        }
        // Null when the context returned no binder, so every use must allow for a missing
        // file-system service.
        fileSystem = (FileSystem)localInterface;
    }
}
