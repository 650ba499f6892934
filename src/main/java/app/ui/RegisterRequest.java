package app.ui;

import phb.location.RequestBase;

final class RegisterRequest extends RequestBase {
	final ui_Register host;

	private RegisterRequest(ui_Register uir){
		host= uir;
    }

	RegisterRequest(ui_Register uir, byte marker){
		this(uir);
	}

	public String accountName;
	public String emailAddress;
	public int accountType;
	public String companyName;
	public String phoneNumber;
	public String secret;
	public int flags= 0;
}
