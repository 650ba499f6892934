/*
 * Thin wrapper whose methods forward straight to the public items list, so that list's index rules
 * and exceptions apply unchanged.
 */
package nortador.frame.base;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据项列表，数据保存在 items 中。以数量构造时预先填入相应个数的空项，按页逐步填写。
 */
public class ItemList {
	public List items = new ArrayList();

	public ItemList() {
	}

	/**
	 * Example: new ItemList(3) holds three nulls, so set(0) to set(2) work before any data
	 * arrives, while set(3) throws.
	 */
	public ItemList(int count) {
		for (int i = 0; i < count; i++)
			items.add(null);
	}

	public int size() {
		return items.size();
	}

	public Object get(int index) {
		return items.get(index);
	}

	public Object set(int index, Object item) {
		return items.set(index, item);
	}

	public Object remove(int index) {
		return items.remove(index);
	}

	public void clear() {
		items.clear();
	}
}
