/*
 * Stand-in for the POS device server app (package com.calsadex.sdk.device.server), used by the
 * start command and the tests: its DeviceManagerService (IDeviceManagerService: 1 getVersion,
 * 2 getDeviceService per type, 4 bindListener, 5 reset) handing out the device binders of this
 * folder, and install(), which puts the package and its two services into Robolectric.
 */
package standin.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DeviceServer extends Binder {
    public static final String PACKAGE = "com.calsadex.sdk.device.server";
    static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IDeviceManagerService";
    /** The last server installed, to reach its devices (e.g. the printer's pages). */
    public static DeviceServer current;
    public final Map<Integer, IBinder> devices = new HashMap<>();

    public static void install(Application app) {
        current = new DeviceServer();
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(info);
        serve(app, "DeviceManagerService", current);
        serve(app, "DeviceInfoService", new DeviceInfoServer());
    }

    static void serve(Application app, String service, IBinder binder) {
        ComponentName cn = new ComponentName(PACKAGE, PACKAGE + "." + service);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(cn);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(cn), cn, binder);
    }

    /** The pages the printer has printed since install, in order. */
    public static List<File> pages() {
        return current == null ? new ArrayList<File>() : ((PrinterServer) current.device(2)).printed;
    }

    /** The binder of one device type: 0 contactless, 1 magnetic stripe, 2 printer, 18/24 barcode. */
    synchronized IBinder device(int type) {
        IBinder binder = devices.get(type);
        if (binder == null) {
            binder = type == 0 ? new ContactlessServer() : type == 1 ? new MagStripeServer()
                    : type == 2 ? new PrinterServer() : type == 18 || type == 24 ? new BarcodeServer() : null;
            devices.put(type, binder);
        }
        return binder;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code < 1 || code > 5 || code == 3) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        reply.writeNoException();
        if (code == 1) {
            reply.writeString(System.getProperty("standin.serverVersion", "3.0.9"));
        } else if (code == 2) {
            reply.writeStrongBinder(device(data.readInt()));
        } else if (code == 4) {
            reply.writeInt(data.readStrongBinder() != null ? 1 : 0);
        }
        return true;
    }

    /** A setting of the run (system property standin.NAME), or def when it is not set. */
    static String setting(String name, String def) {
        return System.getProperty("standin." + name, def);
    }

    static byte[] hex(String s) {
        s = s.replaceAll("[^0-9A-Fa-f]", "");
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    interface Args {
        void write(Parcel p);
    }

    /**
     * Calls transaction 1 of a listener later on the main looper, as a device answers once the
     * card, swipe or page is done.
     */
    static void answer(final IBinder listener, final String descriptor, long delayMs, final Args args) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(descriptor);
                    args.write(data);
                    listener.transact(1, data, reply, 0);
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }, delayMs);
    }
}
