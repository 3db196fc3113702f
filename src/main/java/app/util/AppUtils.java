package app.util;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.util.Patterns;

import app.text.ListTagHandler;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers shared across the app. Most treat null, empty, "null" and a single space alike
 * through hasValue.
 */
public class AppUtils {
    // array of characters for compact notation
    private static final char[] SUFFIXES = new char[]{
            'k', 'm', 'b', 't'
    };

    private static final SecureRandom RANDOM = new SecureRandom();

    public static boolean isNumeric(String strNum) {
        try {
            // parseDouble trims surrounding whitespace and accepts forms such as "1e3", "NaN",
            // "Infinity" and a trailing "d" or "f". A null input makes it throw, which the broad
            // catch turns into false.
            Double.parseDouble(strNum);
        } catch (Exception nfe) {
            return false;
        }
        return true;
    }

    /**
     * Returns a value from min inclusive to max exclusive. max must be greater than min or nextInt
     * throws IllegalArgumentException.
     */
    private static int randomInt(int min, int max) {
        return RANDOM.nextInt((max - min)) + min;
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidOtp(String otp) {
        return hasValue(otp) && isNumeric(otp) && (5 == otp.length() || 6 == otp.length());
    }

    /**
     * Minimum length check
     *
     * @param value String to test
     * @return true if {@code value} has data and at least 6 characters
     */
    public static boolean hasMinLength(String value) {
        return hasValue(value) && value.length() >= 6;
    }

    public static boolean isValidPin(String pin) {
        // All six characters must be digits, checked before the first is parsed on its own, and
        // the first must be a digit from 1 to 9.
        return hasValue(pin) && (6 == pin.length()) && pin.matches("\\d+") && Integer.parseInt(String.valueOf(pin.charAt(0))) > 0;
    }

    /**
     * Phone number check
     *
     * @param phone value to check
     * @return true if {@code phone} is a 10 digit number not starting with zero
     */
    public static boolean isValidPhone(String phone) {
        // Length and the all-digit check come first, so the first-character parse only runs on a
        // 10-digit string.
        return hasValue(phone) && phone.length() == 10 && phone.matches("\\d+")
                && Integer.parseInt(String.valueOf(phone.charAt(0))) > 0;
    }

    public static boolean isPositiveNumber(String number) {
        boolean result = false;
        try {
            if (hasValue(number)) {
                // Null, empty, "null" and a single space return false before parsing. "NaN" parses
                // but is not greater than zero.
                result = Double.parseDouble(number) > 0;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isJson(String stringJson) {
        if (!hasValue(stringJson)) {
            return false;
        }
        try {
            // An object is tried before an array, so a bare JSON value such as "5" or "true" is
            // rejected.
            new JSONObject(stringJson);
        } catch (JSONException ex) {
            try {
                new JSONArray(stringJson);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Format large number in readable format
     *
     * @param value  Number to format
     * @param suffix SUFFIXES array index
     * @return formatted string
     */
    public static String formatCompactNumber(double value, int suffix) {
        // With suffix 0, 1500 gives "1.5k", 25000 gives "25k" and 999 gives "999". Values under
        // 1000, negatives included, come back as a whole number with no suffix.
        if (value < 1000) {
            // No need to format this short value.
            return "" + (int) value;
        }
        // Convert to long for easier calculations
        long valLong = (long) value;
        // truncate to 1 decimal place
        double truncated = (valLong / 100) / 10D;
        // check for round value
        boolean hasDecimal = truncated * 10 % 10 == 0;
        // Check if highest level
        return (truncated < 1000
                ? (truncated > 99.9d || hasDecimal || (!hasDecimal && truncated > 9.99d)
                ? (int) truncated * 10 / 10
                : truncated + "") + "" + SUFFIXES[suffix]
                : formatCompactNumber(truncated, suffix + 1));
    }

    //Replace special character from string and leave dash(-)
    public static String replaceSpecialChars(String value) {
        // Every character other than letters, digits, underscore and dash becomes one space each.
        return value.replaceAll("[^\\w-]", " ");
    }

    /**
     * Capitalize first chat of the string
     *
     * @param value String to be capitalized
     * @return capitalized string
     */
    public static String capitalize(String value) {
        // Needs at least one character, since substring(0, 1) throws on an empty string.
        return value.substring(0, 1).toUpperCase() + value.substring(1);
    }

    /**
     * Capitalize first char of every space separated word
     *
     * @param value String to be capitalized
     * @return capitalized string, empty if {@code value} has no data
     */
    public static String capitalizeWords(String value) {
        if (!hasValue(value)) {
            return "";
        }
        try {
            // Runs of spaces split into empty words, which are skipped, so repeated spaces
            // collapse to one.
            String[] words = value.split(" ");
            StringBuilder builder = new StringBuilder();
            for (String word : words) {
                if (word.length() > 0) {
                    builder.append(Character.toUpperCase(word.charAt(0)));
                    builder.append(word.substring(1));
                    builder.append(" ");
                }
            }
            value = builder.toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Check if string have data
     *
     * @param value String to test
     * @return true if data present
     */
    public static boolean hasValue(String value) {
        // The text "null" in any case and a single space count as no data, but two or more spaces
        // still count as data. isBlankValue is the exact negation.
        return (value != null && !value.isEmpty() && !value.equalsIgnoreCase("null") && !value.equals(" "));
    }

    /**
     * Blank value check
     *
     * @param value String to test
     * @return true if string is empty and {@code value} are null
     */
    public static boolean isBlankValue(String value) {
        return (value == null || value.isEmpty() || value.equalsIgnoreCase("null") || value.equals(" "));
    }

    /**
     * Password strength check
     *
     * @param value password to check
     * @return true if {@code value} is longer than 5 characters and matches one of the password patterns
     */
    public static boolean isValidPassword(String value) {
        // Length must be 6 to 20. Both patterns require an upper and a lower case letter, plus
        // either a digit or one of #?!@$%^&*-. The patterns are compiled on every call.
        return (hasValue(value) && value.length() > 5 && ((matchesRegex("^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9]).{6,20}$", value))
                || matchesRegex("^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[#?!@$%^&*-]).{6,20}$", value)));
    }

    private static boolean matchesRegex(String regex, String value) {
        return Pattern.compile(regex).matcher(value).matches();
    }

    /**
     * Join given {@code list} to string as
     *
     * @param list String list to be joined
     * @return parsed string
     */
    public static String joinList(List<String> list) {
        if (list.isEmpty()) {
            return "";
        }
        // All spaces are removed, including those inside elements, so ["a b", "c"] gives "ab,c".
        return list.toString().replace(" ", "").replace("[", "").replace("]", "").trim();
    }

    /**
     * Apply html format to string using {@link Html}
     *
     * @param src String to format using html entities
     * @return formatted {@link Spanned} string
     */
    public static Spanned toSpanned(String src) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FROM_HTML_MODE_LEGACY is used from API 24 on, and the one-argument overload before
            // that.
            return Html.fromHtml(src, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(src);
        }
    }

    /**
     * Apply html format to string using {@link Html} and show NSTED lists in readable format
     *
     * @param src String to format using html entities
     * @return formatted {@link Spanned} string
     */
    public static Spanned toSpannedWithHandler(String src) {
        // No ImageGetter is passed. Tags that Html does not handle itself go to ListTagHandler.
        return Html.fromHtml(src, null, new ListTagHandler());
    }

    /**
     * return parsed value
     *
     * @param src String to parse
     * @return value as int : zero if invalid value
     */
    public static int parseIntOrZero(String src) {
        // Zero, negatives and non-numbers give 0. Fractions are cut toward zero, so "3.9" gives 3.
        return isPositiveNumber(src) ? (int) Double.parseDouble(src) : 0;
    }

    /**
     * Get bundle of passed params
     *
     * @param src {@link Map} collection of parameters for bundle
     * @return {@link Bundle} bundle of passed {@code src}
     */
    public static Bundle toBundle(Map<String, String> src) {
        Bundle result = new Bundle();
        if (src != null && !src.isEmpty()) {
            Set<Map.Entry<String, String>> token = src.entrySet();
            // A null or empty map yields an empty Bundle, and every value is stored as a String.
            for (Map.Entry entry : token) {
                result.putString((String) entry.getKey(), (String) entry.getValue());
            }
        }
        return result;
    }

    /**
     * Returns string with suffix to match  correct plural noun.
     *
     * @param value    count to be checked
     * @param wordNoun string to match
     * @return string with {@code wordNoun}
     */
    public static String pluralize(int value, String wordNoun) {
        // The result starts with a space, and only counts above 1 add "s", so 0 stays singular.
        // pluralize(2, "item") gives " items".
        return value > 1 ? " " + wordNoun + "s" : " " + wordNoun;
    }

    /**
     * Check for an http(s) url ending with {@code g} or {@code G}
     *
     * @param url url to be checked
     * @return true if {@code url} has data, an http(s) scheme and ends with {@code g} or {@code G}
     */
    public static boolean isGifUrl(String url) {
        return hasValue(url) && (url.startsWith("http://") || url.startsWith("https://"))
                && (url.endsWith("g") || url.endsWith("G"));
    }

    /**
     * Encode image url to remove invalid characters
     *
     * @param url url to be encoded
     * @return encoded url, or {@code url} itself below API 33 or without data
     */
    public static String encodeUrl(String url) {
        if (hasValue(url) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The Charset overload of URLEncoder.encode needs API 33. The whole string is
            // form-encoded, so "/" and ":" are escaped and spaces become "+".
            return URLEncoder.encode(url, StandardCharsets.UTF_8);
        }
        return url;
    }

    /**
     * Format url string from space to url compatible character
     *
     * @param src String containing space character
     * @return string with replaced character
     */
    public static String encodeSpaces(String src) {
        // Only spaces are replaced, and input with no data gives "".
        return hasValue(src) ? src.replace(" ", "%20") : "";
    }

    /**
     * Mobile number check
     *
     * @param phone value to check
     * @return true if {@code phone} is a 10 character number starting with a digit above 5
     */
    public static boolean isValidMobile(String phone) {
        boolean checkAge = false;
        if (hasValue(phone) && phone.length() == 10 && phone.matches("\\d+")) {

            String first = phone.charAt(0) + "";
            int phNumberAge = Integer.parseInt(first);
            // Only a first digit of 6 to 9 passes, and every character must be a digit.
            if (phNumberAge > 5) {
                checkAge = true;
            }

        }
        return checkAge;
    }

    /**
     * Strip the {@code +91} prefix from a number
     *
     * @param number number to normalize
     * @return number without prefix if it is a valid phone number, else empty string
     */
    public static String normalizeMobile(String number) {
        if (!hasValue(number)) {
            return "";
        }
        LogUtil.logError("Number=>" + number);
        // Every occurrence of "+91" is removed, not only a leading one. What remains must still
        // pass isValidPhone.
        String mobile = number.replace("+91", "");
        return isValidPhone(mobile) ? mobile : "";
    }

    /**
     * null value check
     *
     * @param val value to check
     * @return {@code val} if it has data, else empty string
     */
    public static String nullToEmpty(String val) {
        return !AppUtils.hasValue(val) ? "" : val;
    }

    /**
     * convert date string in {@code yyyy-MM-dd HH:mm:s.SSS} format to {@code EEE, MMM dd, yyyy, hh:mm a}
     *
     * @param timestamp date string to convert
     * @return formatted date string
     */
    public static String formatFullDateTime(String timestamp) {
        if (!hasValue(timestamp)) {
            return "";
        }
        // A single "s" still reads two-digit seconds. SimpleDateFormat is lenient by default, so
        // out-of-range fields roll over, e.g. month 13 becomes January of the next year. Output
        // names follow the device locale.
        SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:s.SSS", Locale.getDefault());
        Date date = null;
        try {
            date = parseFormat.parse(timestamp);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        SimpleDateFormat outFormat = new SimpleDateFormat("EEE, MMM dd, yyyy, hh:mm a", Locale.getDefault());

        return outFormat.format(date);
    }

    /**
     * Format date as : {@code dd-MM-yyyy}
     *
     * @param unixTimestamp unix timestamp in seconds
     * @return formatted date in string
     */
    public static String formatUnixTimestamp(long unixTimestamp) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        // The timestamp is in seconds and the date uses the device's default time zone, so 86400
        // gives 02-01-1970 in UTC.
        cal.setTimeInMillis(unixTimestamp * 1000L);
        return android.text.format.DateFormat.format("dd-MM-yyyy", cal).toString();
    }

    /**
     * null value check
     *
     * @param val value to check
     * @return {@code val} if it is a positive number else {@code "0"}
     */
    public static String numberOrZero(String val) {
        // A positive value is returned as given, so "05" stays "05". Zero and negatives become
        // "0".
        return !isPositiveNumber(val) ? "0" : val;
    }

    public static String encodeWithSalt(String str) {
        String result = "";
        if (!hasValue(str)) {
            return result;
        }
        int length = str.length();
        List<String> list = new ArrayList<>(length);
        // randomInt excludes its upper bound, so the salt is 100 to 599 and always three digits.
        // One salt is shared by every character of a call.
        int salt = randomInt(100, 600);
        for (int i = 0; i < length; i++) {
            int codePoint = str.codePointAt(i);
            // Each character becomes one decimal token: a random digit from 1 to 8 times 1000,
            // plus the shared salt, plus the code point. With 'A' (65), salt 250 and digit 3 this
            // gives 3315. Tokens stay four digits while the code point is below 1401.
            int toastedSum = (randomInt(1, 9) * 1000) + salt + codePoint;
            list.add(String.valueOf(toastedSum));
        }

        // Tokens are concatenated with no separator and the three-digit salt goes last, so tokens
        // 3315 and 4316 with salt 250 give "33154316250".
        String encodedL1 = list.toString().replace("[", "").replace(",", "").replace(" ", "").replace("]", "").trim() + salt;

        //L2
        Map<Integer, String> replaceMap = new HashMap<>();
        replaceMap.put(0, "T");
        replaceMap.put(1, "L");
        replaceMap.put(2, "O");
        replaceMap.put(3, "I");

        for (int i = 0, lengthL = encodedL1.length(); i < lengthL; i++) {
            int codePoint = Integer.parseInt(String.valueOf(encodedL1.charAt(i)));
            result += replaceMap.containsKey(codePoint) ? replaceMap.get(codePoint) : String.valueOf(encodedL1.charAt(i));
        }
        LogUtil.logError("encodedL1#Length=>" + encodedL1.length());
        LogUtil.logError("encodedL2#Length=>=>" + result.length());
        return result.toLowerCase();
    }

    /**
     * Add month name and year with expiration date
     *
     * @param expDate date to be converted and return result as formatted expiration month year
     * @return date in desired format as expiration month and year
     */
    public static String expDateLabel(String expDate) {
        if (!hasValue(expDate)) {
            return "";
        }
        return "Exp Date : " + formatMonthYear(expDate);
    }

    /**
     * Add month name and year with best before date
     *
     * @param expDate date to be converted and return result as formatted month year
     * @return date in desired format as month and year
     */
    public static String bestBeforeLabel(String expDate) {
        if (!hasValue(expDate)) {
            return "";
        }
        return "Best Before : " + formatMonthYear(expDate);
    }

    /**
     * Add month name and year with expiration or best before label depending on {@code pType}
     *
     * @param expDate date to be converted and return result as formatted expiration month year
     * @return date in desired format as expiration month and year
     */
    public static String dateLabel(String pType, String expDate) {
        if (!hasValue(expDate)) {
            return "";
        }

        // equalsIgnoreCase returns false for a null pType, so null gets the best-before label.
        return AppConstants.pTypeCode.equalsIgnoreCase(pType) ?
                "Exp Date : " + formatMonthYear(expDate) :
                "Best Before : " + formatMonthYear(expDate);
    }

    /**
     * Encode {@code base64} string
     *
     * @param src String to be converted to {@link Base64}
     * @return encoded result as string
     */
    public static String base64Encode(String src) {
        String result = "";
        try {
            if (hasValue(src)) {
                // DEFAULT inserts a newline every 76 output characters and at the end.
                // base64EncodeNoWrap gives a single line.
                result = Base64.encodeToString(src.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Encode {@code base64} string without line wraps
     *
     * @param src String to be converted to {@link Base64}
     * @return encoded result as string
     */
    public static String base64EncodeNoWrap(String src) {
        if (isBlankValue(src)) {
            return "";
        }
        try {
            String encoded = Base64.encodeToString(src.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            // If the encoded result is blank or encoding throws, the input itself is returned
            // unencoded.
            if (!isBlankValue(encoded)) {
                src = encoded;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return src;
    }

    /**
     * Strip {@code HTML} tags From string
     *
     * @param src String to be converted to {@link Html}
     * @return formatted result as string
     */
    public static String stripHtml(String src) {
        return Html.fromHtml(src).toString();
    }

    /**
     * Decode {@code base64} string
     *
     * @param src {@link Base64} string to be decoded
     * @return decoded result as string
     */
    public static String base64Decode(String src) {
        if (!hasValue(src)) {
            return "";
        }
        // DEFAULT ignores line breaks, so base64Encode output decodes. Malformed input makes
        // decode throw IllegalArgumentException.
        byte[] validData = Base64.decode(src, Base64.DEFAULT);
        return new String(validData, StandardCharsets.UTF_8);
    }

    /**
     * Format date as : {@code Jul 02, 2020}
     *
     * @param timestamp date string in {@code yyyy-MM-dd HH:mm:s.SSS} format
     * @return formatted date string
     */
    public static String formatTimestampMonth(String timestamp) {
        if (!hasValue(timestamp)) {
            return "";
        }
        SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:s.SSS", Locale.getDefault());
        Date date = null;
        try {
            date = parseFormat.parse(timestamp);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        SimpleDateFormat outFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());

        return outFormat.format(date);
    }

    /**
     * Format date as : {@code 02/07/20}
     *
     * @param timestamp date string in {@code yyyy-MM-dd HH:mm:s.SSS} format
     * @return formatted date string
     */
    public static String formatShortDate(String timestamp) {
        if (!hasValue(timestamp)) {
            return "";
        }
        SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:s.SSS", Locale.getDefault());
        Date date = null;
        try {
            date = parseFormat.parse(timestamp);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        SimpleDateFormat outFormat = new SimpleDateFormat("dd/MM/yy", Locale.getDefault());

        return outFormat.format(date);
    }

    /**
     * Format date as : {@code 02-25-2009}
     *
     * @param date String : date in format dd-MM-yyyy
     * @return formatted date string
     */
    public static String toUsDate(String date) {
        if (!hasValue(date)) {
            return "";
        }
        SimpleDateFormat parseFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        Date formatterDate = null;
        try {
            formatterDate = parseFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
        return dateFormat.format(formatterDate);
    }

    /**
     * Format date as : {@code Feb 25, 2009}
     *
     * @param date String : date in format MM-dd-yyyy
     * @return formatted date string
     */
    public static String formatUsDate(String date) {
        if (!hasValue(date)) {
            return "";
        }
        SimpleDateFormat parseFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
        Date formatterDate = null;
        try {
            formatterDate = parseFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
        return dateFormat.format(formatterDate);
    }

    /**
     * Format date as : {@code 2015-02-25}
     *
     * @param date String : date in format dd-MM-yyyy
     * @return formatted date string
     */
    public static String toIsoDate(String date) {
        if (!hasValue(date)) {
            return "";
        }
        SimpleDateFormat parseFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        Date formatterDate = null;
        try {
            formatterDate = parseFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return dateFormat.format(formatterDate);
    }

    /**
     * Format date as : {@code 25-02-2015}
     *
     * @param date String : date in format yyyy-MM-dd
     * @return formatted date string
     */
    public static String toDisplayDate(String date) {
        if (!hasValue(date)) {
            return "";
        }
        SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date formatterDate = null;
        try {
            formatterDate = parseFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        return dateFormat.format(formatterDate);
    }

    /**
     * Format date as : {@code Feb 25, 2015}
     *
     * @param date String : date in format yyyy-MM-dd
     * @return formatted date string
     */
    public static String formatIsoDate(String date) {
        if (!hasValue(date)) {
            return "";
        }
        SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date formatterDate = null;
        try {
            formatterDate = parseFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
        return dateFormat.format(formatterDate);
    }

    /**
     * Format date as : {@code Jul 02, 2020}
     *
     * @param timeStamp date string in {@code yyyy-MM-dd HH:mm:s} format
     * @return formatted date string
     */
    public static String formatDateTime(String timeStamp) {
        if (!hasValue(timeStamp)) {
            return "";
        }
        SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:s", Locale.getDefault());
        Date date = null;
        try {
            date = parseFormat.parse(timeStamp);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        SimpleDateFormat outFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
        return outFormat.format(date);
    }

    /**
     * Format date from : {@code 2022-03-01 }] TO  Month' Year i.e :[January 2020]
     *
     * @param timestamp date string in {@code yyyy-MM-dd} format
     * @return formatted date string as Month' Year i.e :[January 2020]
     */
    public static String formatMonthYear(String timestamp) {
        if (!hasValue(timestamp)) {
            return "";
        }
        String result = "";
        try {
            // English is fixed so month names ignore the device locale. parse reads from the start
            // and ignores trailing text, so "2022-03-01 10:00" gives "March 2022". A failed parse
            // leaves "".
            SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
            result = monthYearFormat.format(isoFormat.parse(timestamp));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Extract first code of 5 or 6 characters from passed string i.e.:[Abbot 5366666]
     *
     * @param str : string which includes full details of medicine include serial number of medicine
     * @return found code, or empty string if none
     */
    public static String extractCode(String str){

        if (!hasValue(str)) {
            return "";
        }
        String result = "";
        // A match needs at least four word characters ending in a digit, with another digit run
        // before the final one. "Abbot 53666" yields "53666" because "Abbot" holds no digit.
        Matcher match = Pattern.compile("\\w+([0-9]+)\\w+([0-9]+)").matcher(str);
        // Every match is examined in turn, each find() resuming after the previous match. A match
        // spans at least four characters, so the string length bounds the loop.
        for (int i = 0; i < str.length(); i++) {
            if (!match.find()) {
                break;
            }

            if (null != match.group() && (5 == match.group().length() || 6 == match.group().length())) {
               return match.group();
            }
        }
        return result;

    }

    /**
     * Compare and match path of two URLs
     *
     * @param uri  original uri
     * @param uris Collection to check uri
     * @return ture if path (before <b>?</b>)is same
     */
    public static boolean containsSamePath(String uri, List<String> uris) {
        if (uris == null || uris.isEmpty()) {
            return false;
        }
        boolean res = false;
        try {
            Uri first = Uri.parse(uri);
            for (String second : uris) {
                Uri secondUri = Uri.parse(second);
                // Only the last path segment is compared, ignoring case, host, earlier segments
                // and the query. A uri with no last segment ends in the catch and returns false,
                // while a list entry with none just does not match.
                if (first.getLastPathSegment().equalsIgnoreCase(secondUri.getLastPathSegment())) {
                    res = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Apply discount percentage
     *
     * @param originalPrice String price to apply discount on
     * @param discount      String discount percentage
     * @return formatted discounted price as string
     */
    public static String discountedPrice(String originalPrice, String discount) {
        if (!isPositiveNumber(originalPrice) || !isNumeric(discount)) {
            return "0";
        }
        double original = Double.parseDouble(originalPrice);
        // Price "200" with discount "15" gives 170 and "170.00". DecimalFormat uses the default
        // locale, so the decimal separator may be a comma.
        double afterDiscount = original * (100 - Double.parseDouble(discount)) / 100;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(afterDiscount);
    }

    /**
     * Append query params to base URL
     *
     * @param queryMap additional query params
     * @return formatted query string
     */
    public static String toQueryString(Map<String, String> queryMap) {
        String queryString = "";
        Set<Map.Entry<String, String>> token = queryMap.entrySet();
        for (Map.Entry entry : token) {
            // Every pair, the first included, is prefixed with "&", so {a=1} gives "&a=1". Keys
            // and values are not encoded, the order follows the map's iteration, and an empty map
            // gives "".
            queryString = queryString.concat("&" + entry.getKey() + "=" + entry.getValue());
        }
        return queryString;
    }

    /**
     * Copy string values of a bundle into a map
     *
     * @param src bundle to read
     * @return map of keys to string values, empty if {@code src} is null or empty
     */
    public static Map<String, String> toMap(Bundle src) {
        Map<String, String> res = new HashMap<>();
        if (src != null && !src.isEmpty()) {
            Set<String> keys = src.keySet();
            for (String key : keys) {
                // getString returns null for keys whose value is not a String.
                res.put(key, src.getString(key));
            }
        }
        return res;
    }

    public static boolean areNumbersEqual(String a, String b) {
        // Both values must be positive, so "0" against "0" is false. The comparison is numeric, so
        // "1.0" equals "1".
        return isPositiveNumber(a) && isPositiveNumber(b) && Double.parseDouble(a) == Double.parseDouble(b);
    }

    // The checks and conversions above under the other names that callers use.

    public static boolean isNotEmpty(String value) {
        return hasValue(value);
    }

    public static boolean isNotBlank(String value) {
        return hasValue(value);
    }

    public static boolean hasText(String value) {
        return hasValue(value);
    }

    public static boolean isValid(String value) {
        return hasValue(value);
    }

    public static boolean isValidLabel(String value) {
        return hasValue(value);
    }

    public static boolean isEmpty(String value) {
        return isBlankValue(value);
    }

    public static boolean isEmptyValue(String value) {
        return isBlankValue(value);
    }

    public static boolean isNullOrBlank(String value) {
        return isBlankValue(value);
    }

    public static boolean isValidAmount(String value) {
        return isPositiveNumber(value);
    }

    public static boolean isValidMobileNumber(String phone) {
        return isValidMobile(phone);
    }

    /**
     * True for a number other than zero, negatives included; false for no data or text that is
     * not a number.
     */
    public static boolean isNonZero(String number) {
        try {
            return hasValue(number) && Double.parseDouble(number) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String setNullTextToBlank(String val) {
        return nullToEmpty(val);
    }

    public static String sanitize(String val) {
        return nullToEmpty(val);
    }

    public static String getSafeString(String val) {
        return nullToEmpty(val);
    }

    public static String encodeToBase64(String src) {
        return base64Encode(src);
    }

    public static String encodeBase64(String src) {
        return base64Encode(src);
    }

    public static String encode(String url) {
        return encodeUrl(url);
    }

    public static String formatPhoneNumber(String number) {
        return normalizeMobile(number);
    }

    public static String getExpiryDate(String pType, String expDate) {
        return dateLabel(pType, expDate);
    }

    public static String formatCount(double value, int suffix) {
        return formatCompactNumber(value, suffix);
    }

    public static Spanned formatText(String src) {
        return toSpanned(src);
    }

    public static Spanned fromHtml(String src) {
        return toSpanned(src);
    }

    public static Spanned toDisplayText(String src) {
        return toSpanned(src);
    }

    public static Map<String, String> bundleToMap(Bundle src) {
        return toMap(src);
    }

    /**
     * A HashMap copy of {@code src}, so it can travel in an Intent as a Serializable extra.
     */
    public static HashMap<String, String> toHashMap(Map<String, String> src) {
        return src == null ? new HashMap<>() : new HashMap<>(src);
    }

    /** dd-MM-yyyy to MM-dd-yyyy, as toUsDate. */
    public static String changeDateFormatToMMDDYY(String date) {
        return toUsDate(date);
    }

    public static String ChangeDateFormatToMMDDYY(String date) {
        return toUsDate(date);
    }

    public static String ChangeDateFormatToMMDDYYYYNoTimeV2(String date) {
        return toUsDate(date);
    }

    /** yyyy-MM-dd (any time part after it is ignored) to {@code Feb 25, 2015}, as formatIsoDate. */
    public static String ChangeDateFormatToMMMDDYYYYNoTime(String date) {
        return formatIsoDate(date);
    }
}
