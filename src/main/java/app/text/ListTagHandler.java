/*
 * Renders <ul>, <ol> and <li> from Html.fromHtml as indented spans. A stack of item handlers
 * tracks list nesting: opening a list pushes a bullet or numbered handler, closing it pops that
 * handler, and each <li> goes to the handler on top. Opening an item drops the handler itself into
 * the text as a zero-width mark. Closing the item finds the last such mark, removes it and covers
 * the item's text with margin spans chosen by nesting depth.
 */
package app.text;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;
import android.util.Log;

import java.util.Stack;

import org.xml.sax.XMLReader;

/*
 * Supports the <ul>, <ol> and <li> tags.
 */
public class ListTagHandler implements Html.TagHandler {

    /**
     * Shared bullet span, used by the bullet handler only to read a leading margin when it indents
     * nested bullets.
     */
    private static final BulletSpan bulletSpan = new BulletSpan(10);
    private final Stack<ListItemHandler> listStack = new Stack<>();

    static BulletSpan getBulletSpan() {
        return bulletSpan;
    }

    @Override
    public void handleTag(final boolean opening, final String tag, final Editable output, final XMLReader xmlReader) {
        if (!"ul".equalsIgnoreCase(tag) && !"ol".equalsIgnoreCase(tag)) {
            if ("li".equalsIgnoreCase(tag)) {
                // At a closing tag the stack size is the item's nesting depth, 1 for a top-level
                // list.
                if (opening) {
                    // handle <li>
                    listStack.peek().startItem(output);
                } else {
                    // handle </li>
                    listStack.peek().endItem(output, listStack.size());
                }
            } else {
                Log.d("TagHandler", "Found an unsupported tag " + tag);
            }
        } else if (opening) {
            // Every <ol> gets a new handler, so numbering restarts at 1 for each list, including
            // nested ones.
            listStack.push("ul".equalsIgnoreCase(tag) ? new BulletItemHandler() : new OrderedItemHandler());
        } else {
            listStack.pop();
        }
    }

    private static class BulletItemHandler extends ListItemHandler {

        @Override
        protected Object[] createSpans(final Editable output, final int listLevel) {
            // Level 1 gets a bullet gap of 10 and no indent. Level 2 indents by 20 and shrinks the
            // gap by the shared bullet's leading margin. Level 3 indents by 40 and takes a further
            // 20 off the gap.
            int bulletMargin = 10;
            if (listLevel > 1) {
                bulletMargin -= bulletSpan.getLeadingMargin(true);
                if (listLevel > 2) {
                    // Same value than the Bullet leading margin
                    bulletMargin -= (listLevel - 2) * 20;
                }
            }

            return new Object[]{new LeadingMarginSpan.Standard((listLevel - 1) * 20), new BulletSpan(bulletMargin)};
        }
    }

    private static class OrderedItemHandler extends ListItemHandler {

        private int counter;

        public OrderedItemHandler() {
            this(1);
        }

        public OrderedItemHandler(final int counterStart) {
            counter = counterStart;
        }

        @Override
        protected Object[] createSpans(final Editable output, final int listLevel) {
            // Indent grows only up to level 2. Level 1 gives 0 and level 2 gives 20, while level 3
            // gives 40 - 20 = 20, so every deeper level stays at 20.
            int numberMargin = (listLevel - 1) * 20;
            if (listLevel > 2) {
                // Same value than the leading margin
                numberMargin -= (listLevel - 2) * 20;
            }

            return new Object[]{new LeadingMarginSpan.Standard(numberMargin)};
        }

        @Override
        public void startItem(final Editable output) {
            super.startItem(output);
            // The number is written after the start mark, so it falls inside the item's span;
            // counter then advances for the next item.
            output.append(Integer.toString(counter++)).append(". ");
        }
    }

    private abstract static class ListItemHandler {

        public void startItem(final Editable output) {
            // Starts each item on a fresh line, then places this handler as a zero-length
            // SPAN_MARK_MARK at the current end, where later appends leave it in place as the
            // item's start.
            if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                output.append("\n");
            }

            final int len = output.length();
            output.setSpan(this, len, len, Spannable.SPAN_MARK_MARK);
        }

        /**
         * Removing an inner item's mark when it closes means that at an outer </li> the last
         * remaining mark is the outer item's own. An item with no text between start and end gets
         * no spans.
         */
        public final void endItem(final Editable output, final int listLevel) {
            if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                output.append("\n");
            }

            final Object[] children = createSpans(output, listLevel);
            final int len = output.length();
            final ListItemHandler item = findLastItemSpan(output);
            final int where = output.getSpanStart(item);
            output.removeSpan(item);
            if (where != len) {
                for (final Object span : children) {
                    output.setSpan(span, where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        protected abstract Object[] createSpans(Editable output, int listLevel);

        private ListItemHandler findLastItemSpan(final Spanned text) {
            final ListItemHandler[] items = text.getSpans(0, text.length(), ListItemHandler.class);
            if (items.length == 0) {
                return null;
            }
            return items[items.length - 1];
        }
    }
}
