/*
 * Single-method contract for opening a file, named by a URI string, with a Context.
 */
package app.callback2;

import android.content.Context;

public interface FileHandler {

	public void openFile(Context context, String uri);
}
