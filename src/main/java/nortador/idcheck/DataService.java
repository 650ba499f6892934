/*
 * A RequestHost bound to a context, whose init override does nothing.
 */
package nortador.idcheck;

import android.content.Context;

import nortador.frame.base.RequestHost;

final class DataService extends RequestHost
{
    public DataService(Context context)
    {
        super(context);
    }
    
    @Override
    public final void init()
    {}
}
