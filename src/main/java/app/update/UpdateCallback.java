/*
 * Reports that an update flow started, or was skipped for a given type.
 */
package app.update;

public interface UpdateCallback {
  void onUpdateStarted();
  void onUpdateSkipped(int updateType);
}
