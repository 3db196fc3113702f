package app.http.io;

import java.io.EOFException;
import java.io.IOException;

import ji.w_2;
import app.util.function.l_2;

import zj.b0_2;
import zj.f_2;
import zj.k_2;

/**
 * A Sink which reports the first IOException of the delegate to a callback. Once an IOException occurred, all
 * further writes, flushes and closes are ignored.
 * */
public class ErrorSwallowingSink extends k_2 {

    private final l_2<? super IOException, w_2> onException;
    /**
     * Set on the first IOException and never cleared, so onException runs at most once.
     */
    private boolean failed;

    public ErrorSwallowingSink(b0_2 delegate, l_2<? super IOException, w_2> onException) {
        super(delegate);

        this.onException = onException;
    }

    @Override
    public void write(f_2 source, long byteCount) throws EOFException {
        if (failed) {
            // The bytes are dropped so the caller's source drains exactly as it would on a real
            // write.
            source.skip(byteCount);
            return;
        }

        try {
            super.write(source, byteCount);
        } catch (IOException e) {
            failed = true;
            onException.g(e);
        }
    }

    @Override
    public void flush() {
        // After a failure the delegate is never flushed or closed.
        if (failed)
            return;

        try {
            super.flush();
        } catch (IOException e) {
            failed = true;
            onException.g(e);
        }
    }

    @Override
    public void close() {
        if (failed)
            return;

        try {
            super.close();
        } catch (IOException e) {
            failed = true;
            onException.g(e);
        }
    }
}
