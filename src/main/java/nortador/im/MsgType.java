package nortador.im;

/**
 * Ordinals are persisted by ChatMessage.writeTo, so add new values only at the end.
 */
public enum MsgType
{
	msg_Inform,
	msg_BroadCast,
	msg_Event,
	msg_Command,
	msg_Chat,
	msg_Gps,
	msg_ReqGoods,
	msg_ReqAddToCars;
}
