package app.db;

/**
 * The Interface DbCallback
 */
public interface DbCallback {

	/**
	 * On Database operation success
	 */
	public void onSuccess();

	/**
	 * On Database operation Failure
	 *
	 * @param exception
	 *            the exception
	 */
	public void onError(Exception exception);
}
