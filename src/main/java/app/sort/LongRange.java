package app.sort;

/**
 * Start and end are stored as given, with no ordering check.
 */
public final class LongRange {
    public final long end;
    public final long start;

    // The int argument is accepted but not stored.
    public LongRange(long start, long end, int ignored) {
        this.start = start;
        this.end = end;
    }
}
