/*
 * Checks two things. First, that JsonUtility with ReflectionUtils fills beans leniently from
 * server replies, including nested beans, generic lists and a List root whose element type comes
 * from the infos field's generic type. Second, that HttpUtility rewrites URLs to the nof.server
 * property and reports failures through HttpCallResult.state. tearDown clears the property so
 * later tests see unchanged URLs.
 */
package com.teldetro.gamesdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.teldetro.gamesdk.net.model.GiftFragmentJBean;
import com.teldetro.gamesdk.net.model.LoginInfo;
import com.teldetro.gamesdk.net.model.LoginReturn;
import com.teldetro.gamesdk.net.model.ThirdOrderIDBean;
import com.teldetro.gamesdk.net.net.HttpCallResult;
import com.teldetro.gamesdk.net.net.HttpUtility;
import com.teldetro.gamesdk.net.utilss.json.JsonUtility;
import com.teldetro.gamesdk.net.utilss.reflection.ReflectionUtils;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** Replies into beans, and the HTTP layer's results. */
public class NetTest {

    @After
    public void tearDown() {
        System.clearProperty("nof.server");
    }

    @Test
    public void repliesFillBeansNestedBeansAndGenericLists() throws Exception {
        // The reply mixes numbers and strings: hd 101 becomes "101" for a String field and had "1"
        // becomes 1. The second element has no name or e_date, so those fields keep their
        // defaults.
        GiftFragmentJBean gifts = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(GiftFragmentJBean.class),
                "{\"ret\":1,\"data\":[{\"hd\":101,\"name\":\"新手礼包\",\"num\":\"5\",\"had\":\"1\",\"e_date\":\"2030-12-31\"},{\"hd\":\"102\",\"num\":0}]}");
        assertEquals(2, gifts.getData().size());
        assertEquals("101", gifts.getData().get(0).getHd());
        assertEquals(1, gifts.getData().get(0).getHad());
        assertEquals("2030-12-31", gifts.getData().get(0).getE_date());
        // num given as the number 0 becomes the string "0".
        assertEquals("0", gifts.getData().get(1).getNum());

        ThirdOrderIDBean order = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(ThirdOrderIDBean.class),
                "{\"ret\":1,\"data\":{\"orderID\":\"o1\",\"ext\":\"x\"}}");
        // ret is the number 1 in the JSON and the String "1" in the bean; the unknown key ext is
        // ignored.
        assertEquals("1", order.getRet());
        assertEquals("o1", order.getData().getOrderID());

        LoginReturn login = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(LoginReturn.class),
                "{\"ret\":\"0\",\"error\":-5,\"bindPhone\":null}");
        // error -5 fills an int field; bindPhone null leaves that field unset, so it stays null.
        assertEquals(-5, login.getError());
        assertNull(login.getBindPhone());

        // The infos field exists only to supply List<LoginInfo> as a generic Type; a List target
        // makes the root parse as a JSONArray.
        List<LoginInfo> list = JsonUtility.createStrongObjectFromJSON(
                ReflectionUtils.discoverType(NetTest.class.getDeclaredField("infos").getGenericType()), "[{\"u\":\"a\",\"p\":\"b\"}]");
        assertEquals("a", list.get(0).getU());
        try {
            // <html> is not JSON, so the JSONObject constructor throws.
            JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(LoginReturn.class), "<html>");
            fail("bad JSON must throw");
        } catch (Exception expected) {
        }
    }

    List<LoginInfo> infos;

    @Test
    public void requestsGoToTheConfiguredServerAndATimeoutIs408() throws Exception {
        // Without the property, the URL comes back unchanged.
        assertEquals("http://sdk.example/user/a.php", HttpUtility.serverUrl("http://sdk.example/user/a.php"));
        System.setProperty("nof.server", "http://127.0.0.1:1");
        // With the property set, the scheme, host and port are replaced by its origin, while the
        // path and query are kept.
        assertEquals("http://127.0.0.1:1/user/a.php?x=1", HttpUtility.serverUrl("https://portal.example/user/a.php?x=1"));

        HttpCallResult refused = new HttpUtility().callHttpRequestAndResponse("http://sdk.example/a", "utf8", "a=1", HttpUtility.HttpMethod.POST);
        assertNull(refused.result);
        assertTrue(refused.state != 200);

        // The socket is bound but never answers, so the read times out and HttpUtility reports
        // 408; try-with-resources closes it afterwards.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("nof.server", "http://127.0.0.1:" + silent.getLocalPort());
            HttpCallResult timeout = new HttpUtility().callHttpRequestAndResponse("http://sdk.example/a", "utf8", "", HttpUtility.HttpMethod.GET);
            assertEquals(408, timeout.state);
        }
    }
}
