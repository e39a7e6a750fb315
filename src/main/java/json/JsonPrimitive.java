/*
 * Wraps one JSON primitive value, a Boolean, Number or String, and converts between those forms on
 * request. Strings become numbers through w_2, and numbers and booleans become strings through
 * toString. Equality holds by value across number types: integral types compare as longs, other
 * numbers as doubles with NaN equal to NaN, and hashCode is built to agree with that.
 */
package json;

import hc.w_2;

import java.io.Serializable;
import java.math.BigInteger;

public final class JsonPrimitive extends l_2 {
    public final Serializable value;

    public JsonPrimitive(Boolean bool) {
        // getClass() throws NullPointerException on a null argument, so every constructor stores a
        // non-null value.
        bool.getClass();
        this.value = bool;
    }

    public final boolean getAsBoolean() {
        Serializable serializable = this.value;
        if (serializable instanceof Boolean) {
            return ((Boolean) serializable).booleanValue();
        }
        // A non-boolean value goes through its string form, so "TRUE" gives true while the number
        // 1 gives "1" and so false.
        return Boolean.parseBoolean(getAsString());
    }

    public final String getAsString() {
        Serializable serializable = this.value;
        if (serializable instanceof Number) {
            return getAsNumber().toString();
        }
        if (serializable instanceof Boolean) {
            return ((Boolean) serializable).toString();
        }
        // Only a String can reach this point, since the constructors accept just Boolean, Number
        // or String.
        return (String) serializable;
    }

    public JsonPrimitive(Number number) {
        number.getClass();
        this.value = number;
    }

    public JsonPrimitive(String str) {
        str.getClass();
        this.value = str;
    }

    public static boolean isIntegral(JsonPrimitive jsonPrimitive) {
        Serializable serializable = jsonPrimitive.value;
        if (serializable instanceof Number) {
            Number number = (Number) serializable;
            // Float, Double and any other Number subclass count as non-integral, and a string
            // value returns false even if it holds digits.
            return (number instanceof BigInteger) || (number instanceof Long) || (number instanceof Integer) || (number instanceof Short) || (number instanceof Byte);
        }
        return false;
    }

    public final Number getAsNumber() {
        Serializable serializable = this.value;
        // A string value is wrapped in a new w_2 on each call.
        return serializable instanceof String ? new w_2((String) serializable) : (Number) serializable;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && JsonPrimitive.class == obj.getClass()) {
            JsonPrimitive jsonPrimitive = (JsonPrimitive) obj;
            if (this.value == null) {
                return jsonPrimitive.value == null;
            }
            // Example: Integer 5 and Long 5 are equal here because both have a longValue of 5.
            if (isIntegral(this) && isIntegral(jsonPrimitive)) {
                return getAsNumber().longValue() == jsonPrimitive.getAsNumber().longValue();
            }
            Serializable serializable = this.value;
            // Integer 5 and Double 5.0 reach this branch and are equal as doubles, but the string
            // "5" and the number 5 skip it and differ under equals.
            if ((serializable instanceof Number) && (jsonPrimitive.value instanceof Number)) {
                double doubleValue = getAsNumber().doubleValue();
                double doubleValue2 = jsonPrimitive.getAsNumber().doubleValue();
                if (doubleValue != doubleValue2) {
                    return Double.isNaN(doubleValue) && Double.isNaN(doubleValue2);
                }
                return true;
            }
            return serializable.equals(jsonPrimitive.value);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long longValue;
        if (this.value == null) {
            return 31;
        }
        // Numbers hash from the bits of a double, so an integral and a floating value that equals
        // finds equal hash alike: integral values from longValue, matching the longValue
        // comparison in equals, others from doubleValue with -0.0 taken as 0.0.
        if (isIntegral(this)) {
            longValue = Double.doubleToLongBits(getAsNumber().longValue());
        } else {
            Serializable serializable = this.value;
            if (!(serializable instanceof Number)) {
                return serializable.hashCode();
            }
            longValue = Double.doubleToLongBits(getAsNumber().doubleValue() + 0.0);
        }
        // Folds the 64 bits into 32.
        return (int) (longValue ^ (longValue >>> 32));
    }
}
