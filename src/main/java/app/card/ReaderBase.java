package app.card;

import app.core.DeviceCommand;

/**
 * Smart card reader (device type 3).
 */
public abstract class ReaderBase extends DeviceCommand {
    /**
     * Passes device type 3 to DeviceCommand, which keeps it in the public type field.
     */
    public ReaderBase() {
        super(3);
    }
}
