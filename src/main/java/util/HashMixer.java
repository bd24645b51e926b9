package util;

/**
 * Small shared string and number helpers.
 */
public final class HashMixer {

    /**
     * Joins first and second into one string.
     */
    public static String combine(String first, String second) {
        // Plain concatenation, so combine("a", null) gives "anull".
        return first + second;
    }

    /**
     * Starts a StringBuilder holding text.
     */
    public static StringBuilder stringBuilder(String text) {
        // A null text throws NullPointerException.
        return new StringBuilder(text);
    }

    /**
     * Linear blend from start toward end by fraction, added to base:
     * (end - start) * fraction + base. With base equal to start this is the point fraction of the
     * way from start to end.
     */
    public static float interpolate(float end, float start, float fraction, float base) {
        // interpolate(10, 2, 0.5f, 2) gives (10 - 2) * 0.5 + 2 = 6, the midpoint of 2 and 10.
        return (end - start) * fraction + base;
    }
}
