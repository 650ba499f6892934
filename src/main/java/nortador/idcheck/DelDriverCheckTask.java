/*
 * Reuses DelCarCheckTask's delete flow against the driver-check delete endpoint.
 */
package nortador.idcheck;

public class DelDriverCheckTask extends DelCarCheckTask
{
    @Override
    protected final String getUrl()
    {
        return "http://%s/query/DelDriverCheck.asp?id=%s";
    }
}
