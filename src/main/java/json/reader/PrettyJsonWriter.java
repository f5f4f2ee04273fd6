/*
 * Adds indentation on top of i_2: a() sets flag b and opens a level, so the next c() skips one
 * break. Other c() calls run b(), which passes a newline and then indentConfig.a.f once per level
 * to h(). l() closes a level.
 */
package json.reader;

import Z1.i_2;
import Z1.x_2;

public final class PrettyJsonWriter extends i_2 {

    public final Y1.b indentConfig;
    public int indentLevel;

    public PrettyJsonWriter(x_2 buffer, Y1.b config) {
        super(buffer);
        indentConfig = config;
    }

    @Override
    public void a() {
        b = true;
        indentLevel++;
    }

    @Override
    public void b() {
        b = false;
        h("\n");
        // At indentLevel 2 the newline is followed by two copies of the indent string.
        for (int i = 0; i < indentLevel; i++)
            h(indentConfig.a.f);
    }

    @Override
    public void c() {
        if (b) {
            b = false;
        } else {
            b();
        }
    }

    @Override
    public void k() {
        e(' ');
    }

    @Override
    public void l() {
        indentLevel--;
    }
}
