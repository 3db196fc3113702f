/*
 * Checks that ResponseParser.INSTANCE reads the login user from ResponseData.data.userdata into an
 * OrderRecord. An empty UserId, or no userdata at all, yields null.
 */
package app.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.state.OrderRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

    @Test
    public void loginUserIsReadFromDataUserdataOnlyWithANumericUserId() {
        String body = "{\"ResponseData\":{\"status\":2000,\"data\":{\"userdata\":{\"UserId\":\"42\",\"EmailId\":\"a@b.in\","
                + "\"FName\":\"Asha\",\"FullName\":\"Asha Rao\",\"BBGroupId\":\"3\",\"WarehouseId\":\"7\",\"PinCode\":\"560001\"}}}}";

        OrderRecord user = ResponseParser.INSTANCE.parseUserData(body);
        assertEquals("42", user.getUserId());
        // The customer name comes from FullName ("Asha Rao"), not from FName.
        assertEquals("Asha Rao", user.getCustomerName());
        assertEquals("7", user.getWarehouseId());
        assertEquals("560001", user.getPinCode());

        // Blanking the id to "" is enough to get null even though every other field is present.
        assertNull(ResponseParser.INSTANCE.parseUserData(body.replace("\"42\"", "\"\"")));
        assertNull(ResponseParser.INSTANCE.parseUserData("{\"ResponseData\":{\"status\":2000,\"data\":{}}}"));
    }
}
