/*
 * Tests the request frame end to end. A request subclass fills a RequestPacket in buildRequest,
 * and PastExpiry.exchange sends it over TCP to the StandIns server that setUp starts. The reply's
 * status and text come back on the request's success, state and message fields. Other tests cover
 * a ManagedRequest whose interceptor blocks dispatch, a ResponsePacket read from a truncated
 * buffer, and ServerConfig.parse on host:port strings. setUp must run before each exchange,
 * because it both starts the server and points ServerConfig at it.
 */
package nortador.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import nortador.frame.base.PacketBuffer;
import nortador.frame.base.RequestPacket;
import nortador.frame.base.ResponsePacket;
import nortador.frame.command.Command;
import standin.StandIns;
import standin.TcpStandIn;

@RunWith(RobolectricTestRunner.class)
public class FrameRequestTest {
    /**
     * super.buildRequest runs first, so the command id and extra text set here win over anything
     * the parent writes to the same fields.
     */
    static class LocationRequest extends ExtraRequest {
        String text;

        @Override
        public void buildRequest(RequestPacket packet) {
            super.buildRequest(packet);
            packet.commandId = Command.cs_User_QueryLocation.getCommandCode();
            packet.extraText = text;
        }
    }

    @Before
    public void setUp() {
        // The servers are started before the handler is registered on StandIns.tcp and before
        // ServerConfig reads TCP_PORT.
        StandIns.start();
        // The stand-in answers from what it was sent: the user, the session and the text.
        StandIns.tcp.on(Command.cs_User_QueryLocation.getCommandCode(), p -> p.checksumOk
                ? TcpStandIn.Reply.text(RequestStatus.rq_OK.getCode(), p.userName + "|" + p.fieldText() + "|" + p.extraText)
                : TcpStandIn.Reply.text(RequestStatus.rq_Error.getCode(), "校验错误"));
        ServerConfig.host = "127.0.0.1";
        ServerConfig.port = StandIns.TCP_PORT;
        // This session value reappears as the middle part of every echoed message, for example 会话1
        // in 张三|会话1|广州天河.
        ServerConfig.setSession("会话1");
    }

    @Test
    public void requestCarriesUserSessionAndTextToTheServerAndBack() {
        LocationRequest req = new LocationRequest();
        req.userName = "张三";
        req.text = "广州天河";
        // Two outcomes are checked: the returned packet's received flag, and the request's own
        // success, state and message, which exchange fills from the reply.
        ResponsePacket response = PastExpiry.exchange(req);
        assertTrue(response.received);
        assertTrue(req.success);
        assertEquals(RequestStatus.rq_OK.getCode(), req.state);
        assertEquals("张三|会话1|广州天河", req.message);
    }

    @Test
    public void compressedLongTextKeepsItsChecksum() {
        LocationRequest req = new LocationRequest();
        req.userName = "u1";
        req.useCompression = true;
        StringBuilder text = new StringBuilder();
        // Thirty repetitions give a 60-character text. With useCompression set, the handler must
        // still see checksumOk and echo the text unchanged, otherwise message would hold the error
        // reply instead.
        for (int i = 0; i < 30; i++)
            text.append("货物");
        req.text = text.toString();
        PastExpiry.exchange(req);
        assertTrue(req.success);
        assertEquals("u1|会话1|" + text, req.message);
    }

    @Test
    public void errorReplyLeavesRequestFailed() {
        // This test registers its own handler for the logout command, and it answers rq_UesrError
        // whatever the packet holds.
        StandIns.tcp.on(Command.cs_User_ExitLogin.getCommandCode(),
                p -> TcpStandIn.Reply.text(RequestStatus.rq_UesrError.getCode(), "会话无效"));
        ExtraRequest req = new ExtraRequest() {
            @Override
            public void buildRequest(RequestPacket packet) {
                super.buildRequest(packet);
                packet.commandId = Command.cs_User_ExitLogin.getCommandCode();
            }
        };
        ResponsePacket response = PastExpiry.exchange(req);
        assertFalse(req.success);
        assertEquals(RequestStatus.rq_UesrError.getCode(), req.state);
        assertEquals("会话无效", response.message);
        // The server's text reaches response.message, but req.message stays empty because the
        // status is not rq_OK.
        assertEquals("", req.message);
    }

    @Test
    public void interceptorThatRefusesKeepsRequestFromGoingOut() {
        ManagedRequest host = new ManagedRequest(RuntimeEnvironment.getApplication()) {
        };
        // An interceptor returning false stops dispatch. The request then reports a network error
        // with an empty errorMessage rather than any server reply.
        host.interceptor = request -> false;
        LocationRequest req = new LocationRequest();
        req.text = "广州";
        host.dispatch(req, false);
        assertTrue(req.isNetError());
        assertEquals("", req.errorMessage);
    }

    @Test
    public void responseCutShortInsideItsLengthIsNotTakenAsReceived() {
        ResponsePacket whole = new ResponsePacket();
        whole.resultCode = RequestStatus.rq_OK;
        PacketBuffer buffer = new PacketBuffer();
        whole.writeTo(buffer);
        byte[] bytes = buffer.toByteArray();
        // Dropping the last 2 bytes leaves fewer bytes than the packet wrote for itself. The
        // position is reset to 0 so reading starts at the beginning, and readFrom must leave
        // received false.
        buffer.setData(Arrays.copyOf(bytes, bytes.length - 2));
        buffer.position = 0;
        ResponsePacket cut = new ResponsePacket();
        cut.readFrom(buffer);
        assertFalse(cut.received);
    }

    @Test
    public void hostSettingIsParsedOrRefused() {
        // Only host:port with a non-empty host and a numeric port is accepted. Each refused string
        // leaves host as it was after the last accepted one.
        assertTrue(ServerConfig.parse("server.example:7000"));
        assertEquals("server.example", ServerConfig.host);
        assertEquals(7000, ServerConfig.port);
        assertFalse(ServerConfig.parse("server.example"));
        assertFalse(ServerConfig.parse("server.example:abc"));
        assertFalse(ServerConfig.parse(":80"));
        assertEquals("server.example", ServerConfig.host);
    }
}
