/*
 * Holds one region's numeric code and name; both fields are public and mutable.
 */
package nortador.citydata;

/**
 * 城市数据的基本结构：省、市、县、区
 * 
 */
public final class CityItem {
	public CityItem(int code, String name) {
		this.code = code;
		this.name = name;
	}

	/** 编号 */
	public int code;

	/** 名称 */
	public String name;
}
