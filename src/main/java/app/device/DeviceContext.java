/*
 * Client-side device manager that binds to a separate device service, reports connection results
 * to one listener, and hands out device wrappers by numeric type. connect starts a private handler
 * thread and requests the bind. ServiceLink then checks the service version and posts a code to
 * EventHandler: 0 when the check passed, 1 when the service was lost, 2 on a failed check or
 * remote error. EventHandler registers the client stub, unbinds, or clears records and rebinds.
 * getDevices checks a supported-type list and the caller's permission, then returns cached
 * wrappers for the type. connect, disconnect, the service callbacks and the device lookup
 * synchronize on this object.
 */
package app.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import device.Device;
import device.DeviceManager;
import aidl.DeviceManagerService;
import aidl.DeviceManagerServiceListener;
import deviceinfo.DeviceInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public final class DeviceContext extends DeviceManager
{
    /**
     * Static, so it is shared by every DeviceContext; release frees it and sets it to null.
     */
    public static DeviceInfo deviceInfo;
    public static final String TAG = "SZZT" + DeviceContext.class.getSimpleName();
    public EventHandler handler;
    /**
     * Set only by isServerPackageInstalled, which connect calls; until then it is false and
     * getDevices returns null.
     */
    public boolean serverPkgExists;
    /**
     * volatile, so a write by the service callbacks or unbindService is seen on other threads.
     */
    public volatile DeviceManagerService service;
    /**
     * Maps a device type to the wrappers already handed out by getDevices; a type's set is filled
     * on first request and then reused.
     */
    public HashMap<Integer, HashSet<Device>> accessedDevices;
    /**
     * Per-type sets that getDevices merges into the accessed set once that type has entries; they
     * are closed and cleared with the other device records.
     */
    public HashMap<Integer, HashSet<Device>> pluggedDevices;
    /**
     * Receives every connection result code through EventHandler; disconnect clears it.
     */
    public DeviceManager.Listener callback;
    public HandlerThread handlerThread;
    public ServiceLink connection;
    public Context context;
    /**
     * Listener stub that registerSelf registers with the service after the version check passes.
     */
    public ClientStub stub;

    public DeviceContext(Context context1)
    {
        service = null;
        accessedDevices = null;
        pluggedDevices = null;
        callback = null;
        handlerThread = null;
        connection = null;
        context = context1;
        // Both maps start empty rather than null, so getDevices and clearDeviceRecords can use
        // them before any connect.
        accessedDevices = new HashMap<>();
        pluggedDevices = new HashMap<>();
        stub = new ClientStub();
    }

    @Override
    public final int connect(DeviceManager.Listener listener)
    {
        synchronized(this)
        {
            // A held service binder means a connection is already in place. Returning 0 without
            // rebinding also keeps the earlier listener, not the one passed now.
            if(service != null)
            {
                return 0;
            }
            // A missing service package fails at once with a toast and -1; the check also records
            // serverPkgExists for getDevices.
            if(!isServerPackageInstalled())
            {
                Toast.makeText(context, "Service APP is not exist!", 0).show();
                return -1;
            }
            callback = listener;
            if(stub == null)
            {
                stub = new ClientStub();
            }
            // The handler thread is started once and reused until quitHandlerThread clears
            // handler.
            if(handler == null)
            {
                handlerThread = new HandlerThread("impl-handler");
                handlerThread.start();
                handler = new EventHandler(handlerThread.getLooper());
            }
            // true only means the bind request raised no exception. The real outcome reaches the
            // listener later as a code, through ServiceLink and EventHandler.
            boolean flag = bindService();
            if(!flag)
            {
                Toast.makeText(context, "Bind Service Error!", 0).show();
            }
            int i;
            if(flag)
            {
                i = 0;
            } else
            {
                i = -1;
            }
            return i;
        }
    }

    @Override
    public final void disconnect()
    {
        synchronized(this)
        {
            // reset is tried first, while the binder is still held. An exception, such as when no
            // service is held, is only logged so teardown continues.
            try
            {
                service.reset();
            }
            catch(Exception exception)
            {
                Log.e(TAG, "unregisterMySelf failed:" + exception.getMessage());
                exception.printStackTrace();
            }
            // Order: unbinding drops the binder, the handler thread then stops delivering results,
            // and finally every recorded device is closed.
            unbindService();
            quitHandlerThread();
            clearDeviceRecords();
            // The stub is nulled; a later connect creates it again.
            stub = null;
            callback = null;
        }
    }

    /**
     * Unbinds the device information service kept in deviceInfo and drops it; called after
     * disconnect when the application ends.
     */
    public final void release()
    {
        if(deviceInfo != null)
        {
            deviceInfo.release();
        }
        deviceInfo = null;
    }

    @Override
    public final Device[] getDevices(int i)
    {
        // serverPkgExists is only set by connect, so before connect every type yields null.
        if(!serverPkgExists)
        {
            return null;
        }
        StringBuilder builder;
        // Valid types are 0 to 24. For example, -1 or 25 log "No device type" and return null
        // without touching DEVICE_NAMES.
        if(i > -1 && i < 25)
        {
            String[] deviceNames = Device.DEVICE_NAMES;
            Log.d(TAG, "getDeviceByType deviceType-->" + deviceNames[i]);
            int index = 0;
            String s = null;
            try
            {
                // SystemProperties is hidden platform API, so it is reached by reflection. invoke
                // with a null target calls the static get with a null default, and any failure
                // leaves s null.
                s = (String)Class.forName("android.os.SystemProperties").getDeclaredMethod("get", new Class[] {
                    String.class, String.class
                }).invoke(null, new Object[] {
                    "cpos.supported.devices", null
                });
            }
            catch(Exception exception)
            {
                // property not readable; the default list below is used
            }
            // A missing or blank property falls back to a fixed list that leaves out 4, 6, 7 and
            // 15; the model is only logged.
            if(s == null || "".equals(s.trim()))
            {
                String model = Build.MODEL;
                Log.i(TAG, "model=" + model);
                s = "0,1,2,3,5,8,9,18,17,10,16,12,13,11,19,14,20,21,22,23,24";
            }
            // For example, "1,14" becomes {1, 14}. Entries must be plain integers, since parseInt
            // runs without trimming or a catch.
            String as[] = s.split(",");
            int ai[];
            if(as.length != 0)
            {
                ai = new int[as.length];
                for(int j = 0; j < as.length; j++)
                {
                    ai[j] = Integer.parseInt(as[j]);
                }
            } else
            {
                ai = null;
            }
            // Linear search. With the default list, type 1 matches, while type 4 does not and ends
            // in "Device type not supported".
            boolean supported = false;
            if(ai != null)
            {
                for(int j = 0; j < ai.length; j++)
                {
                    if(ai[j] == i)
                    {
                        supported = true;
                        break;
                    }
                }
            }
            if(supported)
            {
                String packageName = context.getPackageName();
                boolean permitted;
                try
                {
                    PackageManager packagemanager = context.getPackageManager();
                    // Each type needs one permission, except 5 and 23, which accept any of five
                    // PIN permissions. A listed type with no case here, such as 21, is refused. A
                    // result of 0 is PackageManager.PERMISSION_GRANTED.
                    switch(i)
                    {
                        case 0:
                            permitted = packagemanager.checkPermission("android.permission.CLOUDPOS_CONTACTLESS_CARD", packageName) == 0;
                            break;
                        case 1:
                            permitted = packagemanager.checkPermission("android.permission.CLOUDPOS_MSR", packageName) == 0;
                            break;
                        case 2:
                            permitted = packagemanager.checkPermission("android.permission.CLOUDPOS_PRINTER", packageName) == 0;
                            break;
                        case 3:
                            permitted = packagemanager.checkPermission("android.permission.CLOUDPOS_SMARTCARD", packageName) == 0;
                            break;
                        case 5:
                        case 23:
                            permitted = packagemanager.checkPermission("android.permission.CLOUDPOS_PIN_GET_PIN_BLOCK", packageName) == 0
                                    || packagemanager.checkPermission("android.permission.CLOUDPOS_PIN_MAC", packageName) == 0
                                    || packagemanager.checkPermission("android.permission.CLOUDPOS_PIN_ENCRYPT_DATA", packageName) == 0
                                    || packagemanager.checkPermission("android.permission.CLOUDPOS_PIN_UPDATE_USER_KEY", packageName) == 0
                                    || packagemanager.checkPermission("android.permission.CLOUDPOS_PIN_UPDATE_MASTER_KEY", packageName) == 0;
                            break;
                        case 8:
                            permitted = packagemanager.checkPermission("android.permission.CLOUDPOS_IDCARD", packageName) == 0;
                            break;
                        case 9:
                            permitted = packagemanager.checkPermission("android.permission.CLOUDPOS_LED", packageName) == 0;
                            break;
                        case 10:
                            permitted = packagemanager.checkPermission("android.permission.CLOUDPOS_SERIAL", packageName) == 0;
                            break;
                        case 11:
                            permitted = packagemanager.checkPermission("android.permission.CLOUDPOS_NET", packageName) == 0;
                            break;
                        case 12:
                            permitted = packagemanager.checkPermission("android.permission.CLOUDPOS_FILESYSTEM", packageName) == 0;
                            break;
                        case 13:
                            permitted = packagemanager.checkPermission("android.permission.CLOUDPOS_PASSBOOKPRINTER", packageName) == 0;
                            break;
                        case 14:
                            permitted = packagemanager.checkPermission("android.permission.CLOUDPOS_EXTERNALCARD", packageName) == 0;
                            break;
                        case 16:
                            permitted = packagemanager.checkPermission("android.permission.CLOUDPOS_CASH", packageName) == 0;
                            break;
                        case 17:
                            permitted = packagemanager.checkPermission("android.permission.CLOUDPOS_FINGERPRINT", packageName) == 0;
                            break;
                        case 18:
                        case 24:
                            permitted = packagemanager.checkPermission("android.permission.CLOUDPOS_BARCODE", packageName) == 0;
                            break;
                        case 19:
                            permitted = packagemanager.checkPermission("android.permission.CLOUDPOS_CASH_BASE", packageName) == 0;
                            break;
                        case 20:
                            permitted = packagemanager.checkPermission("android.permission.CLOUDPOS_DISPLAY", packageName) == 0;
                            break;
                        case 22:
                            permitted = packagemanager.checkPermission("android.permission.CLOUDPOS_BEEP", packageName) == 0;
                            break;
                        default:
                            permitted = false;
                            break;
                    }
                }
                catch(Exception exception1)
                {
                    Log.e(TAG, "checkPermissions failed: " + packageName + ":" + Device.DEVICE_NAMES[i] + " " + exception1.getMessage());
                    permitted = false;
                }
                // A missing permission is thrown rather than returned, so callers get a
                // SecurityException instead of null.
                if(!permitted)
                {
                    String s3 = String.format("Calling pkg:%s has no permission to access device:%s", new Object[] {
                        context.getPackageName(), deviceNames[i]
                    });
                    Log.e(TAG, s3);
                    throw new SecurityException(s3);
                }
                synchronized(this)
                {
                    // A lost or never-made service binder gives null here, even after the checks
                    // above pass.
                    if(service == null)
                    {
                        Log.e(TAG, "Service is not connected");
                        return null;
                    }
                    Integer integer = new Integer(i);
                    HashSet<Device> hashset = accessedDevices.get(integer);
                    if(hashset == null)
                    {
                        hashset = new HashSet<>();
                        accessedDevices.put(integer, hashset);
                    }
                    // The first request for a type creates one wrapper through createDevice. Later
                    // requests return the same set plus any plugged wrappers not yet in it.
                    if(hashset.isEmpty())
                    {
                        Log.w(TAG, "Not any " + deviceNames[i] + "device is accessed before");
                        hashset.add(createDevice(i));
                    } else
                    {
                        HashSet<Device> hashset1 = pluggedDevices.get(integer);
                        if(hashset1 != null)
                        {
                            for(Device pluggedDevice : hashset1)
                            {
                                if(!hashset.contains(pluggedDevice))
                                {
                                    Log.w(TAG, "add a newly pluggedin device:" + Device.DEVICE_NAMES[i]);
                                    hashset.add(pluggedDevice);
                                }
                            }
                        }
                    }
                    if(hashset.size() == 0)
                    {
                        Log.w(TAG, "not any " + Device.DEVICE_NAMES[i] + " exists");
                        return null;
                    }
                    // Array order is HashSet iteration order, which carries no meaning.
                    Device devices[] = new Device[hashset.size()];
                    Iterator<Device> iterator = hashset.iterator();
                    while(iterator.hasNext())
                    {
                        devices[index] = iterator.next();
                        index++;
                    }
                    return devices;
                }
            }
            builder = new StringBuilder("Device type not supported:");
        } else
        {
            builder = new StringBuilder("No device type :");
        }
        Log.e(TAG, builder.append(i).toString());
        return null;
    }

    /**
     * Returns true when no part of the service version is greater than the matching part of 3.0.9.
     * A null version throws inside the try and gives false.
     */
    public static boolean isSdkCompatible(DeviceContext devicecontext, String s)
    {
        boolean flag = false;
        try
        {
            String as[] = s.split("\\.");
            String as1[] = "3.0.9".split("\\.");
            // Parts are compared one at a time against 3, 0, 9. "3.0.8" and "2.9.9" pass, "3.1.0"
            // fails on its second part, and "2.5.0" also fails because 5 > 0.
            for(int i = 0; i < as.length; i++)
            {
                if(Integer.parseInt(as[i]) > Integer.parseInt(as1[i]))
                {
                    return flag;
                }
            }
            return true;
        }
        catch(Exception exception)
        {
            Log.e(TAG, "isSDKCompatable failed:" + exception.getMessage());
        }
        return flag;
    }

    /**
     * Sends message 0 with arg1 = i to EventHandler. handler must be set, which connect does
     * before binding.
     */
    public static void postConnectionResult(DeviceContext devicecontext, int i)
    {
        Message message = devicecontext.handler.obtainMessage(0, i, 0);
        devicecontext.handler.sendMessage(message);
    }

    /**
     * bindService reuses an existing ServiceLink, as after a service loss where unbinding was not
     * done.
     */
    public static boolean reconnect(DeviceContext devicecontext)
    {
        synchronized(devicecontext)
        {
            return devicecontext.bindService();
        }
    }

    /**
     * connect and reconnect call this while holding this object's lock. Flag 1 is
     * Context.BIND_AUTO_CREATE, so the service is created if it is not running.
     */
    public final boolean bindService()
    {
        try
        {
            if(connection == null)
            {
                connection = new ServiceLink();
            }
            ComponentName componentname = new ComponentName("com.calsadex.sdk.device.server", "com.calsadex.sdk.device.server.DeviceManagerService");
            Intent intent = new Intent();
            intent.setComponent(componentname);
            context.bindService(intent, connection, 1);
            return true;
        }
        catch(Exception exception)
        {
            Log.e(TAG, "bindServiceLocked " + exception.getMessage());
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * Assumes the package is present, then clears the flag when the package manager reports the
     * name unknown; flag 4 is PackageManager.GET_SERVICES.
     */
    public final boolean isServerPackageInstalled()
    {
        serverPkgExists = true;
        try
        {
            context.getPackageManager().getPackageInfo("com.calsadex.sdk.device.server", 4);
        }
        catch(PackageManager.NameNotFoundException namenotfoundexception)
        {
            Log.e(TAG, "checkServerPkgExist-->" + namenotfoundexception.getMessage());
            serverPkgExists = false;
        }
        return serverPkgExists;
    }

    /**
     * Closes every accessed wrapper, then every plugged wrapper. Each close failure is logged and
     * the loop continues, so one failing device does not stop the rest; both maps end empty.
     */
    public final void clearDeviceRecords()
    {
        for(HashSet<Device> hashset : accessedDevices.values())
        {
            if(hashset != null && hashset.size() != 0)
            {
                for(Device device : hashset)
                {
                    try
                    {
                        device.close();
                    }
                    catch(Exception exception1)
                    {
                        Log.e(TAG, "clear Accessed Device :" + device + " " + exception1.getMessage());
                        exception1.printStackTrace();
                    }
                    pluggedDevices.remove(device);
                }
            }
        }
        accessedDevices.clear();
        for(HashSet<Device> hashset1 : pluggedDevices.values())
        {
            if(hashset1 != null && hashset1.size() != 0)
            {
                for(Device device : hashset1)
                {
                    try
                    {
                        device.close();
                    }
                    catch(Exception exception)
                    {
                        Log.e(TAG, "clear plugged in Device :" + device + " " + exception.getMessage());
                        exception.printStackTrace();
                    }
                }
            }
        }
        pluggedDevices.clear();
    }

    /**
     * Types 1 and 14 share the card reader wrapper, which picks its interface from the type; 5 and
     * 23 share the PIN pad, which is also given the type. getDevices only calls this after the
     * permission switch, which covers the same types.
     */
    public final Device createDevice(int i)
    {
        switch(i)
        {
            case 0:
                return new ContactlessCardPos(this);
            case 1:
                return new CardReaderDevice(this, i);
            case 2:
                return new Printer(this);
            case 3:
                return new SmartCardReader(this);
            case 5:
            case 23:
                return new PinPad(this, i);
            case 8:
                return new IdCardDevice(this);
            case 9:
                return new LedDevice(this);
            case 10:
                return new SerialPort(this);
            case 11:
                return new NetDevice(this);
            case 12:
                return new FileSystemDevice(this);
            case 13:
                return new PassBookPrinter(this);
            case 14:
                return new CardReaderDevice(this, i);
            case 16:
                return new CashBoxWrapper(this);
            case 17:
                return new FingerprintDevice(this);
            case 18:
                return new StatusWrapper(this);
            case 19:
                return new X86Wrapper(this);
            case 20:
                return new SecondaryDisplay(this);
            case 22:
                return new BeepWrapper(this);
            case 24:
                return new CardSession(this);
            default:
                return null;
        }
    }

    /**
     * Asks the bound service for the device's binder. service must be set, and only a remote error
     * is caught, giving null, which wrappers keep as a null interface.
     */
    public final IBinder getDeviceBinder(int i)
    {
        try
        {
            Log.d(TAG, "deviceType:" + i);
            return service.getDeviceService(i);
        }
        catch(RemoteException remoteexception)
        {
            Log.e(TAG, "getCposImpl error for device: " + Device.DEVICE_NAMES[i] + " " + remoteexception.getMessage());
            remoteexception.printStackTrace();
            return null;
        }
    }

    public final void quitHandlerThread()
    {
        try
        {
            Handler h = handler;
            if(h != null && handlerThread != null)
            {
                // The quit message goes to the front of the queue, so results still pending are
                // not delivered after disconnect. The fields are cleared at once, while the looper
                // stops only when the message is handled.
                Message message = h.obtainMessage(2);
                h.sendMessageAtFrontOfQueue(message);
            }
        }
        catch(Exception exception)
        {
            Log.e(TAG, "quitHandlerThread " + exception.getMessage());
            exception.printStackTrace();
        }
        handlerThread = null;
        handler = null;
    }

    public final boolean registerSelf()
    {
        try
        {
            // Registers the stub under this app's package name. Failure is logged and returned as
            // false, which EventHandler does not act on.
            service.bindListener(stub, context.getPackageName());
            return true;
        }
        catch(Exception exception)
        {
            Log.e(TAG, "registerMySelf failed:" + exception.getMessage() + context.getPackageName());
            exception.printStackTrace();
            return false;
        }
    }

    public final void unbindService()
    {
        try
        {
            // Context.unbindService throws when the connection is not bound; the throw is caught
            // so both fields are still cleared.
            context.unbindService(connection);
        }
        catch(Exception exception)
        {
            Log.e(TAG, "unbindServiceLocked " + exception.getMessage());
            exception.printStackTrace();
        }
        connection = null;
        service = null;
    }

    public final class ClientStub extends DeviceManagerServiceListener.Stub
    {
    }

    public final class ServiceLink implements ServiceConnection
    {
        @Override
        public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
        {
            // ServiceConnection callbacks run on the main thread. Locking this context keeps
            // connect and getDevices from seeing service half set.
            synchronized(DeviceContext.this)
            {
                DeviceManagerService deviceManager;
                if(ibinder == null)
                {
                    deviceManager = null;
                } else
                {
                    // Same local-object-or-proxy choice as the device wrappers use.
                    IInterface localInterface = ibinder.queryLocalInterface("com.calsadex.sdk.device.aidl.IDeviceManagerService");
                    if(localInterface != null && localInterface instanceof DeviceManagerService)
                    {
                        deviceManager = (DeviceManagerService)localInterface;
                    } else
                    {
                        deviceManager = new DeviceManagerService.Stub.Proxy(ibinder);
                    }
                }
                service = deviceManager;
                try
                {
                    // A failed version check and a remote error both post code 2, which makes
                    // EventHandler unbind.
                    String s = service.getVersion();
                    boolean flag = isSdkCompatible(DeviceContext.this, s);
                    Log.w(TAG, "service version:" + s + " sdk version:3.0.9 compatable?" + flag);
                    postConnectionResult(DeviceContext.this, flag ? 0 : 2);
                }
                catch(RemoteException remoteexception)
                {
                    Log.e(TAG, "onServiceConnected " + remoteexception.getMessage());
                    remoteexception.printStackTrace();
                    postConnectionResult(DeviceContext.this, 2);
                }
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentname)
        {
            synchronized(DeviceContext.this)
            {
                // Code 1 makes EventHandler close all recorded devices and bind again.
                service = null;
                postConnectionResult(DeviceContext.this, 1);
            }
        }
    }

    public final class EventHandler extends Handler
    {
        @Override
        public final void handleMessage(Message message)
        {
            // Code 0 registers the stub and then notifies; code 2 unbinds and then notifies; code
            // 1 notifies first, then clears the device records and rebinds. The listener gets the
            // raw code in each case.
            int what = message.what;
            if(what == 0)
            {
                int i = message.arg1;
                if(i == 2)
                {
                    synchronized(DeviceContext.this)
                    {
                        unbindService();
                    }
                }
                if(i == 0)
                {
                    synchronized(DeviceContext.this)
                    {
                        registerSelf();
                    }
                }
                // When disconnect has already cleared callback, the code is still handled but
                // nobody is notified.
                DeviceManager.Listener listener = callback;
                if(listener != null)
                {
                    listener.onResult(i);
                }
                if(i == 1)
                {
                    synchronized(DeviceContext.this)
                    {
                        clearDeviceRecords();
                    }
                    Log.e(TAG, "Service is disconnected, try to reconnect it...");
                    // Unbinding was not done for code 1, so the kept ServiceLink is bound again.
                    reconnect(DeviceContext.this);
                }
            } else if(what == 2)
            {
                // the thread field is already cleared when this runs, so quit this handler's own looper
                getLooper().quit();
            }
        }

        public EventHandler(Looper looper)
        {
            super(looper);
        }
    }
}
