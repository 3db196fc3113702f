package standin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.cart.CartManager;
import app.session.SessionManager;
import app.user.api.UserApi;
import app.state.OrderRecord;

import java.util.ArrayList;
import java.util.List;

/** What the order and sales-return tests share: a signed-in stand-in user and looking views up by text. */
public final class Screens {

    private Screens() {
    }

    /**
     * Signs in the stand-in backend's user (data/core.json) as the login screen leaves the session,
     * with the shared cart that the main screen makes on its start.
     */
    public static void signIn(String userId, String warehouseId, String pincode) {
        OrderRecord user = new OrderRecord();
        user.setUserId(userId);
        user.setWarehouseId(warehouseId);
        user.setPinCode(pincode);
        user.setIsPanIndiaDeliver("0");
        SessionManager.INSTANCE.saveUser(ApplicationProvider.getApplicationContext(), user);
        CartManager.getSharedInstance();
    }

    /** The app config as the app's start fetches it (UserApi.fetchConfig), so ConfigStore and ApiUrls hold the stand-in's. */
    public static void fetchConfig() throws InterruptedException {
        boolean[] done = new boolean[1];
        new UserApi().fetchConfig(ApplicationProvider.getApplicationContext(), new UserApi.Callback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure(boolean underMaintenance) {
                throw new AssertionError("app config not fetched");
            }
        });
        if (!AppHost.waitFor(() -> done[0], 8000)) throw new AssertionError("app config not fetched");
    }

    /** Every view under root with the given id, in layout order. */
    public static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(all(g.getChildAt(i), id));
        }
        return out;
    }

    /** The view with the given id in the same row (the nearest ancestor holding one) as a text view showing text. */
    public static View inRowOf(View root, String text, int id) {
        View hit = withText(root, text);
        for (View v = hit; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            View found = v.findViewById(id);
            if (found != null) return found;
        }
        return null;
    }

    /** The first text view under root that shows exactly text. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = withText(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The row at position of a list, brought on screen and laid out as a phone screen would. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
