/*
 * News screen for legal and policy content with three tabs, each given its own category id through
 * setDescription. The first page of tab 0 loads at once, and tab headers use the larger text size.
 */
package nortador.extservice;

import nortador.frame.util.ResUtils;

/**
 * 法律法规
 */
public class ui_Policy extends ui_News
{

	@Override
	protected final String getPageTitle()
	{
		return "法律法规";
	}

	@Override
	protected final String getDetailTitle()
	{
		return "资讯内容";
	}

	@Override
	protected final void loadPageMenu()
	{
		addPage("法律法规", contentLayoutId).setDescription("134283264");
		addPage("地方理政", contentLayoutId).setDescription("134414336");
		addPage("交通运输", contentLayoutId).setDescription("134676480");
		addOK();
		loadPage(0, 1);
	}

	@Override
	protected int getPageHeadFontSize()
	{
		return this.getResourcesValue(ResUtils.getResourceId(this,
			"dimen", "LargerTextSize"));
	}
}
