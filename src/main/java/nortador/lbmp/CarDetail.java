/*
 * Car record extended with the owning user's identity and contact fields. It is filled from JSON
 * in two separate passes chosen by the expand flag.
 */
package nortador.lbmp;

import com.alibaba.fastjson.JSONObject;

/**
 * 车辆信息数据模型
 */
public final class CarDetail extends Car {
    public int uid;        // 所属用户ID
    public int icon;       // 用户图标
    public String nickName; // 用户昵称
    public String phone;    // 手机号码
    public String tel;      // 联系电话

    public CarDetail() {
    }

    @Override
    public final void readJson(JSONObject o, boolean expand) {
        // A null object leaves every field as it was.
        if (o != null) {
            // The false pass reads the base Car fields and the user identity; the true pass reads
            // only phones, sizes, remark and time. Each pass leaves the other's fields untouched.
            if (!expand) {
                super.readJson(o, expand);
                uid = o.getIntValue("uid");
                icon = o.getIntValue("icon");
                // The uname key fills the inherited linkman field.
                linkman = o.getString("uname");
                nickName = o.getString("unick");
            } else {
                phone = o.getString("uphone");
                tel = o.getString("utel");

                linkTel = o.getString("ltel");
                linkPhone = o.getString("lphone");
                driverPhone = o.getString("dphone");

                width = o.getDoubleValue("w");
                height = o.getDoubleValue("h");
                cubage = o.getDoubleValue("cubage");
                remark = o.getString("remark");
                // Stored as epoch milliseconds, so the time key must be present in an expanded
                // object.
                loadTime = o.getDate("time").getTime();
            }
        }
    }
}
