/*
 * performWork delegates to onExecute, whose default does nothing, so a subclass overriding neither
 * method runs an empty task.
 */
package nortador.frame;

import nortador.frame.base.FailableRequest;

/**
 * 一般的后台任务。子类重写 performWork 或 onExecute。
 */
public abstract class AbstractRequest extends FailableRequest {
	@Override
	protected void performWork() {
		onExecute();
	}

	protected void onExecute() {
	}
}
