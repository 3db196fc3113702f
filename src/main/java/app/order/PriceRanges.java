/*
 * Converts filter selections between list form and pipe-separated string form, and builds
 * rupee-prefixed price bucket labels from a minimum and a maximum. returnList is the shared
 * splitter behind parseValues and toRupeeLabels, and the last three methods just forward to the
 * builders.
 */
package app.order;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;

/**
 * Helpers for building and parsing pipe-separated filter values. [labelToCode] maps the
 * discount labels ("Less than 5%", …) to their codes ("1-5", …) and [codeToLabel] maps
 * them back.
 */
public class PriceRanges {
    /**
     * Filled once in the static block; every entry in codeToLabel is the inverse of one entry in
     * labelToCode.
     */
    static Map<String, String> labelToCode = new HashMap<>();
    static Map<String, String> codeToLabel = new HashMap<>();

    static {
        labelToCode.put("Less than 5%", "1-5");
        labelToCode.put("5% - 10%", "5-10");
        labelToCode.put("10% - 15%", "10-15");
        labelToCode.put("15% - 20%", "15-20");
        labelToCode.put("More than 20%", "20-99");

        codeToLabel.put("1-5", "Less than 5%");
        codeToLabel.put("5-10", "5% - 10%");
        codeToLabel.put("10-15", "10% - 15%");
        codeToLabel.put("15-20", "15% - 20%");
        codeToLabel.put("20-99", "More than 20%");
    }

    /**
     * Joins a list into a pipe-separated string: `[a, b] → a|b`. Strips brackets, spaces,
     * and rupee signs in one shot.
     */
    public static String joinForQuery(List<String> values) {
        // ["₹10-₹50", "₹51-₹100"] prints as "[₹10-₹50, ₹51-₹100]" and ends as "10-50|51-100".
        // Spaces inside values are removed too, and a comma inside a value also becomes a pipe.
        String s = values.toString();
        s = s.replace("[", "");
        s = s.replace("]", "");
        s = s.replace("\u20B9", "");
        s = s.replace(",", "|");
        s = s.replace(" ", "");
        return s.trim();
    }

    private static List<String> returnList(String priceRatesList) {
        List<String> buckets = new ArrayList<>();
        if (AppUtils.hasValue(priceRatesList)) {
            // Pipes become "#" before splitting because split takes a regex, and a bare "|" would
            // match between every character. When split, the result is a fixed-size Arrays.asList
            // view; the single-value case returns a growable list.
            String normalized = priceRatesList.replace("|", "#");
            if (normalized.contains("#")) {
                buckets = Arrays.asList(normalized.split("#"));
            } else {
                buckets.add(normalized);
            }
        }
        return buckets;
    }

    /**
     * Splits the span between minValue and maxValue into rupee-labelled buckets with
     * rounded bounds; a span of 100 or less gives a single bucket.
     */
    public static List<String> buildPriceRanges(double minValue, double maxValue) {
        double dist;
        double v1 = Math.ceil(minValue);
        double v2 = Math.ceil(maxValue);
        double gap = v2 - v1;
        List<String> buckets = new ArrayList<>();

        // Span of 100 or less gives one bucket from the truncated inputs: min 10.5 and max 99.9
        // ceil to 11 and 100, a gap of 89, giving "₹10-₹99".
        if (gap <= 100) {
            String range = "\u20B9" + (int) minValue + "-\u20B9" + (int) maxValue;
            buckets.add(range);
            return buckets;
        }

        List<String> starts = new ArrayList<>();
        List<String> ends = new ArrayList<>();
        int addOn;
        double step;
        // Bounds that are exact multiples of 10 move up by one, so 120 and 980 become 121 and 981.
        if (v1 % 10 == 0) { v1 += 1; }
        if (v2 % 10 == 0) { v2 += 1; }

        dist = v2 - v1;
        // The step is a quarter of the span, rounded up. Adding addOn before the integer division
        // rounds each whole point up to the next multiple of round: (121+99)/100·100 = 200.
        step = Math.ceil(dist / 4);
        addOn = step >= 100 ? 99 : 9;
        double round = step >= 100 ? 100 : 10;
        double runningValue = v1;
        // For 121 to 981 the step is 215, and the points 121, 336, 551 and 766 round to ends 200,
        // 400, 600 and 800, with starts one higher. The loop stops at 981.
        while (runningValue < v2) {
            int number = (int) ((runningValue + addOn) / round);
            number = number * (int) round;
            if (number >= v2) {
                break;
            }
            ends.add(String.valueOf(number));
            starts.add(String.valueOf(number + 1));
            runningValue = runningValue + step;
        }

        String lbl;
        int totalSize = ends.size();
        int totalRanges = 5;
        // Pairs starts[i] with ends[i+1], which gives ₹201-₹400, ₹401-₹600 and ₹601-₹800 in the
        // trace.
        for (int i = 0; i < totalRanges - 1; i++) {
            int end = i;
            int start = end + 1;
            if (start < totalSize) {
                lbl = "\u20B9" + starts.get(end) + "-\u20B9" + ends.get(start);
                buckets.add(lbl);
            }
        }

        lbl = "\u20B9" + starts.get(totalSize - 1) + "-";
        // The first bucket runs from the truncated minValue to ends[0] (₹120-₹200), and the last
        // runs from the final start to v2 after its bump (₹801-₹981).
        buckets.add(0, "\u20B9" + (int) minValue + "-\u20B9" + ends.get(0));
        lbl += "\u20B9" + (int) v2;
        buckets.add(lbl);
        return buckets;
    }

    public static String joinPipe(List<String> items) {
        String values;
        if (items.size() > 0) {
            StringBuilder tmp = new StringBuilder();
            for (String s : items) {
                tmp.append(s).append("|");
            }
            // Drops the trailing separator, so [a, b] gives "a|b"; an empty list gives "".
            tmp.deleteCharAt(tmp.length() - 1);
            values = tmp.toString();
        } else {
            values = "";
        }
        return values;
    }

    public static String joinEncoded(List<String> items) {
        String values;
        if (items.size() > 0) {
            StringBuilder tmp = new StringBuilder();
            for (String s : items) {
                // Each item is URL-encoded as UTF-8 first, so a pipe inside an item becomes %7C
                // and only the joining pipes stay raw.
                tmp.append(URLEncoder.encode(s, StandardCharsets.UTF_8)).append("|");
            }
            tmp.deleteCharAt(tmp.length() - 1);
            values = tmp.toString();
        } else {
            values = "";
        }
        return values;
    }

    public static List<String> parseValues(String getBackColor) {
        return returnList(getBackColor);
    }

    public static List<String> toRupeeLabels(String getBackColor) {
        List<String> codes = new ArrayList<>();
        if (AppUtils.hasValue(getBackColor)) {
            List<String> token = returnList(getBackColor);

            for (String k : token) {
                // Every hyphen gains a rupee sign, so "10-50|51-100" becomes ["₹10-₹50",
                // "₹51-₹100"].
                codes.add("\u20B9" + k.replace("-", "-\u20B9").trim());
            }
        }
        return codes;
    }

    /* Names the filter screens use for the helpers above. */
    public static List<String> getPriceRange(double minValue, double maxValue) {
        return buildPriceRanges(minValue, maxValue);
    }

    public static List<String> uiBrand(String values) {
        return parseValues(values);
    }

    public static List<String> uiPriceRange(String values) {
        return toRupeeLabels(values);
    }
}
