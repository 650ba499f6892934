/*
 * Builds the profile-change packet. After the parent fills it, the command id is set to the
 * icon-modify command, and icon and nick go out together as a JSON body in extraText.
 */
package phb.location;

import com.alibaba.fastjson.JSONObject;

import nortador.frame.ExtraRequest;
import nortador.frame.base.RequestPacket;
import nortador.frame.command.Command;

public final class ModifyProfileRequest extends ExtraRequest {
    public int icon;
    public String nick;

    @Override
    public final void buildRequest(RequestPacket packet) {
        super.buildRequest(packet);
        packet.commandId = Command.cs_User_ModifIcon.getCommandCode();
        JSONObject data = new JSONObject();
        data.put("icon", this.icon);
        data.put("nick", this.nick);
        packet.extraText = data.toJSONString();
    }
}
