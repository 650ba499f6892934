package nortador.idcheck;

/**
 * 驾驶证核查结果 - 列出全部核查过的驾驶证信息
 * */
public class ui_Check_JSZ_Result extends ui_Check_XSZ_Result {

	@Override
	protected final String getTitleText()
	{
		return "驾驶证核查结果";		
	}

	@Override
	protected final void refreshPage(int page)
	{
		showWaitDlg("正在刷新，请稍等...", new JszResultDismissListener(this));
		// The page index is passed as the query mode: 0 is the verified tab, 1 is the pending tab.
		ui_IdqMain.queryResultList(page, new RefreshCallback(this));
	}

	@Override
	protected final void loadDetail(ResultRow item)
	{
		if(item != null) {
			//进入下载详细信息页面
			showWaitDlg("正在获取数据，请稍等...", null);
			// item.label is the record id and item.title the ID number shown in the row.
			ui_IdqMain.queryStatus(item.label, item.title, new CheckJszHandler(this));
		}
	}

	@Override
	protected final void deleteRecord(ResultRow delItem)
	{
		showWaitDlg("正在删除，请稍等...", null);
		// delItem.label is the record id sent for deletion.
		ui_IdqMain.deleteById(delItem.label, new DeleteRecordHandler(this, delItem));
	}
}
