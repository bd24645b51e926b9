/*
 * Receives an operation's outcome as a variable list of untyped values.
 */
package app.pos;

public interface Callback {

    void invoke(Object... result);

}
