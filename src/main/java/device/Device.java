package device;

/**
 * One device handed out by the DeviceManager. DEVICE_NAMES is indexed by device type (0 to 24)
 * and used in log messages and in the SecurityException text; each name follows the CLOUDPOS
 * permission of its type.
 */
public interface Device {
    /**
     * The array index is the device type, so it needs 25 entries for types 0 to 24. The UNKNOWN_n
     * names hold their slots. A type of 25 or more has no name, and indexing it throws
     * ArrayIndexOutOfBoundsException.
     */
    String[] DEVICE_NAMES = {
        "CONTACTLESS_CARD", "MSR", "PRINTER", "SMARTCARD", "UNKNOWN_4",
        "PINPAD", "UNKNOWN_6", "UNKNOWN_7", "IDCARD", "LED",
        "SERIAL", "NET", "FILESYSTEM", "PASSBOOKPRINTER", "EXTERNALCARD",
        "UNKNOWN_15", "CASH", "FINGERPRINT", "BARCODE", "CASH_BASE",
        "DISPLAY", "UNKNOWN_21", "BEEP", "PINPAD_2", "BARCODE_2"
    };

    /**
     * Releases the device; the result is the wrapper's own status code.
     */
    int close();
}
