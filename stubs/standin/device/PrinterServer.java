/*
 * Stand-in for the device's printer service (IPrinter: 1 initialize, 2 close, 3 setConfig,
 * 4 readData(path of the page file), 5 setListener = print and tell the listener, 6 getStatus),
 * used by the start command and the tests. Each page handed over is read from its file and kept
 * as a PNG, numbered in order, in the folder of setting standin.pages (default target/pages);
 * the status comes from setting standin.printerStatus (1 ready, 0 out of paper; default 1).
 */
package standin.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class PrinterServer extends Binder {
    static final String DESCRIPTOR = "com.calsadex.sdk.device.aidl.IPrinter";
    /** The PNG files printed by this printer, in order. */
    public final List<File> printed = new ArrayList<>();
    final List<Bitmap> pages = new ArrayList<>();

    public static int status() {
        return Integer.parseInt(DeviceServer.setting("printerStatus", "1"));
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code < 1 || code > 6) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        int ret = 0;
        if (code == 2) {
            pages.clear();
        } else if (code == 4) {
            Bitmap page = read(new String(data.createByteArray()));
            if (page != null) {
                pages.add(page);
            } else {
                ret = -1;
            }
        } else if (code == 5) {
            IBinder listener = data.readStrongBinder();
            final int result = print();
            DeviceServer.answer(listener, "com.calsadex.sdk.device.aidl.IPrinterListener", 200,
                    p -> p.writeInt(result));
        } else if (code == 6) {
            ret = status();
        }
        reply.writeNoException();
        reply.writeInt(ret);
        return true;
    }

    static Bitmap read(String path) {
        try {
            byte[] bytes = Files.readAllBytes(new File(path).toPath());
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException e) {
            return null;
        }
    }

    /** Prints the pages handed over: 0 when done, -1 when the printer is not ready. */
    synchronized int print() {
        if (status() != 1) {
            pages.clear();
            return -1;
        }
        File dir = new File(DeviceServer.setting("pages", "target/pages"));
        dir.mkdirs();
        for (Bitmap page : pages) {
            File file = new File(dir, String.format("page-%03d.png", next(dir)));
            try (OutputStream out = new FileOutputStream(file)) {
                page.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            printed.add(file);
        }
        pages.clear();
        return 0;
    }

    /** The number after the highest page number in the folder. */
    static int next(File dir) {
        int n = 0;
        String[] names = dir.list();
        for (String name : names == null ? new String[0] : names) {
            if (name.matches("page-\\d+\\.png")) {
                n = Math.max(n, Integer.parseInt(name.substring(5, name.length() - 4)));
            }
        }
        return n + 1;
    }
}
