/*
 * Abstract base activity that shows a web page in a WebView, with a bottom bar of back, forward
 * and refresh buttons, a progress bar and a menu button that share the same screen slot. onCreate
 * finds the views by name, applies the text size, installs a WebViewClient and then calls initUI,
 * which wires the buttons and loads the "url" intent extra. Each load made through openUrl or
 * refresh hides the menu button and shows the progress bar. pageInited reverses that when the page
 * finishes, then sets the title and button states. Subclasses supply the popup layout ids and may
 * add menu items or change link handling.
 */
package nortador.ui.ex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;
import nortador.frame.util.ResUtils;
import nortador.ui.YxdActivity;
import nortador.ui.YxdAlertDialog;
import nortador.ui.ex.YxdDownListDialog.YxdFuncMenuList;
import nortador.ui.ex.YxdDownListDialog.YxdFuncMenuList.ListItem;

/**
 * 简单Web浏览基类
 * 
 */
public abstract class YxdWebBrowse extends YxdActivity implements DownloadListener {

	/** 布局文件定义的按钮等元素 */
	public Button btn_back,btn_forward,btn_refresh;
	/** Web容器 */
	public WebView web;
	/** 布局中设置的底条容器 */
	public RelativeLayout layBottom;
	/** 页面如果没有正常标题，需要设置 */
	private String title;
	/** 进度条 */
	public ProgressBar progressBar;
	/** 功能 */
	public ImageView btnDown;
	
	
	private WebSettings settings;
	

	/**
	 * Maps a font-size index 0–5 to a text-zoom percentage in the same order as the labels in
	 * adjustFontSize, so index 3 gives 125; any other index falls back to 100.
	 */
	private int getTextSize(int aIdx){
		int zoom = 100;
		switch(aIdx){
		case 0:
			zoom = 50;
			break;
		case 1:
			zoom = 75;
			break;
		case 2:
			zoom = 100;
			break;
		case 3:
			zoom = 125;
			break;
		case 4:
			zoom = 150;
			break;		
		case 5:
			zoom = 200;
			break;		
		default:
			break;
		}
		return zoom;
	}
	/**
	 * Maps the same index to the coarse TextSize enum used below API 14; indexes 2 and 3 both give
	 * NORMAL, and an unknown index also stays NORMAL.
	 */
	private TextSize getTextSizeAsType(int aIdx){
		TextSize textSize = TextSize.NORMAL;
		switch(aIdx){
		case 0:
			textSize = TextSize.SMALLEST;
			break;
		case 1:
			textSize = TextSize.SMALLER;
			break;
		case 2:
			textSize = TextSize.NORMAL;
			break;
		case 3:
			textSize = TextSize.NORMAL;
			break;
		case 4:
			textSize = TextSize.LARGER;
			break;		
		case 5:
			textSize = TextSize.LARGEST;
			break;		
		}
		return textSize;
	}

	//外部调用打开网页的固定方法
	public static void openURL(Context aContext, Intent aIntent, String aUrl,String aTitle, TextSize aTxtSize) {
		// A null intent starts nothing; the text size is sent as the enum ordinal, which onCreate
		// turns back into an enum through TextSize.values().
		if (aIntent != null) {
			aIntent.putExtra("url", aUrl);
			if (!TextUtils.isEmpty(aTitle)) {
				aIntent.putExtra("title", aTitle);
			}
			if(aTxtSize != null){
				aIntent.putExtra("textsize", aTxtSize.ordinal());
			}
			aContext.startActivity(aIntent);
		}
	}
	
	/** 默认字体大小索引 */
	public static int WebBrowseTextSize = 3;
	/**
	 * 设置字体大小
	 * @param aIdx
	 */
	final void setTextSize(int aIdx){
		// Needs settings, which is set in onCreate before the first call.
		if(Build.VERSION.SDK_INT >= 14){
			settings.setTextZoom(getTextSize(aIdx));
		}else{
			settings.setTextSize(getTextSizeAsType(aIdx));
		}
	}
	/**
	 * 显示一段菜单
	 */
	final void showMenu(){
		// The popup is anchored on btnDown, and its items come from onInitMenuItem, so subclass
		// overrides change what it lists.
		YxdDownListDialog menu = new YxdDownListDialog(this);
		menu.showList(btnDown, getLayDownPopupResID(), getLayDownPopupIconResID(), new YxdDownListDialog.OnInitMenuItem() {
			
			@Override
			public void onInitItem(Context context,YxdDownListDialog.YxdFuncMenuList menu) {
				onInitMenuItem(context,menu);
			}
		}, null);
	}
	
	/**
	 * 简单Web浏览用的下拉菜单的布局
	 * @return
	 */
	protected abstract int getLayDownPopupResID();
	/**
	 * 简单Web浏览用的下拉菜单之按钮ICon图片的布局
	 * @return
	 */
	protected abstract int getLayDownPopupIconResID();
	
	public void adjustFontSize() {
		final String[] items = {"50%", "75%", "100%",
                "125%", "150%", "200%"};
		this.showSelDialog("设置字体大小", items,new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the position in items, matching the getTextSize index; saving it in the
				// static field makes pages opened later start at this size.
				setTextSize(which);
				WebBrowseTextSize = which;
			}
		});
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent aEvent) {
		boolean result = false;
		// Only the menu key's down event is consumed; its up event and every other key go to the
		// normal handling.
		if ((aEvent.getKeyCode() == KeyEvent.KEYCODE_MENU) && aEvent.getAction() == KeyEvent.ACTION_DOWN){
			showMenu();
			result = true;
		}else{
			result = super.dispatchKeyEvent(aEvent);
		}
		return result;
	}
	/**
	 * 用来自己设置一下菜单上的按钮，这个要扩展的话，可以重载
	 * @param aContext
	 * @param aMenu 菜单项目布局
	 */
	protected void onInitMenuItem(Context aContext, YxdFuncMenuList aMenu) {

		aMenu.addItem(new ListItem("调整字体", ResUtils.getResourceId(this, "drawable", "ofm_font_icon"),//
				new Callback() {
					@Override
					public void exec(Object aData) {
						adjustFontSize();
					}
				}));
	}
	/** 根据WebView状态更新按钮 */
	public void updateUI(){
		if(web != null){
			// Back and forward follow the WebView history; refresh is enabled again here after
			// openUrl or the refresh button turned it off.
			btn_back.setEnabled(web.canGoBack());
			btn_forward.setEnabled(web.canGoForward());
			btn_refresh.setEnabled(true);
		}
	}
	
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	private String murl;
	
	//界面的初始化，如果要处理界面与数据的联动，可以重载此函数
	protected void initUI(){

		layBottom.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				web.goBack();
			}
		});
		btn_forward.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				web.goForward();
			}
		});
		btn_refresh.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Hides the menu button and shows the progress bar until onPageFinished calls
				// pageInited, which swaps them back.
				btnDown.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				btn_refresh.setEnabled(false);
				web.reload();
			}
		});
		updateUI();		
		//获取url和title
        Intent intent = getIntent();
        murl = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        setTitle(title);
        if (murl!=null && murl.length()!=0){
        	openUrl(murl);
        }else{//如果没有url，就必须等用户打开了
        	progressBar.setVisibility(View.GONE);
        	btnDown.setVisibility(View.VISIBLE);
        }
	}

    @SuppressLint("SetJavaScriptEnabled")
	@Override
    public void onCreate(Bundle bundle) {
    	super.onCreate(bundle);
    	// tvName is optional; tapping it shows the current title in a toast, which helps when the
    	// title is cut off.
    	View view = ResUtils.findViewByName(this, "tvName");
    	if(view!=null){
	    	view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CommonUtils.showToast(YxdWebBrowse.this, getTitle().toString());
				}
			});
    	}
    	btnDown = (ImageView)ResUtils.findViewByName(this, "btnDown");
    	progressBar = (ProgressBar)ResUtils.findViewByName(this, "progressBar");
    	btn_back = (Button)ResUtils.findViewByName(this, "btn_back");
    	btn_forward = (Button)ResUtils.findViewByName(this, "btn_forward");
    	btn_refresh = (Button)ResUtils.findViewByName(this, "btn_refresh");
    	layBottom = (RelativeLayout)ResUtils.findViewByName(this, "layBottom");
    	
    	web = (WebView)ResUtils.findViewByName(this, "webView");
    	settings = web.getSettings();

        web.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);//滚动条风格，为边框覆盖
        web.setDownloadListener(this);//设置下载监听器
        settings.setJavaScriptEnabled(true);
        //按Intent中传入的字号设置，没有则用默认字号
        int w = getIntent().getIntExtra("textsize", -1);
        if(w<0){
        	setTextSize(WebBrowseTextSize);
        }else if(w<TextSize.values().length){
        	settings.setTextSize(TextSize.values()[w]);
        }
        web.setWebViewClient(new WebViewClient(){
        	
			@Override
			public void onPageFinished(WebView view, String url) {
				pageInited(view, url, null);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean result = false;
		    	if(url!=null){
		    		//tel:
		    		int idx = url.indexOf("tel:");
		    		if(idx>=0){
		    			idx +=4;//tel:
		    			final String tel = url.substring(idx);
		    			new YxdAlertDialog.Builder(YxdWebBrowse.this).setItems(new CharSequence[]{tel}, new android.content.DialogInterface.OnClickListener() {
		    				
		    				@Override
		    				public void onClick(DialogInterface dialog, int which) {
		    					CommonUtils.dialPhone(YxdWebBrowse.this, tel);
		    				}
		    			}).setTitle("拨打电话").show();
		    			result = true;
		    		}else{
		    			// Other links are handled by overrideUrlLoading, which subclasses can
		    			// override.
		    			result = YxdWebBrowse.this.overrideUrlLoading(view, url);
		    		}
		    	}
				return result;
			}
        });
		btnDown.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showMenu();
			}
		});
        
        this.initUI();
    }

	public void pageInited(WebView view, String url, String favicon) {
		progressBar.setVisibility(View.GONE);
		btnDown.setVisibility(View.VISIBLE);
		// The title from the intent is used only while there is no back history and it is not
		// empty; after any navigation the page's own title is shown.
		if(!web.canGoBack()&&!TextUtils.isEmpty(title)){
			setTitle(title);
		}else{
			setTitle(view.getTitle());
		}
		updateUI();
	}
    
    /**
     * 支持使用外部浏览器下载文件
     */
    public void onDownloadStart(String url, String userAgent,String contentDisposition, String mimetype,long contentLength) {
        // The download is handed to whatever app handles ACTION_VIEW for the URL; the other
        // arguments are not used.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }    
    //处理 URL 加载, view - 当前WebView对象 url - 新加载的URL
    public boolean overrideUrlLoading(WebView view, String url) {
    	// By default every link is loaded in this WebView through openUrl, so the progress bar is
    	// shown; returning true stops the WebView from also loading it itself.
    	boolean result = true;
    	openUrl(url);
        return result;
    }
    
    public void openUrl(String url){
    	// A null URL leaves the page and the bottom bar unchanged.
    	if(url!=null){
			btnDown.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			btn_refresh.setEnabled(false);
			web.loadUrl(url);

    	}
    }
}
