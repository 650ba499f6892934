/*
 * Shows a job page with two tabs, job seekers and job offers, and loads page 1 of the first tab.
 */
package nortador.extservice;

public class ui_JOB extends ui_SellingCars
{
	// 获取页面标题
	@Override
	protected final String getPageTitle()
	{
		return "求职招聘";
	}

	// 加载频道菜单
	@Override
	protected final void loadPageMenu()
	{
		addPage("求职信息", contentLayoutId).setDescription("4");
		addPage("招聘信息", contentLayoutId).setDescription("5");
		addOK();

		loadPage(0, 1);
	}
}
