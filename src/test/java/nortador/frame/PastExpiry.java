/*
 * Lets tests run a NetworkRequest over TCP without the expiry check stopping it. exchange repeats
 * the send-and-receive steps in order: it builds the packet and compresses it when asked and the
 * extra text is longer than 80 characters. It then connects, sends, reads the reply within the
 * request's timeout, copies the server's message into errorMessage only on rq_Error, and lets the
 * request handle the response. resumeAfterCheck wraps a manager's onNetError, so the expiry
 * failure is caught and replaced by such an exchange.
 */
package nortador.frame;

import static org.junit.Assert.assertTrue;

import nortador.frame.base.Callback;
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
        // A refused connection fails the test here rather than leaving the request half run.
        assertTrue(client.connect());
        client.send(packet.toBytes());
        ResponsePacket response = new ResponsePacket();
        response.receive(client, req.timeoutMillis);
        client.close();
        if (response.resultCode == RequestStatus.rq_Error)
            req.errorMessage = response.message.trim();
        req.handleResponse(response);
        return response;
    }

    /**
     * Lets each request that the manager sends stop at the expiry check as the program does, then,
     * from just past the check, drives the exchange on that same request (taking back only the
     * check's own error text) and reports the result to the manager as performWork would; the
     * request's own callbacks follow as the program delivers them. Any other net error goes to the
     * manager's own onNetError.
     */
    public static void resumeAfterCheck(final ManagedRequest manager) {
        // The earlier handler is captured before it is replaced, so other net errors still reach
        // it; when it is null, those errors are dropped.
        final Callback netError = manager.onNetError;
        manager.onNetError = data -> {
            NetworkRequest req = (NetworkRequest) data;
            if (!"软件已经过期。".equals(req.errorMessage)) {
                if (netError != null)
                    netError.exec(data);
                return;
            }
            // Cleared before the exchange, so the expiry text does not survive into the result;
            // exchange refills it only on rq_Error.
            req.errorMessage = "";
            exchange(req);
            manager.reportResult(req);
        };
    }
}
