/*
 * Robolectric tests of the onboarding screen against the backend's "onboarding" list: the pager
 * and the indicator each hold one item per slide, the login and skip buttons start the next
 * screens, a slide's page keeps its description once its picture loads, and pages come back after
 * a recreate. show launches the screen and waits up to 3 seconds for the pager adapter without
 * asserting that it arrived. Later checks find the first page through the fragment tagged "f0" and
 * poll until it has a view.
 */
package com.ralrerix.base.app_on_boarding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ralrerix.R;
import com.ralrerix.auth.ui.activity.LoginSignUpActivity;
import com.ralrerix.base.location_selection.activity.PincodeSelectionActivity;

import helper.AmountLimitHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.AppHost;
import standin.BackendTest;

/** Onboarding: the carousel the backend sends, then login or skip, both marking onboarding done. */
public class OnBoardingActivityTest extends BackendTest {

    /**
     * Launches the screen and returns it whether or not the pager adapter appeared in time, so a
     * slow adapter surfaces in the caller's own assertions.
     */
    private OnBoardingActivity show() throws Exception {
        OnBoardingActivity screen = (OnBoardingActivity) AppHost.launch(new Intent(AppHost.app(), OnBoardingActivity.class));
        ViewPager2 pager = screen.findViewById(R.id.vpPromo);
        AppHost.waitFor(() -> pager.getAdapter() != null, 3000);
        return screen;
    }

    @Test
    public void showsTheBackendsSlidesWithTheStartUpServiceBound() throws Exception {
        OnBoardingActivity screen = show();

        // The slide count comes from the store, so both counts follow whatever list the backend
        // holds.
        int slides = backend.store.list("onboarding").size();
        assertEquals(slides, ((ViewPager2) screen.findViewById(R.id.vpPromo)).getAdapter().getItemCount());
        assertEquals(slides, ((RecyclerView) screen.findViewById(R.id.rvIndicator)).getAdapter().getItemCount());
        // A non-null service shows the start-up service is bound once the screen is up.
        assertNotNull(OnBoardingActivity.getStartUpService(screen));
    }

    @Test
    public void loginAndSkipLeaveOnboardingDone() throws Exception {
        show().findViewById(R.id.btnLogin).performClick();
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(LoginSignUpActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is told through this extra that it was opened from onboarding.
        assertTrue(next.getBooleanExtra("ON_BOARDING_ACTIVITY", false));
        assertTrue(AmountLimitHelper.isLoggedIn(AppHost.app()));

        // Resets the onboarding flag so the skip path starts from the same state as the login
        // path.
        AmountLimitHelper.setOnBoardingDone(AppHost.app(), false);
        show().findViewById(R.id.btnSkip).performClick();
        // getNextStartedActivity consumes each intent, so this call returns the one started by
        // skip.
        next = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(PincodeSelectionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AmountLimitHelper.isLoggedIn(AppHost.app()));
    }

    /** The first slide's page, once it has its view. */
    private static View firstPage(OnBoardingActivity screen) {
        // Returns null until the fragment exists and has a view, which lets callers poll.
        Fragment page = screen.getSupportFragmentManager().findFragmentByTag("f0");
        return page == null ? null : page.getView();
    }

    /** A slide's description stays shown once its picture has loaded (the stand-in serves the slides' pictures here). */
    @Test
    public void aSlidesDescriptionStaysWithItsLoadedPicture() throws Exception {
        assertTrue(AppHost.configure());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 PNG encoded once and served for every slide.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        for (Map<String, Object> slide : backend.store.list("onboarding")) {
            // Serves the PNG for each slide's url_dir plus "/" plus bannerImage.
            backend.onPath(slide.get("url_dir") + "/" + slide.get("bannerImage"), call -> png.toByteArray());
        }
        try {
            OnBoardingActivity screen = show();
            // A gone progress bar marks that the picture finished loading.
            assertTrue(AppHost.waitFor(() -> firstPage(screen) != null
                    && firstPage(screen).findViewById(R.id.progressBar).getVisibility() == View.GONE, 5000));
            TextView description = firstPage(screen).findViewById(R.id.tvDescription);
            assertEquals(View.VISIBLE, description.getVisibility());
            assertEquals(backend.store.list("onboarding").get(0).get("desciption"), description.getText().toString());
        } finally {
            // Passing null removes the handlers even if an assertion failed, so later tests are
            // not served these pictures.
            for (Map<String, Object> slide : backend.store.list("onboarding")) {
                backend.onPath(slide.get("url_dir") + "/" + slide.get("bannerImage"), null);
            }
        }
    }

    /** Turning the screen re-creates the carousel's pages, which still show their slides. */
    @Test
    public void theSlidesSurviveARecreate() throws Exception {
        // Building the activity directly skips AppHost.launch, so providers and services are set
        // up by hand first.
        AppHost.installProviders();
        AppHost.bindServices();
        ActivityController<OnBoardingActivity> screen = Robolectric.buildActivity(OnBoardingActivity.class).setup();
        assertTrue(AppHost.waitFor(() -> firstPage(screen.get()) != null, 5000));
        // Recreate destroys and rebuilds the activity, so the first page is polled for again.
        screen.recreate();
        assertTrue(AppHost.waitFor(() -> firstPage(screen.get()) != null, 5000));
        TextView description = firstPage(screen.get()).findViewById(R.id.tvDescription);
        assertEquals(backend.store.list("onboarding").get(0).get("desciption"), description.getText().toString());
    }
}
