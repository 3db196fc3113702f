/*
 * A JSON leaf holding one Boolean, Number or String, with getters that convert between those
 * forms. Numbers read from a String are parsed, and a String becomes a Number by wrapping it in
 * LazilyParsedNumber. equals and hashCode compare numbers by value rather than by boxed type:
 * whole numbers compare as longs and other numbers as doubles, and hashCode is built to agree with
 * that.
 */
package app.json;

import jsonutil.LazilyParsedNumber;
import jsonutil.Preconditions;

import java.math.BigInteger;

public final class JsonPrimitive extends JsonElement {
    private final Object value;

    public JsonPrimitive(Boolean bool) {
        this.value = Preconditions.checkNotNull(bool);
    }

    public JsonPrimitive(Number number) {
        this.value = Preconditions.checkNotNull(number);
    }

    public JsonPrimitive(String str) {
        this.value = Preconditions.checkNotNull(str);
    }

    /**
     * Only the five whole-number boxed types count; a String such as "3", a Double 3.0 or a
     * BigDecimal is not integral.
     */
    private static boolean isIntegral(JsonPrimitive jsonPrimitive) {
        Object obj = jsonPrimitive.value;
        if (!(obj instanceof Number)) {
            return false;
        }
        Number number = (Number) obj;
        return (number instanceof BigInteger) || (number instanceof Long) || (number instanceof Integer) || (number instanceof Short) || (number instanceof Byte);
    }

    public boolean isString() {
        return this.value instanceof String;
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            if (JsonPrimitive.class != obj.getClass()) {
                return false;
            }
            JsonPrimitive jsonPrimitive = (JsonPrimitive) obj;
            Object obj2 = this.value;
            if (obj2 == null) {
                if (jsonPrimitive.value != null) {
                    z = false;
                }
                return z;
            } else if (isIntegral(this) && isIntegral(jsonPrimitive)) {
                if (!(getAsNumber().longValue() == jsonPrimitive.getAsNumber().longValue())) {
                    return false;
                }
                return z;
            } else if (!(obj2 instanceof Number) || !(jsonPrimitive.value instanceof Number)) {
                return obj2.equals(jsonPrimitive.value);
            } else {
                // Mixed or fractional numbers compare as double, so Integer 1 equals Double 1.0;
                // two NaN values count as equal even though NaN != NaN in Java.
                double doubleValue = getAsNumber().doubleValue();
                double doubleValue2 = jsonPrimitive.getAsNumber().doubleValue();
                if (doubleValue != doubleValue2 && (!Double.isNaN(doubleValue) || !Double.isNaN(doubleValue2))) {
                    return false;
                }
                return z;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        long doubleToLongBits;
        Object obj = this.value;
        if (obj == null) {
            return 31;
        }
        if (isIntegral(this)) {
            doubleToLongBits = Double.doubleToLongBits((double) getAsNumber().longValue());
        } else {
            obj = this.value;
            if (!(obj instanceof Number)) {
                return obj.hashCode();
            }
            // Adding 0.0 turns -0.0 into 0.0, so the two hash alike, as equals requires, since
            // -0.0 == 0.0 is true.
            doubleToLongBits = Double.doubleToLongBits(getAsNumber().doubleValue() + 0.0);
        }
        // Folds the 64 bits into 32 by XOR of the high and low halves. Whole numbers use the bits
        // of their double value, so Integer 1 and Double 1.0 hash alike.
        return (int) (doubleToLongBits ^ (doubleToLongBits >>> 32));
    }

    public boolean getAsBoolean() {
        if (isBoolean()) {
            return ((Boolean) this.value).booleanValue();
        }
        // Any value that is not a Boolean is parsed from its text, which gives true only for
        // "true" in any letter case; Integer 1 gives "1" and so false.
        return Boolean.parseBoolean(getAsString());
    }

    public double getAsDouble() {
        return isNumber() ? getAsNumber().doubleValue() : Double.parseDouble(getAsString());
    }

    public int getAsInt() {
        // A Number is narrowed by intValue, so Long 5000000000L wraps around; a String is parsed
        // and throws NumberFormatException on text such as "1.5".
        return isNumber() ? getAsNumber().intValue() : Integer.parseInt(getAsString());
    }

    public long getAsLong() {
        return isNumber() ? getAsNumber().longValue() : Long.parseLong(getAsString());
    }

    public Number getAsNumber() {
        Object obj = this.value;
        // A Boolean value fails the Number cast with ClassCastException.
        return obj instanceof String ? new LazilyParsedNumber((String) obj) : (Number) this.value;
    }

    public String getAsString() {
        if (isNumber()) {
            return getAsNumber().toString();
        }
        if (isBoolean()) {
            return ((Boolean) this.value).toString();
        }
        return (String) this.value;
    }

    public boolean isBoolean() {
        return this.value instanceof Boolean;
    }

    public boolean isNumber() {
        return this.value instanceof Number;
    }
}
