/*
 * Wraps an okio Sink so that I/O failures reach a callback instead of the caller. The failed flag
 * is shared by write, flush and close: the first IOException sets it, and from then on each call
 * returns early without reaching the delegate.
 */
package app.http.io;

import java.io.EOFException;
import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okio.Sink;
import okio.Buffer;
import okio.ForwardingSink;

/**
 * A Sink which reports the first IOException of the delegate to a callback. Once an IOException occurred, all
 * further writes, flushes and closes are ignored.
 * */
public class ErrorSwallowingSink extends ForwardingSink {

    private final Function1<? super IOException, Unit> onException;
    private boolean failed;

    public ErrorSwallowingSink(Sink delegate, Function1<? super IOException, Unit> onException) {
        super(delegate);

        this.onException = onException;
    }

    @Override
    public void write(Buffer source, long byteCount) throws EOFException {
        if (failed) {
            // Draining the source still consumes the bytes, as a write is expected to. Buffer.skip
            // throws EOFException if fewer than byteCount bytes are buffered.
            source.skip(byteCount);
            return;
        }

        try {
            super.write(source, byteCount);
        } catch (IOException e) {
            // The flag is set before the callback, so a callback that writes again is ignored
            // instead of recursing.
            failed = true;
            onException.invoke(e);
        }
    }

    @Override
    public void flush() {
        if (failed)
            return;

        try {
            super.flush();
        } catch (IOException e) {
            failed = true;
            onException.invoke(e);
        }
    }

    @Override
    public void close() {
        // After a failure, close does not reach the delegate.
        if (failed)
            return;

        try {
            super.close();
        } catch (IOException e) {
            failed = true;
            onException.invoke(e);
        }
    }
}
