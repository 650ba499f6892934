/*
 * Loads the table once, when the class is first used. Each non-empty line of the codetable.txt
 * resource is stored whole as one string, without being split into its parts.
 */
package nortador.data;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 车牌简称与地区代码（省份编号，同 CityData）的对照表。
 * 每个条目为“简称,代码”，在类加载时从 codetable.txt 读取。
 */
public final class CodeTable {

	/** 对照表条目 */
	public final static List entries = new ArrayList();

	static {
		try {
			// The name is resolved next to this class's package. If the resource is missing or a
			// read fails, the exception is printed and the list keeps only the lines read so far,
			// which may be none.
			InputStream input = CodeTable.class.getResourceAsStream("codetable.txt");
			BufferedReader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.length() > 0)
					entries.add(line);
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
