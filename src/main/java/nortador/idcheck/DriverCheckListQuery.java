/*
 * Reuses CarCheckListQuery's XML row parsing against the driver-check list endpoints.
 */
package nortador.idcheck;

public class DriverCheckListQuery extends CarCheckListQuery
{
    @Override
    protected final String getUrl()
    {
        // As in the parent class, mode 0 selects the completed-list endpoint and any other mode
        // selects the full list.
        if (queryMode == 0)
            return "http://%s/query/ListDriverCheckok.asp?username=%s";
        return "http://%s/query/ListDriverCheck.asp?username=%s";
    }
}
