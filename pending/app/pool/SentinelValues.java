/*
 * Three shared Symbol markers; each one is a distinct object that code tells apart from real
 * values by identity.
 */
package app.pool;

import kotlinx.coroutines.internal.Symbol;

public final class SentinelValues {
  public static final Symbol NULL_MARKER = new Symbol("NULL");
  public static final Symbol UNINITIALIZED_MARKER = new Symbol("UNINITIALIZED");
  public static final Symbol DONE_MARKER = new Symbol("DONE");
}
