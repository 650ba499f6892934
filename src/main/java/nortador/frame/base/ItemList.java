package nortador.frame.base;

import java.util.ArrayList;

/**
 * 数据项列表。以数量构造时预先填入相应个数的空项，按页逐步填写。
 */
public class ItemList extends ArrayList {
	public ItemList() {
	}

	public ItemList(int count) {
		super(Math.max(count, 0));
		for (int i = 0; i < count; i++)
			add(null);
	}
}
