package app.core;

import device.Device;

/**
 * Base of every device wrapper: the device type it serves, whether it has been closed and its
 * state (242 once closed). Subclasses override the operations their device supports.
 */
public abstract class DeviceCommand implements Device {
    public int type;
    public boolean closed;
    public int state;

    public DeviceCommand() {
    }

    public DeviceCommand(int type) {
        this.type = type;
    }

    /**
     * Marks the device closed; wrappers with a service close it there as well.
     */
    public int close() {
        // Once closed, both getState and getStatus report 242. Nothing in this class resets closed
        // or state, so the wrapper stays closed.
        closed = true;
        state = 242;
        return 0;
    }

    public int getState() {
        return state;
    }

    public int getStatus() {
        return state;
    }
}
