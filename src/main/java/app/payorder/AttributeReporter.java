/*
 * Declares two callbacks that each take a string-to-string map of parameters.
 */
package app.payorder;

import java.util.Map;

public interface AttributeReporter {

    void addUserParams(Map<String, String> map);

    void addCommonParams(final Map<String, String> map);

}
