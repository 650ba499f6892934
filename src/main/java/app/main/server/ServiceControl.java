/*
 * Control calls a bound client makes: resume polling and switch fast mode.
 */
package app.main.server;

public interface ServiceControl {
	void startWork();
	
	void setFastMode(boolean fastMode);
}
