/*
 * Checks how ResponseParser.instance reads a filter panel. It reads brand entries, price and
 * discount bounds, and defaults for bounds the panel leaves out. A reply without items or a reply
 * that is not JSON gives empty lists or fallback bounds.
 */
package app.order;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

    private final ResponseParser parser = ResponseParser.instance;

    @Test
    public void filterPanelGivesTrimmedBrandsAndPriceBoundsWithDefaults() {
        // Keys are trimmed, so "  Cipla " becomes "Cipla". The all-blank key is dropped, leaving
        // two brands, and counts stay strings.
        String panel = "{\"items\":{\"Brand\":[{\"key\":\"  Cipla \",\"count\":\"12\"},{\"key\":\"   \",\"count\":\"3\"},"
                + "{\"key\":\"Sun\",\"count\":\"4\"}],\"PriceMin\":20.5}}";

        List<KeyValue> brands = parser.parseBrands(panel);
        assertEquals(2, brands.size());
        assertEquals("Cipla", brands.get(0).getKey());
        assertEquals("12", brands.get(0).getValue());
        assertEquals("Sun", brands.get(1).getKey());

        // Only PriceMin is given, so the upper bound falls back to 99999.0. Discount falls back to
        // 1.0 and 99.0. Text that is not JSON gives 0 and 0, not the defaults.
        assertArrayEquals(new double[]{20.5, 99999.0}, parser.parsePriceRange(panel), 0);
        assertArrayEquals(new double[]{1.0, 99.0}, parser.parseDiscountRange(panel), 0);
        assertArrayEquals(new double[]{0, 0}, parser.parsePriceRange("<html>"), 0);
    }

    @Test
    public void aReplyWithoutItemsGivesNoEntriesAndTheDefaultBounds() {
        String reply = "{\"status\":0,\"message\":\"Nothing found\"}";
        assertTrue(parser.parseBrands(reply).isEmpty());
        assertTrue(parser.parseFreeBaseQty(reply).isEmpty());
        assertTrue(parser.parseKeywordTitle(reply).isEmpty());
        // JSON without items gives the full default price range of 1.0 to 99999.0.
        assertArrayEquals(new double[]{1.0, 99999.0}, parser.parsePriceRange(reply), 0);
    }
}
