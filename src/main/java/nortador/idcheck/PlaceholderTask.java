package nortador.idcheck;

import android.content.Context;

import nortador.frame.base.RequestHost;

final class PlaceholderTask extends RequestHost
{
    public PlaceholderTask(Context context)
    {
        super(context);
    }
    
    @Override
    public final void init()
    {}
}
