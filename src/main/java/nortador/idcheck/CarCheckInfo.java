package nortador.idcheck;

/**
 * 行驶证核查结果的详细信息，按 ShowCarCheck.asp 返回的行依次填写。
 */
public final class CarCheckInfo
{
    // 第0行：车牌号码
    public String plateNumber;
    // 第1行：车主
    public String vehicleGroup;
    // 第2行：厂牌型号
    public String model;
    // 第3行：年检有效期
    public String nextDate;
    // 第7行/第4行：状态/颜色
    public String color;
    // 第5行：初次登记
    public String issueDate;
    // 第6行：发证日期
    public String startDate;
    // 第8行：核查时间
    public String checkDate;
}
