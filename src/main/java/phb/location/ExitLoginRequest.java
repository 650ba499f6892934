/*
 * Builds the logout packet: the parent fills the packet first, and then the command id is set to
 * the exit-login command.
 */
package phb.location;

import nortador.frame.ExtraRequest;
import nortador.frame.base.RequestPacket;
import nortador.frame.command.Command;

public final class ExitLoginRequest extends ExtraRequest {
    @Override
    public final void buildRequest(RequestPacket packet) {
        super.buildRequest(packet);
        packet.commandId = Command.cs_User_ExitLogin.getCommandCode();
    }
}
