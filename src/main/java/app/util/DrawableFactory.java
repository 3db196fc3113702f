/*
 * Builds small display helpers: solid-colour GradientDrawable shapes, dp-to-pixel conversion, a
 * quantity-based total and an image URL chosen from a dosage-form unit string. The class holds no
 * state except its single INSTANCE. The static members can be called directly, while
 * calculateTotal, createWhite and createWhiteDrawable are instance methods and are reached through
 * INSTANCE. The alias methods at the end only delegate to the builders above them.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;

import app.config.ApiUrls;

public final class DrawableFactory {

    /**
     * The constructor is private, so this is the only instance, and it is the way to reach the
     * non-static methods.
     */
    public static final DrawableFactory INSTANCE = new DrawableFactory();

    private DrawableFactory() {
    }

    public static final int dpToPx(int dp, Context context) {

        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // density is the logical density scale of the display bucket. With
        // density 2, 16 dp gives 32 px.
        return Math.round(dp * metrics.density);
    }

    /**
     * Each call returns a new drawable, so a caller can change its bounds or colour without
     * affecting others. The rectangle variant uses the same off-white fill.
     */
    public static final GradientDrawable createCircleDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(Color.parseColor("#FFFFF0"));
        return gradientDrawable;
    }

    public static final GradientDrawable createRectDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.parseColor("#FFFFF0"));
        return gradientDrawable;
    }

    /**
     * Charges for each started group of discount units. With quantity 5, discount 2 and price 10,
     * rem is 1 and 5 / 2 is 2, so the total is (2 + 1) * 10 = 30. With quantity 4, rem is 0 and
     * the total is 2 * 10 = 20.
     */
    public final int calculateTotal(int quantity, int price, int discount) {

        int total = 0;
        // A quantity of 1 returns price before any division. Only then is a discount of zero not
        // reached; otherwise the modulo throws ArithmeticException.
        if (1 == quantity) {
            return price;
        }
        int rem = quantity % discount;
        LogUtil.logError("Rem:" + rem);
        if (rem == 0) {
            int freePorduct = quantity / discount;
            total = freePorduct * price;
        } else {
            int freePorduct = quantity / discount;
            LogUtil.logError("Div:" + freePorduct);
            total = (freePorduct + 1) * price;
        }
        return total;
    }

    public static final String getMedicineImage(String unit) {

        String medicineImage;
        ApiUrls apiUrls = ApiUrls.INSTANCE;
        LogUtil.logError("getMedicineImage " + apiUrls.getBannerUrl());
        String BANNER_URL = apiUrls.getBannerUrl();
        // The switch is case-sensitive, so "Tablet" falls to rx.png, as do null and any unlisted
        // unit. "liquid" and "suspension" share a file, as do "capsule" and "capsules".
        if (unit != null) {
            switch (unit) {
                case "liquid":
                    medicineImage = "syrup_v2.png";
                    break;
                case "powder":
                    medicineImage = "bottle_v2.png";
                    break;
                case "tablet":
                    medicineImage = "tab_v2.png";
                    break;
                case "capsules":
                    medicineImage = "capsul_v2.png";
                    break;
                case "gel":
                    medicineImage = "tube_v2.png";
                    break;
                case "drop":
                    medicineImage = "eye_drop_v2.png";
                    break;
                case "suspension":
                    medicineImage = "syrup_v2.png";
                    break;
                case "injection":
                    medicineImage = "insulin_v2.png";
                    break;
                case "capsule":
                    medicineImage = "capsul_v2.png";
                    break;
                default:
                    medicineImage = "rx.png";
                    break;
            }
        } else {
            medicineImage = "rx.png";
        }

        // No separator is inserted, so the result is the banner URL immediately followed by the
        // file name.
        medicineImage = BANNER_URL + medicineImage;
        return medicineImage;
    }

    public final GradientDrawable createWhite() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // The ff alpha makes this fully opaque white, unlike the off-white fill above.
        gradientDrawable.setColor(Color.parseColor("#ffffffff"));
        return gradientDrawable;
    }

    // The same drawables and image under the other names that callers use: the light placeholder
    // behind loading images, the white background and the dosage-form image.
    public static final GradientDrawable getPlaceholder() {
        return createRectDrawable();
    }

    public static final GradientDrawable getDefaultDrawable() {
        return createRectDrawable();
    }

    public static final GradientDrawable defaultImage() {
        return createRectDrawable();
    }

    public final GradientDrawable createWhiteDrawable() {
        return createWhite();
    }

    public static final String getDosageImage(String unit) {
        return getMedicineImage(unit);
    }
}
