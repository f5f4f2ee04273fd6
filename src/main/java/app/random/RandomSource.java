/*
 * Adapts the java.util.Random returned by getRandom to UniformRandom, calling getRandom again on
 * every draw.
 */
package app.random;

import java.util.Random;

public abstract class RandomSource extends UniformRandom {

    public abstract Random getRandom();

    @Override
    public final int nextBits(int bitCount) {
        // The mask is -1 for bitCount above 0 and 0 for bitCount 0, because a shift of 32 would
        // keep every bit; bitCount 3 gives 0..7.
        return (-bitCount >> 31) & (getRandom().nextInt() >>> (32 - bitCount));
    }

    @Override
    public final int nextIntBounded(int until) {
        return getRandom().nextInt(until);
    }

    @Override
    public final int nextInt() {
        return getRandom().nextInt();
    }

    @Override
    public final long nextLong() {
        return getRandom().nextLong();
    }
}
