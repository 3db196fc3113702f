/*
 * Closed result type with two variants. A screen outcome holds response text and a nullable cancel
 * flag, and an API outcome wraps a non-null response object. Each variant defines value equality,
 * hashing and a readable string over its own fields. The base constructor that takes a marker
 * delegates to the no-argument one, so the nested subclasses can call it with null.
 */
package payment.result;

import payment.response.ResponseWrapper;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class B2BResult {

    public static final class ScreenResult extends B2BResult {

        public final Boolean isCanceled;
        public final String responseText;

        public ScreenResult(String responseText, Boolean isCanceled) {
            // A single null argument resolves to the marker constructor, the only one-argument
            // constructor of the base class.
            super(null);
            this.responseText = responseText;
            this.isCanceled = isCanceled;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (!(obj instanceof ScreenResult)) {
                    return false;
                }
                ScreenResult screenResult = (ScreenResult) obj;
                // Both fields are compared null-safely, so two results with null text and a null
                // flag are equal.
                if (!Intrinsics.areEqual(this.responseText, screenResult.responseText) || !Intrinsics.areEqual(this.isCanceled, screenResult.isCanceled)) {
                    return false;
                }
                return true;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int textHash;
            String str = this.responseText;
            int canceledHash = 0;
            if (str == null) {
                textHash = 0;
            } else {
                textHash = str.hashCode();
            }
            // Standard 31-multiplier combination with null treated as 0; for example, null text
            // with a TRUE flag gives 0 * 31 + 1231 = 1231.
            int result = textHash * 31;
            Boolean bool = this.isCanceled;
            if (bool != null) {
                canceledHash = bool.hashCode();
            }
            return result + canceledHash;
        }

        @Override
        public String toString() {
            return "B2BScreenResult(response=" + this.responseText + ", isCanceled=" + this.isCanceled + ")";
        }
    }

    public static final class ApiResult extends B2BResult {
        public final ResponseWrapper response;

        public ApiResult(ResponseWrapper responseWrapper) {
            super((DefaultConstructorMarker) null);
            // A null response is rejected here, and the error names the given parameter label.
            Intrinsics.checkNotNullParameter(responseWrapper, "b2BPGResponseWrapper");
            this.response = responseWrapper;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                return (obj instanceof ApiResult) && Intrinsics.areEqual(this.response, ((ApiResult) obj).response);
            }
            return true;
        }

        @Override
        public int hashCode() {
            // No null check is needed because the constructor already rejected a null response.
            return this.response.hashCode();
        }

        @Override
        public String toString() {
            return "B2BApiResult(b2BPGResponseWrapper=" + this.response + ")";
        }
    }

    public B2BResult() {
    }

    public B2BResult(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
