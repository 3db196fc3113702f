/*
 * Holds a return reason as a code and a text, both null until set; being Serializable lets it go
 * through Java serialization.
 */
package app.salesreturn;

import java.io.Serializable;

public final class ReturnNote implements Serializable {
    private String reasonCode;
    private String reasonText;

    public final String getReasonCode() {
        return this.reasonCode;
    }

    public final String getReasonText() {
        return this.reasonText;
    }

    public final void setReasonCode(String str) {
        this.reasonCode = str;
    }

    public final void setReasonText(String str) {
        this.reasonText = str;
    }
}
