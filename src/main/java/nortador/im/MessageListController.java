/*
 * Connects the chat session list to its ListView and maps user types to chat screens. bind creates
 * the adapter and installs the tap and long-press listeners, and those listeners use this
 * controller's context. refresh redraws the adapter only after bind has run. chatActivityFor turns
 * a UserType into a switch case through a lazily built ordinal table.
 */
package nortador.im;

import android.content.Context;
import android.widget.ListView;

/**
 * 聊天消息列表控制器
 *
 */
public final class MessageListController {

	protected MessageListAdapter adapter;

	protected int mode;

	protected Context context;

	protected ListView listView;

	public MessageListController(Context context, ListView listView, int mode) {
		this.listView = listView;
		this.context = context;
		this.mode = mode;
	}

	/**
	 * 获取与用户交互的Activity
	 *
	 * @param type
	 *            用户类型
	 * @return 用户交互界面
	 */
	public static Class chatActivityFor(UserType type) {
		Class chatClass;
		// E.g. ut_Gps maps to case 3 and gets ui_Chat_SysMsg. ut_User maps to 2 and falls to
		// ui_Chat, as does any unmapped type whose entry stays 0.
		switch (typeSwitchTable()[type.ordinal()]) {
		case 1:
		case 3:
		case 4:
		case 5:
		case 6:
			chatClass = ui_Chat_SysMsg.class;
			break;
		default:
			chatClass = ui_Chat.class;
		}
		return chatClass;
	}

	public final void bind() {
		this.adapter = new MessageListAdapter(this, context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setOnItemLongClickListener(new ItemLongClickListener(this));
	}

	/**
	 * Before bind, only the list view is invalidated.
	 */
	public final void refresh() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
		if (listView != null)
			listView.invalidate();
	}

	// 用户类型到 switch 分支编号的映射表，首次使用时创建
	private static int[] typeSwitchTable() {
		final int[] table = typeOrdinalMap;
		if (table != null) {
			return table;
		}
		// The table is sized to every UserType constant, so any ordinal indexes it. Each
		// NoSuchFieldError catch lets a constant that is absent at runtime leave its slot at 0
		// instead of failing the whole table.
		int[] tempSwitchesTable = new int[UserType.values().length];
		try {
			tempSwitchesTable[UserType.ut_GoodsInfo.ordinal()] = 5;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			tempSwitchesTable[UserType.ut_Gps.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			tempSwitchesTable[UserType.ut_ReqGoods.ordinal()] = 4;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			tempSwitchesTable[UserType.ut_System.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			tempSwitchesTable[UserType.ut_TempInfo.ordinal()] = 6;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			tempSwitchesTable[UserType.ut_User.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}
		// The table is kept in a static field, so later calls return the same array.
		typeOrdinalMap = tempSwitchesTable;
		return tempSwitchesTable;
	}

	private static int[] typeOrdinalMap = null;
}
