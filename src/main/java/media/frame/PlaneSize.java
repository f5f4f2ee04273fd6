/*
 * An immutable int wrapper with value equality: two instances with the same size are equal, hash
 * to that size, and print as the bare number.
 */
package media.frame;

public final class PlaneSize {
    public final int size;

    public PlaneSize(int size) {
        super();
        this.size = size;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PlaneSize && this.size == ((PlaneSize) other).size;
    }

    @Override
    public int hashCode() {
        return this.size;
    }

    @Override
    public String toString() {
        return String.valueOf(this.size);
    }
}
