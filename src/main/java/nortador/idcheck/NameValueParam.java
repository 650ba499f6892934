package nortador.idcheck;

import org.apache.http.NameValuePair;

/**
 * Immutable name/value pair used to build the form fields posted through
 * IdqNetwork.postFormWithRetry.
 */
final class NameValueParam implements NameValuePair
{
    private String name;
    private String value;

    public NameValueParam(String name, String value)
    {
        this.name = name;
        this.value = value;
    }
	public final String getName()
	{
		return name;
	}
	public final String getValue()
	{
		return value;
	}
}
