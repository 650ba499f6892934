/*
 * Read and write contract for a tracked object: id, state, position, location time, driver phone,
 * address, device number, name and city.
 */
package nortador.lbmp;

public interface Trackable {

	int getId();

	int getState();

	double getLat();

	double getLng();

	long getLbsTime();

	String getDriverPhone();

	String getAddress();

	String getDevNo();

	String getDisplayName();

	void setLat(double d);

	void setLng(double d);

	void setAddress(String s);
	
	void setLbsTime(long t);
	
	void setCity(int city);
}
