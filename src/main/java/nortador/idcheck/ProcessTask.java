/*
 * Runs the login request through IdqNetwork.login as the request's whole work.
 */
package nortador.idcheck;

import nortador.frame.AbstractRequest;

public final class ProcessTask extends AbstractRequest
{
    @Override
    protected final void performWork()
    {
        IdqNetwork.login(this);
    }
}
