/*
 * Builds the packet that asks for a security code: the parent fills the packet first, and then the
 * command id is set to the get-SC command.
 */
package phb.location;

import nortador.frame.PlainRequest;
import nortador.frame.base.RequestPacket;
import nortador.frame.command.Command;

public final class GetSCRequest extends PlainRequest {
    @Override
    public final void buildRequest(RequestPacket packet) {
        super.buildRequest(packet);
        packet.commandId = Command.cs_User_GetSC.getCommandCode();
    }
}
