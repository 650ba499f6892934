package nortador.extservice;

public final class TabSwitchTask extends nortador.frame.base.FailableRequest {
    final ui_MileageQuery query;

    public TabSwitchTask(ui_MileageQuery mq) {
        query = mq;
    }

    @Override
    protected final void performWork() {
        // Always calls fail, using the query text as its message.
        String errorMsg = query.getQueryText();
        fail(errorMsg);
    }
}
