package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The update prompt shows when the store's version is newer than the installed one. */
public class CommonUtilsTest {

    @Test
    public void versionsCompareByNumberPartByPart() {
        assertTrue(CommonUtils.compareVersions("6.10", "6.6") > 0);
        assertTrue(CommonUtils.compareVersions("6.5.9", "6.6") < 0);
        assertEquals(0, CommonUtils.compareVersions("6.6", "6.6.0"));
        assertTrue(CommonUtils.compareVersions("7", "6.6") > 0);
    }
}
