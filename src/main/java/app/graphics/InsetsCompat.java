/*
 * Immutable value holding left, top, right and bottom offsets. It converts to and from
 * android.graphics.Insets. of() returns the shared NONE for all zeros. equals and hashCode compare
 * by value.
 */
package app.graphics;

import android.graphics.Insets;

public final class InsetsCompat {
    public final int bottom;
    public final int left;
    public final int right;
    public final int top;
    public static final InsetsCompat NONE = new InsetsCompat(0, 0, 0, 0);

    @Override
    public String toString() {
        return "Insets{left=" + this.left + ", top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + '}';
    }

    public InsetsCompat(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static InsetsCompat of(int left, int top, int right, int bottom) {
        // The OR of the four values is zero only when each one is zero. Negatives make it nonzero,
        // so of(0, -1, 0, 0) builds a new instance. The public constructor can still create
        // all-zero copies, so compare with equals rather than by identity to NONE.
        return (left | top | right | bottom) == 0 ? NONE : new InsetsCompat(left, top, right, bottom);
    }


    public static InsetsCompat fromInsets(Insets insets) {
        return of(insets.left, insets.top, insets.right, insets.bottom);
    }

    /**
     * android.graphics.Insets exists only from API level 29.
     */
    public final Insets toInsets() {
        return Insets.of(this.left, this.top, this.right, this.bottom);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && this.getClass() == other.getClass()) {
            InsetsCompat insets = (InsetsCompat) other;
            if (this.bottom != insets.bottom) {
                return false;
            } else if (this.left != insets.left) {
                return false;
            } else if (this.right != insets.right) {
                return false;
            } else {
                return this.top == insets.top;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Fields are combined in the same order each time with multiplier 31. For example (1, 0,
        // 0, 0) hashes to 29791, while (0, 0, 0, 1) hashes to 1.
        int result = this.left;
        result = 31 * result + this.top;
        result = 31 * result + this.right;
        result = 31 * result + this.bottom;
        return result;
    }
}
