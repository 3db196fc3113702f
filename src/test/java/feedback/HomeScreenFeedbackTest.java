package feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.navigation2.ActionUrlNavigator;
import app.prefs.PreferenceManager2;

import com.ralrerix.base.ui.MainActivity;
import com.ralrerix.base.ui.activity.HomePopupActivity;
import com.ralrerix.base.ui.activity.HpLanguageSelectionActivity;
import com.ralrerix.feedback.activity.AppRatingActivity;
import com.ralrerix.feedback.activity.DeliveryRatingTransparentActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import standin.AppHost;
import standin.BackendTest;

/** What follows home: the pending delivery rating first, then language, the popup and the rate-us prompt. */
public class HomeScreenFeedbackTest extends BackendTest {

    /** The screen the app asks for once home is shown. */
    private Intent afterHome(String userId) throws Exception {
        AppHost.configure();
        if (userId != null) signIn(userId);
        AppHost.launch(new Intent(AppHost.app(), MainActivity.class));
        // peekNextStartedActivity looks without consuming, so the request is still there for the
        // next line to take.
        AppHost.waitFor(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null, 4000);
        // Taking the request removes it from the queue, so a later call sees only newer requests.
        return shadowOf(AppHost.app()).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void aDeliveredOrderIsRatedFirstThenTheLanguageIsAsked() throws Exception {
        Intent next = afterHome("102");
        assertEquals(DeliveryRatingTransparentActivity.class.getName(), screen(next));
        String response = next.getStringExtra("RESPONSE");
        // The rating screen gets the backend's answer as JSON text; user 102's delivered order is
        // 50003.
        assertEquals("50003", new JSONObject(response).getJSONObject("ResponseData").getJSONObject("data").getString("OrderId"));

        Map<String, Object> rated = new HashMap<>();
        rated.put("OrderId", "50003");
        rated.put("IsRateLater", "0");
        // A stored feedback entry for order 50003, with IsRateLater 0, makes the next launch skip
        // the rating and ask for the language.
        backend.store.list("orderFeedback").add(rated);
        assertEquals(HpLanguageSelectionActivity.class.getName(), screen(afterHome("102")));
    }

    @Test
    public void aGuestOfAGroupGetsThePopupAndAUserTheRatingPrompt() throws Exception {
        // With the language already saved and group 1 selected, a guest is shown the popup
        // instead.
        PreferenceManager2.INSTANCE.saveLanguage(AppHost.app(), true);
        PreferenceManager2.INSTANCE.saveSelectedGroupId(AppHost.app(), "1");
        assertEquals(HomePopupActivity.class.getName(), screen(afterHome(null)));

        signIn("103");
        // The last activity launched is the MainActivity from afterHome; it handles the rate-us
        // link for the now signed-in user 103.
        new ActionUrlNavigator().navigateFromMainActionUrl((MainActivity) AppHost.launched.get(AppHost.launched.size() - 1), "https://www.shop.example/rate_us");
        assertTrue(AppHost.waitFor(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null, 3000));
        assertEquals(AppRatingActivity.class.getName(), screen(shadowOf(AppHost.app()).getNextStartedActivity()));
    }
}
