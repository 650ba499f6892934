/*
 * Has an empty work hook, so it runs only TaskThread's delay, request and delivery steps.
 */
package nortador.frame.base;

public final class RequestThread extends TaskThread
{
	protected final void work()
	{
	
	}
}
