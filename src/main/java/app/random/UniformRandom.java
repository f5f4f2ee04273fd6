/*
 * Base for random generators: subclasses supply raw int, long and bit draws, and nextLongInRange
 * builds uniform longs in a half-open range from them. DEFAULT forwards every call to PROVIDER,
 * which the static block picks once, when the class loads, from the SDK level.
 */
package app.random;

import app.platform.PlatformInfo;
import app.random.platform.PlatformRandomSource;

import java.io.Serializable;

public abstract class UniformRandom {

    /**
     * Built before PROVIDER is assigned, which causes no problem because each call reads PROVIDER
     * at call time.
     */
    public static final SerializedRandom DEFAULT = new SerializedRandom();

    public static final RandomSource PROVIDER;

    static {
        // Known SDK levels below 34 use the legacy source; unknown or newer levels use the platform one
        Integer sdkInt = PlatformInfo.SdkVersion.sdkInt;
        PROVIDER =
                (sdkInt != null && sdkInt < 34)
                        ? new LegacyRandomSource()
                        : new PlatformRandomSource();
    }

    public abstract int nextInt();
    public abstract long nextLong();
    public abstract int nextIntBounded(final int bound);
    /**
     * nextLongInRange expects a value in [0, 2^bitCount), with 0 bits giving 0.
     */
    public abstract int nextBits(final int bitCount);

    public long nextLongInRange(final long fromInclusive, final long untilExclusive) {
        if (untilExclusive <= fromInclusive) {
            String msg = "Random range is empty: [" + fromInclusive + ", " + untilExclusive + ").";
            throw new IllegalArgumentException(msg);
        }
        long diff = untilExclusive - fromInclusive;
        // A non-positive diff means the subtraction overflowed, so the range holds more than
        // Long.MAX_VALUE values.
        if (diff > 0) {
            long rand;
            // Power-of-two sizes use exact bits with no rejection: diff 8 has low 8, so
            // nextBits(3) gives 0..7, and diff 1 asks for nextBits(0), which gives 0.
            if (((-diff) & diff) == diff) {
                int low = (int) diff;
                int high = (int) (diff >>> 32);
                long offset;
                if (low != 0) {
                    offset = nextBits(31 - Integer.numberOfLeadingZeros(low)) & 0xFFFFFFFFL;

                } else if (high == 1) {
                    // diff is exactly 2^32, so all 32 bits are used, read unsigned.
                    offset = nextInt() & 0xFFFFFFFFL;

                } else {
                    // For diff 2^40, high is 256, so 8 random high bits sit above 32 random low
                    // bits.
                    int bitCount = 31 - Integer.numberOfLeadingZeros(high)
                            ;
                    long highBits = (long) nextBits(bitCount)
                            << 32;

                    offset = highBits + (nextInt() & 0xFFFFFFFFL)
                    ;
                }
                rand = offset;
            } else {
                long bits, remainder;
                do {
                    bits = nextLong() >>> 1;
                    remainder = bits % diff;
                } while (bits - remainder + (diff - 1) < 0L);
                rand = remainder;
            }
            return fromInclusive + rand;
        } else {
            // More than half of all longs lie in the range, so each try succeeds with probability
            // above one half.
            while (true) {
                long candidate = nextLong();
                if (fromInclusive <= candidate && candidate < untilExclusive) {
                    return candidate;
                }
            }
        }
    }
    public static final class SerializedRandom extends UniformRandom implements Serializable {
        @Override
        public final int nextBits(int bitCount) {
            return PROVIDER.nextBits(bitCount);
        }

        @Override
        public final int nextInt() {
            return PROVIDER.nextInt();
        }

        @Override
        public final int nextIntBounded(int bound) {
            return PROVIDER.nextIntBounded(bound);
        }

        @Override
        public final long nextLong() {
            return PROVIDER.nextLong();
        }

        @Override
        public final long nextLongInRange(long fromInclusive, long untilExclusive) {
            throw null;
        }

    }
}
