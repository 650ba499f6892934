package nortador.frame.command;

import nortador.frame.config.ProtocolCodes;

/**
 * 客户端与服务器通讯使用的协议指令常量
 */
public enum Command {
	
	// 用户登录功能
	cs_User_Check(100),         // 检查用户
	cs_User_Login(101),         // 用户登录到服务器
	cs_User_Register(102),      // 用户注册
	cs_User_TestLogin(103),     // 用户试用登录
	cs_User_CETModifPwd(104),   // 修改密码(CET)
	/**
	 * This code comes from ProtocolCodes rather than a literal. Nothing in this enum checks that
	 * it differs from the other codes.
	 */
	cs_User_HttpGetProxy(ProtocolCodes.CODE_ONE),     // 请求http_get代理
	cs_User_GetSC(106),         // 获取SC
	cs_User_HttpPostProxy(ProtocolCodes.CODE_TWO),     // 请求http_post代理
	cs_CheckSession(199),         // 检查会话

	// 用户操作功能
	cs_User_Update(200),        // 更新用户信息
	cs_User_ModifPwd(201),      // 用户更改密码
	cs_User_LockUser(202),      // 锁定用户
	cs_User_Heart(203),         // 用户心跳
	cs_User_SendMsg(204),       // 发送消息
	cs_User_GetMsg(205),        // 获取消息
	cs_User_FindUser(206),      // 查找用户
	cs_User_TcpHeart(207),      // TCP方式在线心跳包
	cs_User_GetChildUsers(208), // 获取子用户
	cs_User_Delete(209),        // 删除用户
	cs_User_ExitLogin(210),     // 用户退出登录
	cs_User_SendMsgToYDT(211),  // 发送消息到YDT
	cs_User_SmsSpread(212),     // 短信推广
	cs_User_ModifIcon(213),     // 用户修改头像
	cs_User_QueryLocation(216), // 查询位置
	cs_User_GetCityCertUser(217), // 获取同城认证用户
	
	// 车组操作功能
	cs_CarGroup_Add(220),       // 添加车组
	cs_CarGroup_Update(221),    // 修改车组信息
	cs_CarGroup_Delete(222),    // 删除车组
	cs_CarGroup_GetList(223),   // 获取车组列表
	
	// 车辆功能
	cs_Car_Add(230),            // 添加一个车辆资料
	cs_Car_Update(231),         // 修改一个车辆资料
	cs_Car_Delete(232),         // 删除一个车辆资料
	cs_Car_Get(233),            // 获取车辆资料
	cs_Car_GetEx(234),          // 获取车辆资料(扩展)
	cs_Car_GetList(235),        // 查询车辆列表
	cs_Car_AddStart(236),       // 开始添加车辆
	cs_Car_GetLastData(240),    // 获取车辆实时数据
	cs_Car_GetDatas(241),       // 查询车辆数据
	cs_Car_MileageReport(242),  // 里程报表
	cs_Car_LBMPLoc(243),        // LBMP定位
	cs_Car_GetDatasForMobile(244),   // 查询车辆数据(手机用)
	cs_Car_GetLastDataEX(245),       // 获取车辆实时数据(扩展)
	cs_Car_OilReport(246),           // 油量报表
	cs_Car_Cmd_SendMsg(247),         // 发送指令消息
	// 手机上面使用
	cs_Phone_GetUsersInfo(250),     //获取用户信息
	cs_Phone_GetNearUser(251),      //获取附近的用户
	cs_Phone_SendReqGoodsMsg(252),  //发送求货消息
	
	// LBMP
	cs_LBMP_Car_GetList(300),       // 查询车辆列表
	cs_LBMP_Car_GetEx(301),         // 获取LBMP车辆(扩展)
	cs_LBMP_Car_Add(302),           // 添加一个车辆资料
	cs_LBMP_Car_Update(303),        // 修改一个车辆资料
	cs_LBMP_Car_Delete(304),        // 删除一个车辆资料
	cs_LBMP_Car_SvrReg(305),        // 服务注册
	cs_LBMP_Car_SvrGetState(306),   // 查询服务状态
	cs_LBMP_Car_SvrMapLoc(307),     // 地图定位
	cs_LBMP_Car_SvrCityLoc(308),    // 城市定位
	cs_LBMP_Car_SvrGpsLoc(309),     // GPS定位
	cs_LBMP_Car_SvrUnReg(310),      // 取消服务注册
	cs_LBMP_Car_SvrSendSms(311),    // 发送短信
	cs_LBMP_Car_SvrAutoLoc(312),    // 自动定位
	cs_LBMP_Car_BindDevNo(313),     // 绑定设备号
		
	// 货物追踪
	cs_GoodsTrack_GetList(320),     // 查询所有货物轨迹
	cs_GoodsTrack_Add(321),         // 添加一个货物轨迹
	cs_GoodsTrack_Update(322),      // 更新一个货物轨迹
	cs_GoodsTrack_Delete(323),      // 删除一个货物轨迹
	
	// 用户轨迹(人员)
	cs_UsersTrack_GetList(330),     // 查询用户轨迹
	cs_UsersTrack_Add(331),         // 添加用户轨迹
	cs_UsersTrack_Update(332),      // 修改用户轨迹
	cs_UsersTrack_Delete(333),      // 删除用户轨迹
	
	// 设备
	cs_Dealer_AddDevice(340),       // 添加设备
	cs_Dealer_UpdateDevice(341),    // 修改设备
	cs_Dealer_GetDevices(342),      // 获取设备列表
	cs_Dealer_DelDevice(343),       // 删除设备
	
	// 货物
	cs_LBMP_Goods_GetList(360),     // 查询货物
	cs_LBMP_Goods_Add(361),         // 添加货物
	cs_LBMP_Goods_Update(362),      // 修改货物
	cs_LBMP_Goods_Delete(363),      // 删除货物
	
	// 人员
	cs_LBMP_People_GetList(370),     // 查询人员
	cs_LBMP_People_Add(371),         // 添加人员
	cs_LBMP_People_Update(372),      // 修改人员
	cs_LBMP_People_Delete(373),      // 删除人员
	
	// 车辆查询
	cs_LBMP_GetShareCar(380),    // 获取共享车辆
	cs_LBMP_GetAllCar(381),      // 获取所有车辆
	
	// 应答事件
	cs_RespEvent_AddToCars(500), // 应答事件：添加到车辆
	
	 // 数据库
    cs_DB_INTRM_sql(600),             // 执行SQL语句
    cs_DB_INTRM_getdataset(601),      // 获取Dataset
    cs_DB_INTRM_stored(602),          // 执行存储过程
    
    /** 缓存数据命令 */
    /** 获取数据 */
    cs_CacheData_Get(800),
    /** 设置某个键的值 */
    cs_CacheData_Put(801),
    // 无效命令
    rt_Null(999);
	/**
	 * 指令代码
	 */
	private int commandCode;
	
	/**
	 * The argument is the value sent on the wire. It has nothing to do with declaration order, and
	 * the numbering has gaps (214 and 215 are unused, for example).
	 */
	private Command(int cmd) {
		this.commandCode = cmd;
	}

	/**
	 * Use this value, not ordinal(), when building or matching protocol messages. The ordinals
	 * shift whenever a constant is inserted.
	 */
	public final int getCommandCode() {
		return commandCode;
	}
	
	@Override
	public final String toString() {
		return String.valueOf(commandCode);
	}
}
