package nortador.idcheck;

/**
 * 驾驶证核查结果的详细信息，按 ShowDriverCheck.asp 返回的行依次填写。
 */
public final class DriverCheckInfo
{
    // 第0行：身份证编号
    public String idCard;
    // 第1行：姓名
    public String name;
    // 第2行：档案编号
    public String fileNo;
    // 第3行：有效期
    public String validUntil;
    // 第4行：准驾车型
    public String carType;
    // 第5行：状态
    public String state;
    // 第6行：所属省区
    public String region;
    // 第7行：照片地址（只保留 http 地址）
    public String icon;
    // 第8行：发证机关
    public String issuingOffice;
    // 第9行：初次登记
    public String issueDate;
    // 第10行：核查时间
    public String checkDate;
}
