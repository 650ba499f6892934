/*
 * Holds an int of status bits and tests single fixed bit positions in it.
 */
package nortador.vehicle;

public final class StatusFlags implements Cloneable {

	public int flagBits;
	
	public StatusFlags()
	{
		
	}
	
	public StatusFlags(int value)
	{
		this.flagBits = value;
	}
	
	private boolean hasFlag(int flag)
	{
		// Mask for bit position flag, e.g. 4 gives 0x10.
		int i = 1<<flag;
		return ((this.flagBits &i) == i);
	}
	
	public final boolean isEmptyTruck()
	{
		return this.hasFlag(4);
	}
	
	/** The fix came from the base station (bit 5), not from GPS. */
	public final boolean isBaseStation()
	{
		return this.hasFlag(5);
	}
	
	public final boolean isNegative()
	{
		// 0x1F is bit 31, the sign bit, so this is true exactly when flagBits is negative.
		return this.hasFlag(0x1F);
	}

	@Override
	public final Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
