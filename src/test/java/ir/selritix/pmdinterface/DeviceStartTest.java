package ir.selritix.pmdinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        assertTrue(PosLauncher.readiness.isConnected());
        assertNotNull(PosLauncher.printer.receiptStore);
        assertNotNull(PosLauncher.router);
        assertNotNull(PosLauncher.store.callback);
    }

    @Test
    public void getDevicesRefusesUnknownUnsupportedAndUnpermittedTypes() {
        Host.startDevice();
        DeviceManager devices = DeviceManager.deviceContext;
        assertNull(devices.getDevices(-1));
        assertNull(devices.getDevices(25));
        assertNull(devices.getDevices(4));
        Host.grant("android.permission.CLOUDPOS_PRINTER", false);
        assertThrows(SecurityException.class, () -> devices.getDevices(2));
    }
}
