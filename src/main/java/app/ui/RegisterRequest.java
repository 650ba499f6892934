/*
 * Carries the registration fields (user name, type, company, phone, password, sex, address and
 * flags), tied to the registration screen.
 */
package app.ui;

import phb.location.RequestBase;

final class RegisterRequest extends RequestBase {
	final ui_Register host;

	RegisterRequest(ui_Register uir){
		host= uir;
    }

	RegisterRequest(ui_Register uir, byte marker){
		this(uir);
	}

	public String userName;
	public String url;
	public int userType;
	public String corpName;
	public String phoneNo;
	public String password;
	public int flags= 0;
	public int sex;
	public String address;
}
