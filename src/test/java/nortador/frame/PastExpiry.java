package nortador.frame;

import static org.junit.Assert.assertTrue;

import nortador.frame.base.NetworkRequest;
import nortador.frame.base.RequestPacket;
import nortador.frame.base.ResponsePacket;
import nortador.frame.net.TcpClient;

/** Drives a TCP request from just past NetworkRequest.checkConfig (the expiry check), the way performWork does. */
public final class PastExpiry {
    private PastExpiry() {
    }

    public static ResponsePacket exchange(NetworkRequest req) {
        RequestPacket packet = new RequestPacket();
        req.buildRequest(packet);
        if (req.useCompression && packet.extraText.length() > 80)
            packet.compressed = true;
        TcpClient client = new TcpClient(req.host, req.port);
        assertTrue(client.connect());
        client.send(packet.toBytes());
        ResponsePacket response = new ResponsePacket();
        response.receive(client, req.timeoutMillis);
        client.close();
        req.handleResponse(response);
        return response;
    }
}
