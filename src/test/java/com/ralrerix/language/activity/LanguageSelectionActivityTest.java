/*
 * Switches the app language through the drawer's Language item and back, checking the restarted
 * main screen's texts each time. choose() clicks the drawer group whose backend action URL ends in
 * /language, picks a row on the language screen and confirms. Confirming restarts the main screen,
 * so choose() returns the newest live one. texts() reads the home tab title, the drawer's first
 * group text and the profile tab's user type. Row 1 is Hindi and row 0 is English.
 */
package com.ralrerix.language.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralrerix.R;
import com.ralrerix.base.ui.MainActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import app.model2.Cart;
import app.util.LanguageHelper;
import standin.AppHost;
import standin.BackendTest;
import standin.Screens;

public class LanguageSelectionActivityTest extends BackendTest {

    /** The newest live screen of the given type that the app has started. */
    private static <T extends Activity> T last(Class<T> type) {
        T found = null;
        // Walks the launched screens in start order, so the last live match wins; finishing
        // screens are skipped, and null is returned if none match.
        for (Activity a : AppHost.launched) if (type.isInstance(a) && !a.isFinishing()) found = type.cast(a);
        return found;
    }

    /** Opens the language screen from the drawer's "Language" item, picks the row and confirms; the restarted main screen. */
    @SuppressWarnings("unchecked")
    private MainActivity choose(MainActivity main, int row) throws Exception {
        ExpandableListView drawer = main.findViewById(R.id.drawerList);
        assertTrue(AppHost.waitFor(() -> drawer.getExpandableListAdapter() != null, 5000));
        // The drawer groups follow the English left-menu list from the store, so the index found
        // there is the group to click.
        List<Map<String, Object>> menu = (List<Map<String, Object>>) backend.store.map("leftMenu").get("en");
        int item = 0;
        while (!String.valueOf(menu.get(item).get("action_url")).endsWith("/language")) item++;
        drawer.getExpandableListAdapter().getGroupView(item, false, null, drawer).performClick();
        // The main screen runs for 500 ms so the language screen it starts exists before it is
        // looked up.
        AppHost.run(main, 500);
        LanguageSelectionActivity screen = last(LanguageSelectionActivity.class);
        RecyclerView list = screen.findViewById(R.id.rvLanguages);
        // Three languages are offered. Clicking a row's name selects that row, and the choose
        // button then confirms it.
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3, 5000));
        Screens.row(list, row).findViewById(R.id.tvLangName).performClick();
        screen.findViewById(R.id.btnLangChoose).performClick();
        assertTrue(screen.isFinishing());
        // The finished language screen runs for 500 ms so the restart creates the new main screen
        // before it is fetched.
        AppHost.run(screen, 500);
        return last(MainActivity.class);
    }

    /** The main screen's tab, drawer and profile tab texts, once the drawer menu has come. */
    private String[] texts(MainActivity main) throws Exception {
        assertTrue(AppHost.waitForHome(main));
        ExpandableListView drawer = main.findViewById(R.id.drawerList);
        assertTrue(AppHost.waitFor(() -> drawer.getExpandableListAdapter() != null, 5000));
        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation);
        // Selecting the profile tab creates its fragment inside the nav host; the user type text
        // is filled in later, hence the wait.
        tabs.setSelectedItemId(R.id.profileLandingFragment);
        AppHost.idle();
        Fragment host = main.getSupportFragmentManager().getPrimaryNavigationFragment();
        TextView userType = host.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.tvUserType);
        assertTrue(AppHost.waitFor(() -> userType.getText().length() > 0, 10_000));
        // Group 0's getCurrency value is the drawer text compared below, shown as "Shop by
        // category" in English.
        return new String[] {tabs.getMenu().findItem(R.id.homeFragment).getTitle().toString(),
                ((Cart) drawer.getExpandableListAdapter().getGroup(0)).getCurrency(), userType.getText().toString()};
    }

    @Test
    public void choosingHindiShowsTheAppInHindiAndEnglishBringsItBack() throws Exception {
        assertTrue(AppHost.configure());
        signIn("101");
        MainActivity main = (MainActivity) AppHost.launch(new Intent(AppHost.app(), MainActivity.class).putExtra("SPLASH_ACTIVITY", true));
        assertTrue(AppHost.waitForHome(main));

        main = choose(main, 1);
        assertEquals("hi", LanguageHelper.getLanguage(main));
        assertEquals(List.of("होम", "श्रेणी के अनुसार खरीदें", "(स्वीकृत)"), List.of(texts(main)));

        main = choose(main, 0);
        assertEquals("en", LanguageHelper.getLanguage(main));
        assertEquals(List.of("Home", "Shop by category", "(Approved)"), List.of(texts(main)));
    }
}
