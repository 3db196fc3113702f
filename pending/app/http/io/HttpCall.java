/*
 * Describes a call whose body can be fetched, which may throw IOException, or aborted.
 */
package app.http.io;

import java.io.IOException;

import zj.b0_2;

public interface HttpCall {

    b0_2 body() throws IOException;

    void abort();
}
