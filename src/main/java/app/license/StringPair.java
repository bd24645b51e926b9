/*
 * Holds two mutable strings, first and second, set together.
 */
package app.license;

// Simple container class
public final class StringPair {
    public String first, second;

    public StringPair(String f, String s) {
        this.first = f;
        this.second = s;
    }
}
