package app.providers.common;

/**
 * Callback target of the fanava receiver, shared by the airik terminal.
 */
public interface CallbackBase {
}
