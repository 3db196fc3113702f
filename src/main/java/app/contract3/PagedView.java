/*
 * Declares read access to a title and to a page number and page size.
 */
package app.contract3;

public interface PagedView {

    String getTitle();

    int getPage();

    int getSize();
}
