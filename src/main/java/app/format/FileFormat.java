/*
 * Lists file formats, each carrying its extension with the leading dot, which toString returns.
 */
package app.format;

public enum FileFormat {
    JSON(".json"),
    ZIP(".zip");

    public final String extension;

    private FileFormat(String extension) {
        this.extension = extension;
    }

    @Override
    public String toString() {
        return extension;
    }
}
