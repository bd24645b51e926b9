/*
 * Drives the printer service through the ReceiptStore operations. open clears the local closed
 * flag and initializes the service, and close sets the flag and closes it. While the flag is set,
 * getStatus answers 242 without calling the service. Bitmaps are not sent as bytes: printBitmap
 * writes them to a fixed file and passes that file's path to the service. Every method turns an
 * exception into an error code instead of throwing.
 */
package app.device;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import aidl.PrinterListener;
import media.image.ReceiptStore;

public final class Printer extends ReceiptStore {
    public aidl.Printer service;

    public Printer(DeviceContext holder) {
        aidl.Printer printer;
        // this.type comes from the ReceiptStore constructor, which runs before this line.
        IBinder binder = holder.getDeviceBinder(this.type);
        if (binder == null) {
            printer = null;
        } else {
            IInterface queryLocalInterface = binder.queryLocalInterface("com.calsadex.sdk.device.aidl.IPrinter");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof aidl.Printer)) {
                printer = new aidl.Printer.Stub.Proxy(binder);
            } else {
                printer = (aidl.Printer) queryLocalInterface;
            }
        }
        service = printer;
    }

    @Override
    public final int close() {
        try {
            closed = true;
            return service.close();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public final int getStatus() {
        if (closed) {
            // 242 is the closed code, kept separate from 240, which signals a failed status call.
            return 242;
        }
        try {
            return service.getStatus();
        } catch (Exception e) {
            e.printStackTrace();
            return 240;
        }
    }

    @Override
    public final int printBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            // -102 is returned for a missing bitmap before any file or service work.
            return -102;
        }
        try {
            // Each call reuses this one path, so the file is overwritten on every print.
            File file = new File("/sdcard/.print.bmp");
            if (!file.exists()) {
                file.createNewFile();
            }
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                Log.e("resizeImage", "resizeImage-->" + bitmap.getWidth() + "--->" + bitmap.getHeight());
                // At quality 100 the bitmap is compressed as JPEG into memory, and that data is
                // written into the .bmp file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                // The stream is closed when the try block ends, so the file is complete before the
                // path reaches the service.
                fileOutputStream.write(byteArrayOutputStream.toByteArray());
            }
            // The path string goes to the service as bytes in the platform default charset. For
            // example, "/sdcard/.print.bmp" becomes 18 bytes.
            return service.readData(file.getPath().getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public final int open() {
        try {
            // The flag is cleared before initialize, so getStatus queries the service even if
            // initialize fails with -1.
            closed = false;
            return service.initialize();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public final int setParams(Bundle bundle) {
        try {
            return service.setConfig(bundle);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public final int printData(PrinterListener printerListener) {
        try {
            // printData only registers the listener with the service and returns the service's
            // result code.
            return service.setListener(printerListener);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
