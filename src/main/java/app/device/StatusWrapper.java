/*
 * Wraps the barcode interface resolved from device binder 18 under device type 1. getStatus
 * reports its state and close returns its version, each giving -1 on any exception.
 */
package app.device;

import aidl.Barcode;
import app.core.DeviceCommand;

public final class StatusWrapper extends DeviceCommand {
    public Barcode service;

    public StatusWrapper(DeviceContext deviceContext) {
        super(1);
        this.service = Barcode.Stub.asInterface(deviceContext.getDeviceBinder(18));
    }

    @Override
    public final int getStatus() {
        try {
            return this.service.getState();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public final int close() {
        try {
            return this.service.getVersion();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
