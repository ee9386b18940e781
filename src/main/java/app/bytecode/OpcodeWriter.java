/*
 * Writes raw bytecode bytes and operands to the stream held by ConstPoolWriter, with one method
 * per instruction layout. Most methods turn an IOException into an unchecked throw of the same
 * exception through sneakyThrow; writeRawByte and writeOpAndIndexRaw declare it instead. Single
 * bytes go through OutputStream.write, which keeps only the low 8 bits, so 300 is written as 44;
 * wider operands go through the inherited writeShort.
 */
package app.bytecode;

import java.io.IOException;
import java.io.OutputStream;

import javassist.bytecode.ConstPool;

public class OpcodeWriter extends ConstPoolWriter {
    public OpcodeWriter(final OutputStream out, final ConstPool cpool) {
        super(out, cpool);
    }

    public void writeLongStore(final int opcode) {
        try {
            output.write(66);
            writeShort(opcode);
        } catch (final IOException e) {
            throw sneakyThrow(e);
        }
    }

    public void writeFloadIndex(final int opcode) {
        try {
            output.write(23);
            // fload takes a one-byte index, as lload does.
            output.write(opcode);
        } catch (final IOException e) {
            throw sneakyThrow(e);
        }
    }

    public void writeThreeBytes(final int b1, final int b2, final int b3) {
        try {
            output.write(b1);
            output.write(b2);
            output.write(b3);
        } catch (final IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The index follows as a single byte, so only indexes up to 255 fit.
     */
    public void writeLloadIndex(final int opcode) {
        try {
            output.write(22);
            output.write(opcode);
        } catch (final IOException e) {
            throw sneakyThrow(e);
        }
    }

    public void writeOpAndByte(final int opcode, final int value) {
        try {
            output.write(opcode);
            output.write(value);
        } catch (final IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The layout is the opcode, then the index through writeShort, then one trailing byte.
     */
    public void writeOpIndexByte(final int opcode, final int index, final int b) {
        try {
            output.write(opcode);
            writeShort(index);
            output.write(b);
        } catch (final IOException e) {
            throw sneakyThrow(e);
        }
    }

    public void writeByte(final int bytecode) {
        try {
            output.write(bytecode);
        } catch (final IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void writeIndex(final int i) {
        super.writeIndex(i);
    }

    public void writeOpAndArg(final int opcode, final int arg) {
        try {
            output.write(opcode);
            output.write(arg);
        } catch (final IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Unlike most methods here, this one lets the IOException reach the caller as a checked
     * exception.
     */
    public void writeRawByte(final int b) throws IOException {
        output.write(b);
    }

    public void writeOpAndIndexRaw(final int opcode, final int value) throws IOException {
        output.write(opcode);
        writeShort(value);
    }

    public void writeBipush(int bi) {
        try {
            output.write(16);
            writeShort(bi);
        } catch (final IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Writes three values through writeShort, with no opcode and no exception wrapping.
     */
    public void writeIndexes3(final int idx, final int a1, final int a2) {
        this.writeShort(idx);
        this.writeShort(a1);
        this.writeShort(a2);
    }

    public void writeOpAndIndex(final int op, final int index) {
        try {
            output.write(op);
            writeShort(index);
        } catch (final IOException e) {
            throw sneakyThrow(e);
        }
    }

    /** Rethrows the given exception without wrapping it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original exception is thrown unchanged; at each
        // call site T is inferred as RuntimeException, so callers need not declare it, and the
        // declared return type only lets them write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
