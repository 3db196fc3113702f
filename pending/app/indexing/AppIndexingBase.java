/*
 * Declares a public subclass that adds no members to the base class it extends.
 */
package app.indexing;

public class AppIndexingBase extends com.google.android.gms.internal.icing.c_2 {
}
