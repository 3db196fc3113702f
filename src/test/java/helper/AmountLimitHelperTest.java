/*
 * Tests that the flags saved through AmountLimitHelper read back as the splash, update prompt and
 * request tabs expect. Onboarding must be done before the app opens. A dismissed update prompt
 * lasts until onAppExit. A stored product count is cleared by resetAmountLimit.
 */
package helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The saved app-state flags that the splash, update prompt and request tabs read back. */
@RunWith(RobolectricTestRunner.class)
public class AmountLimitHelperTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void onboardingOpensTheAppOnlyOnceDone() {
        // False before onboarding is marked done.
        assertFalse(AmountLimitHelper.isLoggedIn(context));
        AmountLimitHelper.setOnBoardingDone(context, true);
        assertTrue(AmountLimitHelper.isLoggedIn(context));
    }

    @Test
    public void updatePromptAnswerLastsUntilTheAppCloses() {
        AmountLimitHelper.setLimitDismissed(context, true);
        assertTrue(AmountLimitHelper.isLimitReached(context));
        // onAppExit clears the dismissed flag, so the prompt can show again on the next start.
        AmountLimitHelper.onAppExit(context);
        assertFalse(AmountLimitHelper.isLimitReached(context));
    }

    @Test
    public void availableProductCountIsSeenOnce() {
        AmountLimitHelper.setAmountLimit(context, "4");
        // The value stored with setAmountLimit, here "4", reads back through
        // getAvailableProductCount.
        assertEquals("4", AmountLimitHelper.getAvailableProductCount(context));
        AmountLimitHelper.resetAmountLimit(context);
        // After the reset the stored value reads as "".
        assertEquals("", AmountLimitHelper.getAmountLimit(context));
    }
}
