/*
 * Lists the kinds of conversation partner; fromCode maps codes 0, 2, 3 and 4 to particular kinds
 * and every other code to ut_User.
 */
package nortador.im;

public enum UserType
{
	/**
	 * 系统消息
	 */
	ut_System,
	/**
	 * 用户
	 */
	ut_User,
	/**
	 * GPS管理
	 */
	ut_Gps,
	/**
	 * 求货
	 */
	ut_ReqGoods,
	/**
	 * 货源
	 */
	ut_GoodsInfo,
	/**
	 * 临时对话
	 */
	ut_TempInfo,
	;
	
	public static UserType fromCode(int n)
	{
		UserType type;
		switch (n)
		{
			case 0: type = ut_System; break;
			case 2: type = ut_Gps; break;
			case 3: type = ut_ReqGoods; break;
			case 4: type = ut_TempInfo; break;
			// Code 1 also lands here, and no code yields ut_GoodsInfo.
			default: type = ut_User; break;
		}
		return type;
	}
}
