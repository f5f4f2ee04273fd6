package media.frame;

public final class FrameIndex {
    public final int index;

    public FrameIndex(int index) {
        super();
        this.index = index;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FrameIndex && this.index == ((FrameIndex) other).index;
    }

    @Override
    public int hashCode() {
        return this.index;
    }

    @Override
    public String toString() {
        return String.valueOf(this.index);
    }
}
