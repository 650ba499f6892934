/*
 * An Application subclass that stores itself as a static instance in onCreate, so getInstance
 * returns null until onCreate has run. exitApp finishes every Activity held in the list, calls
 * onTerminate and ends the process with System.exit(0). An exception in one step is printed and
 * does not stop the next step.
 */
package nortador.frame.base;

import android.app.Activity;
import android.app.Application;

import java.util.Iterator;
import java.util.LinkedList;

public class ContextCommon extends Application {

	private static ContextCommon instance;

	private LinkedList activities = new LinkedList();

	public final void exitApp() {
		try {
			Iterator iter = activities.iterator();
			while (iter.hasNext()) {
				Activity act = (Activity) iter.next();
				act.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			this.onTerminate();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.exit(0);
	}

	public static ContextCommon getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
