/*
 * Checks device start-up under Robolectric in three ways. Installing a PSP type-1 terminal app and
 * starting the device must connect the device manager and fill PosLauncher's printer, contactless
 * reader and scanner. DeviceManager.getDevices must refuse out-of-range, unsupported and
 * unpermitted device types. A service that reports a newer version than the SDK must leave the
 * fragment unconnected. Each test starts the device itself before it reads the static fields that
 * the start fills.
 */
package ir.selritix.pmdinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.device.CashBoxWrapper;
import app.device.DeviceContext;
import app.device.SecondaryDisplay;
import app.device2.DeviceManagerFragment;
import app.pos.PosLauncher;
import device.DeviceManager;
import standin.host.Host;

@RunWith(RobolectricTestRunner.class)
public class DeviceStartTest {

    @Test
    public void appStartConnectsDeviceAndCreatesPrinterRouterStore() {
        // A PSP type-1 terminal app makes ConfigApp's start take the device path.
        Host.installApp("com.lanmedor.mehrana", "com.lanmedor.mehrana.MainActivity");
        Host.startDevice();
        // Set by ConfigApp's start: the signature check holds, so the code is 11.
        assertEquals(11, ConfigApp.pspCode);
        // These four checks read static fields of PosLauncher that are set during the start above.
        assertTrue(PosLauncher.readiness.isConnected());
        assertNotNull(PosLauncher.printer.receiptStore);
        assertNotNull(PosLauncher.contactlessReader);
        assertNotNull(PosLauncher.scanner.device);
    }

    @Test
    public void getDevicesRefusesUnknownUnsupportedAndUnpermittedTypes() {
        Host.startDevice();
        DeviceManager devices = DeviceManager.deviceContext;
        // -1 and 25 fall outside the accepted type numbers and 4 is an unsupported type. All three
        // calls return null rather than throwing.
        assertNull(devices.getDevices(-1));
        assertNull(devices.getDevices(25));
        assertNull(devices.getDevices(4));
        // With the printer permission revoked, type 2 throws a SecurityException instead of
        // returning null, unlike the cases above.
        Host.grant("android.permission.CLOUDPOS_PRINTER", false);
        assertThrows(SecurityException.class, () -> devices.getDevices(2));
        // devices the server has no binder for report a failure
        assertEquals(-1, new CashBoxWrapper(DeviceManager.deviceContext).getStatus());
        assertEquals(-1, new SecondaryDisplay(DeviceManager.deviceContext).close());
    }

    @Test
    public void serviceNewerThanTheSdkIsNotUsed() throws InterruptedException {
        // The service now reports version 3.1.0. The finally block clears the property so that
        // later tests see the default version.
        System.setProperty("standin.serverVersion", "3.1.0");
        try {
            Host.start(false);
            DeviceManagerFragment fragment = new DeviceManagerFragment(Host.app());
            DeviceContext devices = DeviceManager.deviceContext;
            // the incompatible service is unbound (connection dropped) instead of being used
            for (int i = 0; i < 250 && devices.connection != null && !fragment.isConnected(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertFalse(fragment.isConnected());
        } finally {
            System.clearProperty("standin.serverVersion");
        }
    }
}
