/*
 * Cuts a city-level name, ending in 市 or 县, out of a Chinese address. The start of the cut comes
 * from a province marker, a 州, an autonomous-region name or the address start, and any '(' is
 * removed. It returns null when no cut applies.
 */
package nortador.lbmp;

/**
 * 地址解析工具
 */
public final class RegionParser
{
	private static final String[] autonomousRegions = {
		"内蒙古", "宁夏", "广西", "新疆",  "西藏",
	};
	
	public static String extractCity(String address)
	{
		int prefixPos = -1;
		// 寻找市或者县的位置
		int startIndex = address.indexOf("市");
		if (startIndex < 0)
			startIndex = address.indexOf("县");
		else if (address.indexOf("镇") > 0 && startIndex + 1 >= address.indexOf("镇"))
			startIndex = address.indexOf("县");
		
		if (startIndex >= 0)
		{
			// 先判断是否是行政归属省
			final int countryPos = address.indexOf("省");
			int pos1, statePos;
			if (countryPos < 0)
			{
				// 没有省时，取市前面的州
				statePos = address.indexOf("州");
				if (statePos > countryPos && statePos < startIndex - 1)
					pos1 = statePos;
				else
					pos1 = countryPos;
			}
			else
			{
				pos1 = countryPos;
				statePos = -1;
			}
			
			int pos2;
			if (pos1 < 0)
			{
				// 查找自治区
				for (String region : autonomousRegions)
				{
					prefixPos = address.indexOf(region);
					if (prefixPos >= 0)
					{
						if (startIndex - region.length() > 1)
						{		
							address = address.substring(prefixPos +
									region.length());
							startIndex = startIndex - region.length() + 1;
						}
						else
							prefixPos = 0;
						final int vPos = address.indexOf("(");
						if (vPos >= 0 && vPos < startIndex - region.length())
						{
							if (vPos >= 0)
								address = address.substring(vPos + 1);
							prefixPos += vPos;
						}
						break;
					}
				}
				pos2 = 1;
			}
			else if (statePos == -1)
			{
				pos2 = address.indexOf("州", pos1);
				// With a province, a 州 counts only if it lies after 省 and ends before the
				// character just before 市. For 广东省广州市, 州 at 4 is not below 5-1, so the cut starts
				// after 省 and gives 广州市.
				if (pos2 <= pos1 || pos2 >= startIndex - 1)
					pos2 = pos1;
			}
			else
				pos2 = pos1;
			
			// pos2 of 1 marks the no-province path. For 北京市朝阳区, 市 at 2 gives substring(0, 3) =
			// 北京市. A 市 at index 0 or 1 fails pos2 < startIndex and returns null.
			if (pos2 > 0 && pos2 < startIndex)
			{
				if (pos2 == 1)
					address = address.substring(0, startIndex - prefixPos);
				else
					address = address.substring(pos2 + 1, startIndex + 1);
				address = address.replace("(", "");
				return address;
			}
		}
		return null;
	}
}
