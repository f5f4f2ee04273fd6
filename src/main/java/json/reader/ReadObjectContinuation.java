/*
 * Holds the locals of F_2's readObject routine between resumptions: the source, the reader, the
 * LinkedHashMap being filled and the current key. invokeSuspend stores the resumed value, sets the
 * top bit of stateBits and re-enters F_2.a with this object.
 */
package json.reader;

import Z1.F_2;

import java.util.LinkedHashMap;

@p1.e(
        c = "kotlinx.serialization.json.internal.JsonTreeReader",
        f = "JsonTreeReader.kt",
        l = {24},
        m = "readObject"
)
public final class ReadObjectContinuation extends p1.c_2 {
    public j1.b source;
    public F_2 reader;
    public LinkedHashMap result;
    public String key;
    public Object resultValue;
    public int stateBits;
    public final F_2 owner;

    public ReadObjectContinuation(F_2 r, p1.a_2 c) {
        super(c);
        this.owner = r;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        this.resultValue = o;
        this.stateBits |= Integer.MIN_VALUE;
        return F_2.a(this.owner, null, this);
    }
}
