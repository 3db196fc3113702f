/*
 * Checks that the payment-response parser reads the state from data.PaymentDetails and the numeric
 * status, and that a body that is not JSON yields an empty state, status 0 and an empty message
 * instead of an exception.
 */
package app.paymentresponse;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ResponseParserTest {

    @Test
    public void paymentStateIsReadFromDataPaymentDetails() {
        String body = "{\"status\":2000,\"message\":\"ok\",\"data\":{\"PaymentDetails\":{\"state\":\"COMPLETED\"}}}";
        assertEquals("COMPLETED", ResponseParser.parsePaymentState(body));
        assertEquals(2000, ResponseParser.parseStatus(body));
    }

    @Test
    public void notJsonGivesEmptyStateAndZeroStatus() {
        assertEquals("", ResponseParser.parsePaymentState("<html>"));
        assertEquals(0, ResponseParser.parseStatus("<html>"));
        assertEquals("", ResponseParser.parseMessage("<html>"));
    }
}
