/*
 * Emits every number as unsigned decimal, passing the text to j() when quoteNumbers is set and to
 * h() otherwise. Ints, bytes and shorts are masked to their own width and formatted directly.
 * Negative longs need hand-built digits because Long.toString would keep the minus sign.
 */
package json.reader;

import Z1.i_2;
import Z1.x_2;

public final class QuotedJsonWriter extends i_2 {
    public final boolean quoteNumbers;

    public QuotedJsonWriter(x_2 buffer, boolean quoteNumbers) {
        super(buffer);
        this.quoteNumbers = quoteNumbers;
    }

    @Override
    public void f(int value) {
        if (this.quoteNumbers) {
            // The mask widens to long without sign extension, so an int of -1 becomes 4294967295.
            this.j(Long.toString(value & 4294967295L, 10));
        } else {
            this.h(Long.toString(value & 4294967295L, 10));
        }

    }

    @Override
    public void g(long value) {
        String str;
        if (this.quoteNumbers) {
            // Zero and positive longs already equal their unsigned value, so only negatives take
            // the manual path.
            if (value == 0L) {
                str = "0";
            } else if (value > 0L) {
                str = Long.toString(value, 10);
            } else {
                // negative values are printed as unsigned: shift out the sign bit, then divide by 10
                long quotient = (value >>> 1) / 5L;
                // 64 slots comfortably exceed the 20 digits an unsigned long can need.
                char[] buf = new char[64];
                int i = buf.length;

                // Writes the lowest digit first, then the rest from right to left. For -1
                // (18446744073709551615 unsigned), quotient is 1844674407370955161 and the first
                // digit is 5.
                for(buf[--i] = Character.forDigit((int)(value - quotient * 10L), 10); quotient > 0L; quotient /= 10L) {
                    --i;
                    buf[i] = Character.forDigit((int)(quotient % 10L), 10);
                }

                // i points at the leftmost written digit, so the string runs from i to the buffer
                // end.
                str = new String(buf, i, 64 - i);
            }

            this.j(str);
        } else {
            if (value == 0L) {
                str = "0";
            } else if (value > 0L) {
                str = Long.toString(value, 10);
            } else {
                // Same unsigned conversion as the quoted branch; only the final call differs.
                long quotient = (value >>> 1) / 5L;
                char[] buf = new char[64];
                int i = buf.length;

                for(buf[--i] = Character.forDigit((int)(value - quotient * 10L), 10); quotient > 0L; quotient /= 10L) {
                    --i;
                    buf[i] = Character.forDigit((int)(quotient % 10L), 10);
                }

                str = new String(buf, i, 64 - i);
            }

            this.h(str);
        }

    }

    @Override
    public void d(byte value) {
        if (this.quoteNumbers) {
            // The 255 mask turns a byte of -1 into 255.
            this.j(String.valueOf(value & 255));
        } else {
            this.h(String.valueOf(value & 255));
        }

    }

    @Override
    public void i(short value) {
        if (this.quoteNumbers) {
            // Keeps the low 16 bits, so a short of -1 is written as 65535.
            this.j(String.valueOf(value & 0xffff));
        } else {
            this.h(String.valueOf(value & 0xffff));
        }

    }
}
