/*
 * Loads province, city and county tables from a JSON resource when the class is first loaded, then
 * answers lookups between region codes and names over those static lists. The static block opens
 * the resource, and loadFromJson fills the lists and a shared name-to-code map; the other methods
 * read them. cities and cityProvinceCodes are filled together, so index k in one matches index k
 * in the other, and getProvinceName and getChildren depend on that. Codes below 100 are treated as
 * province codes and larger ones as city codes. Name keys carry a 省, 市 or 县 suffix, so the name
 * lookups retry with a suffix added.
 */
package nortador.citydata;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 城市数据读取。数据以JSON格式存放，在类加载时读取
 * 
 */
public final class CityData {

	/** 城市编号查找表 */
	private final static HashMap cityCodeByName = new HashMap();

	/** 该组数据为静态数据，所以可以公开访问，避免些写一些get操作 */
	/** 省份列表 */
	public final static List provinces = new ArrayList();

	/** 城市列表 */
	public final static List cities = new ArrayList();

	/** 城市对应的省份列表 */
	public final static List cityProvinceCodes = new ArrayList();

	/** 区域县列表 */
	public final static List counties = new ArrayList();

	/** cardcode 数据列表 */
	public final static List cardCodes = new ArrayList();

	/** 直辖市名称 */
	final static String[] directCityNames = new String[] { "北京", "天津", "上海", "重庆" };
	/** 自治区名称 */
	final static String[] autonomousRegionNames = new String[] { "新疆", "内蒙古", "西藏" };

	/**
	 * 获取城市的详细地址名称。
	 * 
	 * @param cityCode
	 *            目标城市编号
	 * @return 返回类似“广东省广州市”这样的名称
	 */
	public static String getFullName(int cityCode) {
		// Zero and negative codes return null before any list is searched.
		if (cityCode <= 0)
			return null;

		// Both lookups use the same code: a code below 100 gives the province name from each, and
		// a larger one gives the city name plus the name of the province it belongs to.
		String city = CityData.getNameByCode(cityCode);
		String province = CityData.getProvinceName(cityCode);
		// With push null no trailing text is added; formatAddress returns null when the province
		// is unknown, as for an unmatched code.
		return formatAddress(province, city, null);
	}

	/**
	 * 获取城市的名称显示，特殊处理直辖市名称的显示
	 * 
	 * @param cityCode
	 *            目标城市编号
	 * @param sep
	 *            省和市名称之间的分割符：一般为换行、空格之类
	 * @return 返回类似“北京”或“广东\n广州”的名称
	 */
	public static String getDisplayName(int cityCode, String sep) {
		// City and province come from the same code, so a province code gives two equal names and
		// lands in the direct-city branch below, which returns just the province name.
		String city = CityData.getNameByCode(cityCode);
		String province = CityData.getProvinceName(cityCode);

		String r;
		// An unknown code returns the null (or empty) name unchanged, without the separator.
		if (city == null || city.length() == 0) {
			// 找不到城市
			r = city;
		} else if (city.equals(province)) {
			// 直辖市名称
			r = province;
		} else {
			// A null separator joins the names directly, e.g. 广东 and 广州 give 广东广州; with a newline
			// they give 广东, a line break, then 广州.
			if (sep == null)
				r = province + city;
			else
				r = province + sep + city;
		}

		return r;
	}

	/**
	 * 格式化地区名称，特殊处理直辖市、自治区
	 * 
	 * @param province
	 *            所在省或自治区或直辖市
	 * @param city
	 *            所在市或所在县
	 * @param push
	 *            在末尾添加的字符串
	 * @return 格式化后的名称，省份为空时返回null
	 */
	public static String formatAddress(String province, String city, String push) {
		// A null or empty province returns null, so city and push are ignored in that case.
		if (province == null || province.length() == 0)
			return null;

		StringBuilder buffer = new StringBuilder();

		// added first records whether a prefix was written, then is reused to record whether a
		// city was written; push is appended only when it ends true.
		boolean added = false;
		// 判断是否为直辖市，加市字
		for (String name : directCityNames) {
			// Direct-controlled city names must match exactly, and the city argument is then not
			// appended at all, e.g. 北京 with any city gives 北京市 plus push.
			if (province.equals(name)) {
				buffer.append(province);
				buffer.append("市");
				added = true;
				break;
			}
		}

		if (!added) {
			// 判断是否为自治区
			for (String name : autonomousRegionNames) {
				// Autonomous regions match by substring and only the short name is written, so a
				// longer name containing 新疆 becomes just 新疆, with no 省 suffix.
				if (province.indexOf(name) >= 0) {
					buffer.append(name);
					added = true;
					break;
				}
			}

			if (!added) {
				// 普通省
				buffer.append(province);
				// Any other non-empty province gets 省 appended as given, so 广东 gives 广东省.
				buffer.append("省");
			}

			if (city != null && city.length() > 0) {
				buffer.append(city);
				// 市 is added only when the city does not already end with it, so 广州 and 广州市 both
				// give 广州市.
				if (city.lastIndexOf("市") != city.length() - 1) {
					// 末尾没有市字，则加上市字
					buffer.append("市");
				}

				added = true;
			} else {
				// Without a city the province prefix is still returned, but push is skipped.
				added = false;
			}
		}

		if (added && push != null) {
			buffer.append(push);
		}

		return buffer.toString();
	}

	/**
	 * 返回某级地区下的所有地区名称
	 * 
	 * @param cityCode
	 *            查询的地区编号
	 * @param level
	 *            输入的地区编号所在的级别：0表示省级编号（返回下属城市），1表示城市编号（返回区县），-1表示自动判断
	 * @return 返回该地区下级的名称列表。如果给出的编号小于0或没有下级，则返回空的列表
	 */
	public static List getChildNames(int cityCode, int level) {
		// Every early exit returns a fresh list, so callers may change it.
		List r = new ArrayList();

		// Negative codes give an empty list; zero passes on to getChildren, which then returns the
		// province list whatever level is.
		if (cityCode < 0)
			return r;

		// The local name shadows the static cities field; it holds whatever getChildren returns,
		// which can be the shared provinces list.
		List cities = getChildren(cityCode, level);
		if (cities == null || cities.size() == 0)
			return r;

		for (CityItem city : (List<CityItem>) cities) {
			r.add(city.name);
		}

		return r;
	}

	/**
	 * 获取某个城市下级的名称列表
	 * 
	 * @param cityName
	 *            城市名称，如“广州市”或“广州”
	 */
	public static List getChildNames(String cityName) {
		// lookupCityCode gives 0 for an empty name, which makes getChildren return all provinces,
		// and -1 when not found, which gives an empty list; a found code is searched at level 1
		// even if the name matched a province key.
		return getChildNames(lookupCityCode(cityName), 1);
	}

	/**
	 * 加载省、市、区县数据
	 * 
	 * @param reader
	 *            该流由调用方关闭
	 */
	private static boolean loadFromJson(BufferedReader reader) {
		// The whole stream is collected into one string before anything is parsed.
		char buffer[] = new char[8192];
		StringBuilder builder = new StringBuilder();

		try {
			int count;
			do {
				// The loop ends only at end of stream; a short read does not stop it.
				count = reader.read(buffer);
				if (count < 0)
					break;

				builder.append(buffer, 0, count);
			} while (true);
		} catch (IOException e) {
			e.printStackTrace();
			// A read failure returns false before any list is touched.
			return false;
		}

		try {
			// Parse errors and missing nodes such as citys or countys throw inside this try and
			// end in the catch with false; entries added before the failure stay in the lists.
			JSONObject root = JSONObject.parseObject(builder.toString());
			if (root == null)
				return false;

			JSONObject provincesNode = root.getJSONObject("provinces");
			if (provincesNode == null)
				return false;

			// Province items are arrays whose index 0 is the code and index 2 the name.
			JSONArray items = provincesNode.getJSONArray("items");
			int size = items.size();
			for (int index = 0; index < size; index++) {
				JSONArray item = items.getJSONArray(index);
				provinces.add(new CityItem(item.getIntValue(0), item.getString(2)));
				// 加入省份查找表，在名称后加省
				cityCodeByName.put(item.getString(2) + "省", item.getIntValue(0));
			}

			JSONArray citysItems = root.getJSONObject("citys").getJSONArray("items");
			size = citysItems.size();
			for (int index = 0; index < size; index++) {
				JSONArray item = citysItems.getJSONArray(index);
				// City items use index 0 for the code, index 1 for the stored value that
				// getProvinceName and getChildren divide by 100, and index 2 for the name; these
				// two adds must stay together to keep the parallel lists aligned.
				cities.add(new CityItem(item.getIntValue(0), item.getString(2)));
				cityProvinceCodes.add(item.getIntValue(1));

				// 加入市查找表，在名称后加市字
				cityCodeByName.put(item.getString(2) + "市", item.getIntValue(0));
			}

			JSONArray countysItems = root.getJSONObject("countys").getJSONArray("items");
			size = countysItems.size();
			for (int index = 0; index < size; index++) {
				JSONArray item = countysItems.getJSONArray(index);
				// County items use index 0 for the code and index 1 for the name; all three tables
				// share one map, so a later entry with the same suffixed key replaces the earlier
				// code.
				counties.add(new CityItem(item.getIntValue(0), item.getString(1)));
				// 加入区县查找表，在名称后加县
				cityCodeByName.put(item.getString(1) + "县", item.getIntValue(0));
			}

			// cardcode is optional: without it cardCodes stays empty and loading still succeeds.
			JSONArray carditems = root.getJSONArray("cardcode");
			if (carditems != null) {
				size = carditems.size();
				for (int index = 0; index < size; index++) {
					cardCodes.add(carditems.getString(index));
				}
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
	
	/**
	 * 获取所有省份名称
	 */
	public static String[] getProvinceNames() {
		// Names come out in file order, one per province entry.
		String[] pro = new String[provinces.size()];
		for (int i = 0; i < provinces.size(); i++) {
			pro[i] = ((CityItem) provinces.get(i)).name;
		}
		return pro;
	}

	/**
	 * 获取默认城市，目前总是返回null
	 */
	public static String getDefaultCity() {
		return null;
	}

	/**
	 * 查找省或市的数据条目
	 * 
	 * @param code
	 *            目标省或市编号
	 * @return 对应的条目，如果找不到则返回空
	 */
	public static CityItem findEntry(int code) {
		// Codes below 100, zero and negatives included, search only provinces, and the rest search
		// only cities, so county codes are never found here; the first match wins.
		if (code < 100) {
			// 在省份中查找
			for (int k = 0; k < provinces.size(); k++) {
				if (((CityItem) provinces.get(k)).code == code)
					return (CityItem) provinces.get(k);
			}
		} else {
			for (int k = 0; k < cities.size(); k++) {
				if (((CityItem) cities.get(k)).code == code)
					return (CityItem) cities.get(k);
			}
		}

		return null;
	}

	/**
	 * 返回某个市名称的编号
	 * 
	 * @param cityName
	 *            城市名称，如“广州市”、“广州”等，找不到时会加上市字再查找
	 * @return 返回对应的市编号；名称为空返回0，找不到返回-1
	 */
	public static int lookupCityCode(String cityName) {
		// Empty input gives 0, kept apart from -1 for a name that is not found.
		if (cityName == null || cityName.length() == 0)
			return 0;

		// 直接先在所有列表查找一遍，省市用同一个数据表
		Integer r = (Integer) cityCodeByName.get(cityName);
		// Keys were stored with a suffix, so a bare name such as 广州 matches only on the 市 retry,
		// while a name already ending in 省 or 县 matches first and returns that province or county
		// code.
		if (r == null)
			r = (Integer) cityCodeByName.get(cityName + "市");

		if (r == null) {
			return -1;
		}

		return r.intValue();
	}

	/**
	 * 返回某个省名称的编号
	 * 
	 * @param provinceName
	 *            省名称，如“广东省”、“广东”等，找不到时会加上省字再查找
	 * @return 返回对应的省编号；名称为空返回0，找不到返回-1
	 */
	public static int lookupProvinceCode(String provinceName) {
		if (provinceName == null || provinceName.length() == 0)
			return 0;

		// Same two-step lookup as lookupCityCode but retrying with 省; since the map is shared, a
		// name like 广州市 returns a city code here.
		Integer r = (Integer) cityCodeByName.get(provinceName);
		if (r == null)
			r = (Integer) cityCodeByName.get(provinceName + "省");

		if (r == null) {
			return -1;
		}

		return r.intValue();
	}

	/**
	 * 获取省或市的名称
	 * 
	 */
	public static String getNameByCode(int code) {
		// Goes through findEntry, so county codes give null.
		CityItem item = findEntry(code);
		if (item != null) {
			return item.name;
		}

		return null;
	}

	/**
	 * 加载默认的城市数据
	 */
	static {
		// Runs once, when the class is initialised, after the static fields above are created;
		// loadFromJson needs those lists to exist, so this block must stay below their
		// declarations.
		long start = System.currentTimeMillis();
		boolean ok = false;

		BufferedReader reader = openDataResource("citydata.data");
		// A missing resource only prints a message; the lists stay empty, so lookups later return
		// null, -1 or empty lists.
		if (reader == null) {
			String message ="找不到默认的城市数据。请手动调用initData方法加载。";
			System.out.println(message);
		} else {
			if (reader != null) {
				ok = loadFromJson(reader);
			}

			try {
				// The reader is closed here because loadFromJson leaves closing to its caller.
				reader.close();
			} catch (IOException e) {
				// 无关紧要
				e.printStackTrace();
			}

			System.out.println(String.format("加载城市数据用时 %d ms", System.currentTimeMillis() - start));
			// Failure is only printed; whatever loadFromJson added before failing stays in the
			// lists.
			if (!ok) {
				String message = "加载城市数据失败";
				System.out.println(message);
			}
		}
	}

	/**
	 * 从类路径打开数据资源，依次在根目录和assets目录下查找
	 * 
	 * @param name
	 *            资源文件名
	 * @return 找不到或打开失败时返回null
	 */
	private static BufferedReader openDataResource(String name) {
		BufferedReader reader = null;
		try {
			// Absolute class-path names are used: the root first, then /assets/.
			InputStream input = CityData.class.getResourceAsStream("/" + name);
			if (input == null) {
				// 根目录下找不到时到assets目录下查找
				input = CityData.class.getResourceAsStream("/assets/" + name);
			}

			if (input == null) {
				return null;
			}

			// The resource is decoded as UTF-8; any exception here gives null, just as a missing
			// resource does.
			reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			reader = null;
		}

		return reader;
	}

	/**
	 * 获取所属省份，如果本身为省级，则返回本身名称
	 * 
	 * @param code
	 *            省或市编号
	 * @return 如果找不到，则返回空（null）
	 */
	public static String getProvinceName(int code) {
		CityItem item;

		// A province code returns its own name.
		if (code < 100) {
			// 找省编号为条件
			for (int k = 0; k < provinces.size(); k++) {
				if (((CityItem) provinces.get(k)).code == code)
					return ((CityItem) provinces.get(k)).name;
			}
		} else {
			// 找市编号为条件
			for (int k = 0; k < cities.size(); k++) {
				if (((CityItem) cities.get(k)).code == code) {
					// The stored value divided by 100 is the province code, e.g. a stored 4401
					// gives 44; only the first city with a matching code is used.
					code = ((Integer) cityProvinceCodes.get(k)).intValue() / 100;

					// 查找对应的省
					for (Iterator it = provinces.iterator(); it.hasNext();) {
						item = (CityItem) it.next();
						if (item.code == code)
							return item.name;
					}

					// If no province has that code, the search stops and null is returned without
					// checking later cities.
					break;
				}
			}
		}

		return null;
	}

	/**
	 * 获取某个地区的下级列表；编号小于等于0时返回省份列表
	 * 
	 * @param level
	 *            指定cityCode中该编号在哪一级，0表示省份，1表示城市，2表示片区，-1表示自动判断
	 * @return 返回下级的链表
	 */
	public static List getChildren(int cityCode, int level) {
		// Zero or negative codes return the shared provinces list itself, so changing the result
		// changes the data every lookup uses.
		if (cityCode <= 0)
			return provinces;

		List r = new ArrayList();

		if (level == -1) {
			// The automatic level follows the split in findEntry: 44 becomes level 0 and 4401
			// level 1.
			level = cityCode < 100 ? 0 : 1;
		}

		if (level == 2) {
			// 片区编号无下级数据
			return r;
		}

		// Any level other than 0, 1 or 2 after this point falls through to the empty list.
		if (level == 1) {
			// 城市编号为条件，在区县表中查找
			CityItem city;
			// Keeps each county entry whose own code equals cityCode.
			for (int k = 0; k < counties.size(); k++) {
				city = (CityItem) counties.get(k);
				if (city.code == cityCode)
					r.add(city);
			}
		} else if (level == 0) {
			// 省份编号为条件，在城市表中查找
			CityItem city;
			int code;
			// Walks cityProvinceCodes and reads cities at the same index, relying on both lists
			// having been filled in step.
			for (int k = 0; k < cityProvinceCodes.size(); k++) {
				city = (CityItem) cities.get(k);
				code = ((Integer) cityProvinceCodes.get(k)).intValue();

				// 除以100得到省份编号；相同则加入到结果链表
				if (code / 100 == cityCode)
					r.add(city);
			}
		}

		return r;
	}

	/**
	 * 获取地区编号
	 * 
	 * @param parent
	 *            上级地区编号，小于等于0表示在所有地区查找
	 * @param name
	 *            该地区本身名称或上级地区下名称
	 * @return 返回名称对应的地区编号
	 */
	public static int getCodeByName(int parent, String name) {
		// A non-positive parent searches the whole name map, with the 县 and 区 retries of
		// lookupCountyCode.
		if (parent <= 0)
			return lookupCountyCode(name);

		// 查找出下级列表
		List nodes = getChildren(parent, -1);
		if (nodes == null) {
			// 暂无下级可供查找，直接在所有地区查找一次
			return lookupCountyCode(name);
		}

		// 在上级地区的下级列表中按名称查找
		for (int k = 0; k < nodes.size(); k++) {
			// Names must match exactly here; suffix variants are tried only by the map fallback
			// below.
			if (((CityItem) nodes.get(k)).name.equals(name)) {
				return ((CityItem) nodes.get(k)).code;
			}
		}

		// 未找到，则去查找表中查找
		return lookupCountyCode(name);
	}

	/**
	 * 返回某个市、县、区名称的编号
	 * 
	 * @param cityName
	 *            地区名称，找不到时会依次加上县、区字再查找
	 * @return 返回对应的编号；名称为空返回0，找不到返回-1
	 */
	private static int lookupCountyCode(String cityName) {
		if (cityName == null || cityName.length() == 0)
			return 0;

		// 直接先在所有列表查找一遍，省市用同一个数据表
		Integer r = (Integer) cityCodeByName.get(cityName);
		// The raw name is tried first, so a key such as 广州市 returns a city code; otherwise 县 and
		// then 区 are appended, and -1 means all three missed.
		if (r == null)
			r = (Integer) cityCodeByName.get(cityName + "县");

		if (r == null)
			r = (Integer) cityCodeByName.get(cityName + "区");

		if (r == null) {
			return -1;
		}

		return r.intValue();
	}
}
