/*
 * Keeps cart coupons and the consent list as Gson JSON strings in two private SharedPreferences
 * files: PrefCartCoupons under key cartCoupon and PrefConsent under key consent. Each save writes
 * the whole list with apply, and the matching get reads it back, returning an empty list when
 * nothing was stored.
 */
package app.prefs2;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.model2.OrderAddress;

import kotlin.collections.CollectionsKt;

import app.util.LogUtil;

import model.Coupon;

/** Persists cart coupons and the consent list. */
public final class PrefsStore {

    public static final PrefsStore INSTANCE = new PrefsStore();

    private PrefsStore() {}

    /**
     * A null context is ignored; otherwise every key in the coupon file is removed, after which
     * getCoupons returns an empty list.
     */
    public static void clearCouponData(Context c) {
        if (c == null) return;
        SharedPreferences.Editor e =
                c.getSharedPreferences("PrefCartCoupons", Context.MODE_PRIVATE).edit();
        e.clear();
        e.apply();
        LogUtil.logFailure("clearCouponData->");
    }

    /**
     * Reads what saveCoupons wrote, so the file name "PrefCartCoupons" and the key "cartCoupon"
     * must match it. A null parse result becomes a new empty list.
     */
    public static ArrayList<Coupon> getCoupons(Context c) {
        SharedPreferences prefs = c.getSharedPreferences("PrefCartCoupons", Context.MODE_PRIVATE);
        String json = prefs.getString("cartCoupon", null);
        ArrayList<Coupon> list =
                (ArrayList<Coupon>)
                        new Gson()
                                .fromJson(
                                        json,
                                        new com.google.gson.reflect.TypeToken<ArrayList<Coupon>>() {}
                                                .getType());
        // Saving a null list writes the text null, which Gson reads back as null, so this line
        // then also returns an empty list.
        return list != null ? list : new ArrayList<>();
    }

    public static List<OrderAddress> getConsents(Context c) {
        SharedPreferences prefs = c.getSharedPreferences("PrefConsent", Context.MODE_PRIVATE);
        String json = prefs.getString("consent", null);
        List<OrderAddress> list =
                (List<OrderAddress>)
                        new Gson()
                                .fromJson(
                                        json,
                                        new com.google.gson.reflect.TypeToken<List<? extends OrderAddress>>() {}
                                                .getType());
        // The fallback is Kotlin's read-only empty list, so, unlike the getCoupons fallback,
        // callers cannot add to it.
        return list != null ? list : CollectionsKt.emptyList();
    }

    public final void saveCoupons(Context c, ArrayList<Coupon> list) {
        SharedPreferences.Editor e =
                c.getSharedPreferences("PrefCartCoupons", Context.MODE_PRIVATE).edit();
        e.putString("cartCoupon", new Gson().toJson(list));
        // apply updates the in-memory preferences at once and writes the file in the background,
        // so a getCoupons call right after already sees the new list.
        e.apply();
    }

    public final void saveConsents(Context c, List<OrderAddress> list) {
        SharedPreferences.Editor e = c.getSharedPreferences("PrefConsent", Context.MODE_PRIVATE).edit();
        e.putString("consent", new Gson().toJson(list));
        e.apply();
    }
}
