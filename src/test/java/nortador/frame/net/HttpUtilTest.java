package nortador.frame.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nortador.frame.config.ServerConfig;
import standin.HttpStandIn;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    @Before
    public void setUp() {
        StandIns.start();
        // Echo routes: the reply is computed from the request's own form and body.
        StandIns.http.on("feedback.example", "/post.asp",
                req -> HttpStandIn.Response.text("user=" + req.param("user", "GB2312") + ";text=" + req.param("text", "GB2312"), "GB2312"));
        StandIns.http.on("server.example", "/echo", req -> HttpStandIn.Response.text(req.method + ":" + req.bodyText("UTF-8"), "UTF-8"));
    }

    @Test
    public void postFormSendsEncodedFieldsAndReadsTheReply() {
        // A raw list of BasicNameValuePair; the Chinese values come back intact only if postForm
        // encodes them in the charset it is given, since the route decodes them as GB2312.
        List params = new ArrayList();
        params.add(new BasicNameValuePair("user", "张三"));
        params.add(new BasicNameValuePair("text", "运费"));
        String reply = HttpUtil.postForm("http://feedback.example/post.asp", params, "GB2312");
        assertEquals("user=张三;text=运费", reply);
    }

    @Test
    public void postTextAndFetchBytesReachTheServerByHostName() throws Exception {
        assertEquals("POST:a=1&b=2", HttpUtil.postText("http://server.example/echo", "a=1&b=2", "UTF-8"));
        assertEquals("POST:货物=钢材", HttpUtil.postText("http://server.example/echo", "货物=钢材", "UTF-8"));
        // fetchBytes sends a GET with no body, so the echo gives the method and an empty text.
        byte[] page = HttpUtil.fetchBytes("http://server.example/echo");
        assertEquals("GET:", new String(page, StandardCharsets.UTF_8));
    }

    @Test
    public void missingPageGivesTheErrorText() {
        // No route is registered for /none; postText returns a text starting with Error: instead
        // of throwing.
        assertTrue(HttpUtil.postText("http://server.example/none", "x", "UTF-8").startsWith("Error:"));
    }

    @Test
    public void serverConfigTextSetsServersAndUrls() {
        // The first server's port is 0 and is read back as defaultport 7001, while the second
        // server's 7100 is kept; vercheck_het is joined to a base URL that this text does not
        // carry.
        ServerConfig.loadConfig("{\"defaultport\":7001,\"vercheck_het\":\"download/ver.htm\",\"smssvrnumber\":\"10690000\","
                + "\"nortador\":[{\"addr\":\"im.server.example\",\"port\":0},{\"addr\":\"im2.server.example\",\"port\":7100}]}");
        assertTrue(ServerConfig.serversLoaded);
        assertEquals(7001, ServerConfig.defaultPort);
        assertEquals("http://app.example/nortador/download/ver.htm", ServerConfig.verCheckUrl);
        assertEquals("http://app.example/", ServerConfig.downloadUrl);
        assertEquals("10690000", ServerConfig.smsNumber);
        assertEquals(2, ServerConfig.nortadorServers.size());
        assertEquals(7001, ((nortador.frame.config.ServerAddress) ServerConfig.nortadorServers.get(0)).port);
        assertEquals("im2.server.example", ((nortador.frame.config.ServerAddress) ServerConfig.nortadorServers.get(1)).host);
    }
}
