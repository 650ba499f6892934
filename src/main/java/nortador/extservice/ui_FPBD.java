/*
 * News screen variant with fixed page and detail titles and two pages, each given a numeric
 * description string. After adding the pages and the OK control it calls loadPage(0, 1), and it
 * sizes page heads from the LargerTextSize dimension.
 */
package nortador.extservice;

/**
 * 防诈宝典
 */
public class ui_FPBD extends ui_News {
    @Override
    protected final String getPageTitle() { return "防骗宝典"; }

    @Override
    protected final String getDetailTitle() { return "资讯内容"; }

    @Override
    protected final void loadPageMenu() {
        addPage("欺诈案例", contentLayoutId).setDescription("620822528");
        addPage("防范措施", contentLayoutId).setDescription("620888064");
        addOK();
        loadPage(0, 1);
    }

    @Override
    protected int getPageHeadFontSize() {
        return getResourcesValue(nortador.frame.util.ResUtils.getResourceId(this, "dimen", "LargerTextSize"));
    }
}
