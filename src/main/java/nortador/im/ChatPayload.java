package nortador.im;

/**
 * Marker type for ChatMessage.extra, with no members.
 */
public interface ChatPayload
{	
}
