/*
 * Holds two fixed integer protocol codes as shared public constants.
 */
package nortador.frame.config;

/**
 * 协议常量
 *
 */
public final class ProtocolCodes {

	public final static int CODE_ONE = 0x69;

	public final static int CODE_TWO = 0x6B;


}
