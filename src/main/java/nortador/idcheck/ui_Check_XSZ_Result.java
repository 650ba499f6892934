/*
 * Tabbed result screen with two list pages, verified at index 0 and pending at index 1. Each
 * page's adapter starts out pointing at a static list shared by every instance. A tab loads its
 * data once through loadPageIfEmpty, at creation for tab 0 and on first selection for tab 1.
 * refreshPage, loadDetail, deleteRecord and getTitleText are hooks that ui_Check_JSZ_Result
 * overrides to reuse this screen for driver licences.
 */
package nortador.idcheck;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

import nortador.frame.util.ResUtils;
import nortador.ui.YxdActivityGroup;

/**
 * 行驶证核查结果 - 列出全部核查过的行驶证信息
 * */
public class ui_Check_XSZ_Result extends YxdActivityGroup {

	// 已核查的选项
	private static ArrayList verifiedRecords = new ArrayList(0);
	// 待核查的选项
	private static ArrayList pendingRecords = new ArrayList(0);

	// “刷新”按钮
	protected Button refreshButton;
	// 已核查结果适配器
	protected ItemAdapter verifiedAdapter;
	// 已核查列表页面
	private View verifiedView;
	// 已核查列表控件
	private ListView verifiedList;
	// 待核查结果适配器
	protected ItemAdapter pendingAdapter;
	// 待核查列表页面
	private View pendingView;
	// 待核查列表控件
	private ListView pendingList;

	@Override
	public int getContentView()
	{
		return ResUtils.getResourceId(this, "layout", "ui_idq_check_result");
	}

	@Override
	protected void doPageSelected(int pageIndex)
	{
		super.doPageSelected(pageIndex);
		// Runs after the base class has handled the selection, so a first visit to a tab triggers
		// its one automatic load.
		loadPageIfEmpty(pageIndex);
	}

	// 读取第一页的数据
	// 只在页签被第一次点击的时候加载
	private void loadPageIfEmpty(int pageIndex)
	{
		// selectedIndex serves as a once-only flag. The first pass raises it from 0 to 1, so later
		// selections of the same tab never reload, even if the list is still empty. A manual
		// refresh is then needed.
		if (pageIndex == 0 && verifiedRecords.size() == 0 && verifiedAdapter.selectedIndex == 0) {
			// 只要第一次选中就调页面事件就行了
			verifiedAdapter.selectedIndex++;
			// 去调刷新方法
			refreshPage(pageIndex);
		}
		else if (pageIndex == 1 && pendingRecords.size() == 0 && pendingAdapter.selectedIndex == 0) {
			pendingAdapter.selectedIndex++;
			refreshPage(pageIndex);
		}
	}

	// 函数：获取页眉文本
	// 使用返回值来实现自定义页眉
	protected String getTitleText()
	{
		return "行驶证核查结果";		
	}

	// 函数：响应“刷新”事件
	// participant - 要刷新的成员对象。0-已核查选项；1-待核查选项。
	protected void refreshPage(int participant)
	{
		// 禁用刷新按钮
		refreshButton.setEnabled(false);

		// 显示具有定制行为的等待框
		showWaitDlg("正在刷新，请稍等...", new ResultDismissListener(this));

		// 调用其它模块的异步访问函数
		// 以主窗体作为回调参数，以读取返回数据
		ui_IdqMain.queryResultById(participant, new ResultRefreshCallback(this));
	}

	// 函数：查看选定项目的具体内容
	// item - 要显示具体内容的选定项目
	protected void loadDetail(ResultRow item)
	{
		// A null row is ignored, so no wait dialog is shown for it.
		if(item != null) {
			//进入下载详细信息页面
			showWaitDlg("正在获取数据，请稍等...", null);
			// item.label is the record id and item.title the plate number.
			ui_IdqMain.queryRecordByCar(item.label, item.title, new ResultQueryCallback(this));
		}
	}

	// 函数：删除选定的项目
	// delItem - 要删除的项目
	protected void deleteRecord(ResultRow delItem)
	{
		// 显示一个等待框，防止用户在数据返回之前点击到其它位置
		showWaitDlg("正在删除，请稍等...", null);

		// 异步调用删除方法
		ui_IdqMain.deleteCarById(delItem.label, new ResultDeleteCallback(this, delItem));
	}

	// 函数：确认删除选定的项目
	// item - 要删除的选项
	protected final void confirmDelete(ResultRow item)
	{
		if (item != null) {
			// The dialog title and message both use item.title. The positive button hands the item
			// to ResultRemoveClickListener, while the negative button only closes the dialog.
			new AlertDialog.Builder(this)
				.setTitle("删除 " + item.title)
				.setMessage("确定删除“" + item.title + "”吗?")
				.setPositiveButton("删除", new ResultRemoveClickListener(this, item))
				.setNegativeButton("取消", null)
				.create()
				.show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		refreshButton = (Button)ResUtils.findViewByName(this, "btnRefresh");
		refreshButton.setOnClickListener(new ResultClickListener(this));

		// Uses the overridable getTitleText, so the subclass shows its own heading.
		setTitle(getTitleText());
		this.setNoDataHintVisible(false);

		// 已下核查结果
		verifiedView = // 已核查结果页面
			ResUtils.inflateLayoutByName(inflater, "ui_idq_listview");
		// 不显示标题
		ResUtils.findChildViewByName(verifiedView, "layTitle").setVisibility(View.GONE);
		// 已核查结果数据适配器
		verifiedAdapter = new ItemAdapter(ui_Check_XSZ_Result.this);
		// The adapter takes the static list object itself, not a copy.
		verifiedAdapter.items = verifiedRecords;
		// 已核查结果列表控件
		verifiedList = (ListView)ResUtils.findChildViewByName(verifiedView, "listview");
		verifiedList.setAdapter(verifiedAdapter);
		verifiedList.setOnItemClickListener(new ResultItemClickListener(ui_Check_XSZ_Result.this));
		// 添加“已核查”页面
		super.addPage("已核查", verifiedView);

		// 待核查选项
		pendingView = ResUtils.inflateLayoutByName(inflater, "ui_idq_listview");
		ResUtils.findChildViewByName(pendingView, "layTitle").setVisibility(View.GONE);

		pendingAdapter = new ItemAdapter(ui_Check_XSZ_Result.this);
		pendingAdapter.items = pendingRecords;
		pendingList = (ListView)ResUtils.findChildViewByName(pendingView, "listview");
		pendingList.setAdapter(pendingAdapter);
		// The pending list uses a different item-click listener from the verified list.
		pendingList.setOnItemClickListener(new ResultSecondItemClickListener(ui_Check_XSZ_Result.this));
		// 添加“待核查”页面
		super.addPage("待核查", pendingView);

		// 显示标签页
		super.addOK();
		initImageView();
		// 加载“已核查”数据
		loadPageIfEmpty(0);
	}

	@Override
	public boolean onClickTab(nortador.ui.YxdActivityGroup.YxdPageTabItem tabItem, int pageIndex)
	{
		return false;
	}
}
