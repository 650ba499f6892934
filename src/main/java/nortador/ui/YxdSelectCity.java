/*
 * A pop-up dialog for choosing a province, then a city, then optionally a county, built from
 * CityData lists. Three check boxes act as tabs: checking one unchecks the other two and swaps the
 * contents of a single shared grid. A second grid offers frequently chosen cities from a static
 * list shared by every instance. That list is kept sorted by use count and then recency, is loaded
 * from a cache file when the class loads, and is written back by saveToFile only after a change.
 * Confirming with OK, or tapping a common city, counts the use, runs the confirm callback and then
 * dismisses; constructors must run init before setCity, because setCity writes into views that
 * init creates.
 */
package nortador.ui;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import nortador.citydata.CityData;
import nortador.citydata.CityItem;
import nortador.frame.base.CacheDir;
import nortador.frame.base.Callback;
import nortador.frame.base.PacketBuffer;
import nortador.frame.util.CommonUtils;
import nortador.frame.util.LogUtils;
import nortador.frame.util.ResUtils;

/**
 * The constructors that take a city run init, then set the callbacks, then call setCity. The
 * one-argument constructor only calls super and builds no views, so view stays null.
 */
public class YxdSelectCity extends YxdDialog
{
	/**
	 * One entry of the common-city list: the city code, the use count ref and the last-use time in
	 * milliseconds, which SortCommonByRef uses to order entries.
	 */
	static class CommonItem
	{
		/**
		 * A new entry is stamped with the current time, so it ranks as the most recent among
		 * entries that have the same count.
		 */
		public CommonItem(int city,int refc)
		{
			this.ref = refc;
			this.citycode = city;
			last = System.currentTimeMillis();
		}
		//最后一次选择的时间
		public CommonItem(int city,int refc,long l)
		{
			this.ref = refc;
			this.citycode = city;
			if (l<1)
			{
				last = System.currentTimeMillis();
			}else
			{
				last = l;
			}
		}
		public int citycode=0;
		public int ref=0;
		public long last = 0;
	};
	
    /**
     * Run with this dialog as its argument before dismiss, so the callback can still read getCity,
     * getCityName or getCityCode.
     */
    protected Callback      confirmCallBack;
    /**
     * Callback for the optional function button; setCity and setFuncName hide the button whenever
     * this is null.
     */
    protected Callback      funcCallBack;
    protected View              laybubble;
    protected PopViewHolder     view;
    /**
     * Opaque caller data, returned unchanged by getTag.
     */
    protected Object            tag;
    
    /**
     * The most specific CityItem resolved so far, set by setCity or by a grid tap. clear does not
     * reset it, and getCityCode returns its code.
     */
    CityItem          sel = null;
    /**
     * When true, OK refuses to close while the county box is empty.
     */
    boolean mMustSelCounty = false;
    
    /**
     * Dirty flag for the common list; saveToFile writes nothing unless it is set, and loadFromFile
     * clears it.
     */
    private static boolean       mCommonListChange = false;
    /**
     * Holds CommonItem objects only. Its order is the order shown in the common grid, and every
     * dialog instance shares it.
     */
    private static List          mCommonCityList_Sort = new ArrayList();

	/**
	 * Runs once when the class loads, so the common list is filled before any dialog can read or
	 * change it.
	 */
	static
	{
		loadFromFile();
	}

	// 增加 城市常用项
	public static void addCommonItem(int index,int citycode)
	{
		if (indexOfCommonItem(citycode)<0){
			CommonItem item = new CommonItem(citycode,0);
			if (index<mCommonCityList_Sort.size())
			{
				mCommonCityList_Sort.add(index, item);
			}else
			{
				mCommonCityList_Sort.add(item);
			}
			mCommonListChange = true;
		}
	}
	
    /**
     * Sets the column count from the pixel width; for example, 1080 px divided by 400 gives 2
     * columns. init replaces this with the dp-based version whenever the common grid exists.
     */
    private void changeGridViewColumns()
    {
        int w = CommonUtils.getScreenWidth(this.getWindow());
        this.view.gridView.setNumColumns(w/400);
    }
    
    /**
     * Column count shared by both grids. CommonCityAdapter also uses it to cap how many common
     * cities it shows, so they fill a single row.
     */
    int NumColumns = 1;
    
    /**
     * Uses the width in dp divided by 90; for example, 411 dp gives 4 columns for both grids, and
     * at most 4 common cities are shown.
     */
    private void changeGridViewColumns(Context context)
    {
    	int w = CommonUtils.getScreenWidthDp(context);
    	NumColumns = w/90;
        this.view.gridView.setNumColumns(NumColumns);
        this.view.commonGridView.setNumColumns(NumColumns);
    }
    
	// 删除城市常用项
	public static void deleteCommonItem(int citycode)
	{
		int index = indexOfCommonItem(citycode);
		if (index>=0)
		{
			mCommonCityList_Sort.remove(index);
			mCommonListChange = true;
		}
	}
	
    /***
     * 根据名字查找存储时城市的代码
     */
    public static int getCityCode(String cityname)
    {
        int nc = 0;
        if (!TextUtils.isEmpty(cityname))
        {
            String[] p = cityname.split("-");
            if (p.length == 1 && cityname.length() > 0)
            {
                nc = CityData.lookupCityCode(cityname);
            }else if (CityData.lookupProvinceCode(p[0]) < 0)
            {

            }else if (p.length >= 2)
            {

                String cn = p[1];
                nc = CityData.lookupCityCode(cn);
            }
        }
        return nc;
    }
    
    /*** 获取城市名称 */
    public static String getCityNameEx(int code,String subname)
    {
        String n = CityData.getProvinceName(code);
        if (TextUtils.isEmpty(n))
        {
            return null;
        }
        String cityName = CityData.getNameByCode(code);
        if (!TextUtils.isEmpty(cityName))
        {
            if (subname!=null) n += cityName+subname;
            else n += cityName;
            
        }
        return n;
    }
    public static String getCityNameEx(String szProvince,String szCity,String szCountry)
    {
        return CityData.formatAddress(szProvince, szCity, szCountry);
    }
	
	public static int getCommonCount()
	{
		return mCommonCityList_Sort.size();
	}
	
	/**
	 * An index at or past the end returns 0, which the common-grid click treats as "no city".
	 */
	public static int getCommonItem(int index)
	{
		if (index<mCommonCityList_Sort.size())
		{
			return ((CommonItem)mCommonCityList_Sort.get(index)).citycode;
		}
		return 0;
	}
	
	//增加城市常用项
	public static void incCommonItem(int citycode)
	{
		if (citycode < 100)
		{
			return;
		}
		mCommonListChange = true;
		for (int i = 0; i < mCommonCityList_Sort.size(); i++)
		{
			CommonItem ci = (CommonItem)mCommonCityList_Sort.get(i);
			if (ci!=null)
			{
				if (ci.citycode == citycode)
				{
					ci.ref ++;
					ci.last = System.currentTimeMillis();
					sortCommonList();
					return;
				}
			}
		}
		mCommonCityList_Sort.add(new CommonItem(citycode,1));
		sortCommonList();
	}
	
	/**
	 * A linear scan that returns the first position holding the code, or -1 if there is none; null
	 * slots are skipped.
	 */
	public static int indexOfCommonItem(int citycode)
	{
		for (int i = 0; i < mCommonCityList_Sort.size(); i++)
		{
			CommonItem ci = (CommonItem)mCommonCityList_Sort.get(i);
			if (ci!=null)
			{
				if (ci.citycode == citycode)
				{
					return i;
				}
			}
		}
		return -1;
	}
    
    /**
     * The listeners below read fields of view, such as the check boxes, that are assigned further
     * down. This is fine because the listeners run only on user input, after init has finished.
     */
    private void init(final Context context,Boolean showCounty)
    {
	    laybubble = ResUtils.inflateLayoutByName(getLayoutInflater(), "msg_selectcity_popview");
	    view = this.initPopView(laybubble);
	    view.msgClose.setOnClickListener(new View.OnClickListener()
	        {
	            @Override
	            public void onClick(View v)
	            {
	                YxdSelectCity.this.dismiss();
	            }
	        });
	    view.btnCancel.setOnClickListener(new View.OnClickListener()
	        {
	            @Override
	            public void onClick(View v)
	            {
	                dismiss();
	            }
	        });
	    view.btnOk.setOnClickListener(new View.OnClickListener()
	        {
	            @Override
	            public void onClick(View v)
	            {
	            	// The city box must be filled, and the county box too when mMustSelCounty is
	            	// set, before the use is counted, the callback runs and the dialog closes.
	            	if (view.chkbtn_city.getText().length()==0)
	            	{
	                    CommonUtils.showToast(context,"请选择城市");
	            	}else
	            	if (mMustSelCounty && view.chkbtn_county.getText().length()==0)
	            	{
	                    CommonUtils.showToast(context,"请选择区县");
	            	}else
	            	{
	            		if (sel!=null)
	            		{
	            			// The code is looked up again from the city box text rather than taken
	            			// from sel, so the county is never counted. A lookup that yields a
	            			// code below 100 is dropped by incCommonItem.
	            			YxdSelectCity.incCommonItem(CityData.lookupCityCode(view.chkbtn_city.getText().toString()));
	            		}
	                    if (confirmCallBack != null)
	                    {
	                        confirmCallBack.exec(YxdSelectCity.this);
	                    }
	                    dismiss();
	            	}
	            }
	        });
	    
	    view.btnFunction.setOnClickListener(new View.OnClickListener()
	        {
	            @Override
	            public void onClick(View v)
	            {
	                if (funcCallBack != null)
	                {
	                    funcCallBack.exec(YxdSelectCity.this);
	                }
	                dismiss();
	            }
	        });
	
	    view.layGridView = (LinearLayout) ResUtils.findChildViewByName(laybubble, "layGridView");
	    view.gridadapter = new YxdGridViewAdapter(context);
	    view.gridView = (GridView) ResUtils.findChildViewByName(laybubble, "grid_view");
	    view.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
	        {
	            @Override
	            public void onItemClick(AdapterView parent, View localView,
	                    int position, long id)
	            {
	            	
	                // With a CityItem list the real entry is used. Otherwise a placeholder
	                // CityItem is built from the position and the display text.
	                if ((view.gridadapter.datalist != null)
	                        && (view.gridadapter.datalist.size() > 0))
	                {
	                        sel = (CityItem) view.gridadapter.datalist
	                            .get(position);
	                }else{
	                	sel = new CityItem(position, view.gridadapter.getdata(position));
	                }
	                // The checked box decides which level receives the tapped text. Choosing a
	                // province clears the lower levels and checks the city box, whose listener
	                // then loads that province's cities into the grid.
	                if (view.chkbtn_province.isChecked())
	                {
	                    Spanned s = Html.fromHtml(view.gridadapter.getdata(position));
	                    view.chkbtn_province.setText(s);
		                view.chkbtn_city.setText(null);
		                view.chkbtn_county.setText(null);
		                view.chkbtn_city.setChecked(true);
	                } else if (view.chkbtn_city.isChecked())
	                {
	                    // Picking a city clears the county and moves on to the county tab, but
	                    // only when the county box is visible.
	                    view.chkbtn_city.setText(Html.fromHtml(view.gridadapter
	                            .getdata(position)));
	                    view.chkbtn_county.setText(null);
	                    if (view.chkbtn_county.getVisibility() == View.VISIBLE)
	                    {
				            view.chkbtn_county.setChecked(true);
	                    }
	                }else
	                {
	                    view.chkbtn_county.setText(view.gridadapter.getdata(position));
	                }
	            }
	        });
	    view.gridView.setAdapter(view.gridadapter);
	    // The grid stays hidden until one of the three check boxes is checked.
	    view.layGridView.setVisibility(View.GONE);
        // Called here because this version touches only gridView; the Context version also sets
        // commonGridView, so it runs only after that grid is known to exist.
        changeGridViewColumns();
        
	    // The common-city grid is optional in the layout; when it is missing, no common adapter or
	    // listener is set up.
	    view.commonGridView = (GridView) ResUtils.findChildViewByName(laybubble, "grid_view2");
	    view.commonGridAdapter = null;
	    if (view.commonGridView!=null)
	    {
	    	view.commonGridAdapter = new CommonCityAdapter(context);
	        view.commonGridView.setAdapter(view.commonGridAdapter);
		    view.commonGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		    {
		        @Override
		        public void onItemClick(AdapterView parent, View localView,int position, long id)
		        {
		        	// A position past the end yields 0 and only shows a toast. Otherwise the city
		        	// is counted, filled in by name and confirmed at once, skipping OK.
		        	int item = getCommonItem(position);
		        	if (item<=0)
		        	{
		                CommonUtils.showToast(context,"请选择城市");
		        	}else
		        	{
		        		incCommonItem(item );
		        		YxdSelectCity.this.setCity(CityData.getNameByCode(item));
	                    if (confirmCallBack != null)
	                    {
	                        confirmCallBack.exec(YxdSelectCity.this);
	                    }
	                    dismiss();
		        	}
		        }});
		    // The common section is hidden when there is nothing to show at the time the dialog is
		    // built.
		    if (YxdSelectCity.getCommonCount()==0)
		    {
		    	View v = ResUtils.findChildViewByName(laybubble, "layGridView2");
		    	v.setVisibility(View.GONE);
		    }
	        changeGridViewColumns(context);
	    }
	    
	    view.chkbtn_province = (CheckBox) ResUtils.findChildViewByName(laybubble,"chkbtn_province");
	    view.chkbtn_city = (CheckBox) ResUtils.findChildViewByName(laybubble, "chkbtn_city");
	    view.chkbtn_county = (CheckBox) ResUtils.findChildViewByName(laybubble,"chkbtn_county");
	    
	    // showCounty is unboxed here, so it must not be null.
	    if (showCounty)
	    {
		    view.chkbtn_county.setVisibility(View.VISIBLE);
	    }else
	    {
		    view.chkbtn_county.setVisibility(View.GONE);
	    }
	    
	    
	    // Unchecking a tab hides the grid. Checking the province tab unchecks the other two, loads
	    // the province list, shows the grid and refreshes it.
	    view.chkbtn_province.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
	        {	
	            @Override
	            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
	            {
	                if (!isChecked)
	                {
	                    view.layGridView.setVisibility(View.GONE);
	                } else
	                {
	                    view.chkbtn_city.setChecked(false);
	                    view.chkbtn_county.setChecked(false);
	                    YxdSelectCity.this.setProvinceList(view.gridadapter);
	                    view.layGridView.setVisibility(View.VISIBLE);
	                    view.gridadapter.notifyDataSetChanged();
	                }
	            }
	        });
	    
	    view.chkbtn_city.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
	        {
	            @Override
	            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
	            {
	                if (!isChecked)
	                {
	                    view.layGridView.setVisibility(View.GONE);
	                } else
	                {
	                    // The city tab needs a province first. Without one it unchecks itself,
	                    // which fires this listener again with false and hides the grid.
	                    String p = (String) view.chkbtn_province.getText().toString();
	                    if (p == null || p.length() == 0)
	                    {
	                        CommonUtils.showToast(context, "请选择省份");
	                        view.chkbtn_city.setChecked(false);
	                    } else
	                    {
	                        view.chkbtn_province.setChecked(false);
	                        view.chkbtn_county.setChecked(false);
	                        YxdSelectCity.this.setCityList(view.gridadapter, p);
	                        view.layGridView.setVisibility(View.VISIBLE);
	                        view.gridadapter.notifyDataSetChanged();
	                        // For this literal province name, or any province with exactly one
	                        // child, the first entry is filled in as the city so the user does not
	                        // have to tap it.
	                        if (p.equals("北京") || view.gridadapter.getCount() == 1)
	                        {
	                            view.chkbtn_city.setText(Html.fromHtml(view.gridadapter.getdata(0)));
	                        }
	                    }
	                }
	            }
	        });
	    
	    view.chkbtn_county.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
	        {
	            @Override
	            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
	            {
	                if (!isChecked)
	                {
	                    view.layGridView.setVisibility(View.GONE);
	                } else
	                {
	                    // Counties are loaded by looking up the city box text as a city code, so
	                    // the city text must match a CityData name.
	                    String s = view.chkbtn_city.getText().toString();
	                    if (s == null || s.length() == 0)
	                    {
	                        CommonUtils.showToast(context, "请选择城市");
	                        view.chkbtn_county.setChecked(false);
	                    } else
	                    {
	                        view.chkbtn_province.setChecked(false);
	                        view.chkbtn_city.setChecked(false);
	                        YxdSelectCity.this.setCountysList(view.gridadapter, s);
	                        view.layGridView.setVisibility(View.VISIBLE);
	                        view.gridadapter.notifyDataSetChanged();
	                    }
	                }
	            }
	        });
        
        // The inflated layout is attached at its own wrap-content size.
        this.addContentView(laybubble, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
    
    /**
     * Only the fixed buttons and the title are bound here; init binds the grids and check boxes
     * afterwards.
     */
    private PopViewHolder initPopView(View v)
    {
        PopViewHolder holder = new PopViewHolder();
        holder.msgClose = (ImageView) ResUtils.findChildViewByName(v, "msg_close");
        holder.btnOk = (Button) ResUtils.findChildViewByName(v, "msg_btnOk");
        holder.btnCancel = (Button) ResUtils.findChildViewByName(v, "msg_btnCancel");
        holder.btnFunction = (Button) ResUtils.findChildViewByName(v, "msg_btnFunction");
        holder.msg_title =(TextView) ResUtils.findChildViewByName(v, "msg_title");
        return holder;
    }

    /**
     * Empties only the three boxes. sel keeps its previous value.
     */
    public void clear()
    {
        this.view.chkbtn_province.setText(null);
        this.view.chkbtn_city.setText(null);
        this.view.chkbtn_county.setText(null);
    }
    

    public YxdSelectCity(Context context)
    {
        super(context);
    }
    
    /**
     * Writes the common list when the garbage collector finalizes a dialog. The timing of that is
     * not guaranteed, so callers can also call saveToFile directly.
     */
    @Override
    protected void finalize()
    {
    	saveToFile();
    	LogUtils.logDebug("SelCity","finalize.");
    }
    
    /***
     * 前置确认回调 该回调将在当前对话框消失前执行
     */
    public YxdSelectCity(Context context,int cityCode,Boolean showCounty,Callback confirmCb)
    {
        super(context);
        init(context,showCounty);
        confirmCallBack = confirmCb;
        funcCallBack = null;
        this.setCity(cityCode);
    }
    
    /*** 前置确认回调（包含地区） 该回调将在当前对话框消失前执行 */
    public YxdSelectCity(Context context, String cityName,Boolean showCounty, Callback confirmCb)
    {
        super(context);
        init(context,showCounty);
        confirmCallBack = confirmCb;
        funcCallBack = null;
        this.setCity(cityName);
    }
    
    /***
     * 前置确认回调（包含地区） 该回调将在当前对话框消失前执行
     */
    public YxdSelectCity(Context context, String cityName, 
            String btnName, Boolean showCounty,Callback confirmCb, Callback funcCb)
    {
        super(context);
        init(context,showCounty);
        confirmCallBack = confirmCb;
        funcCallBack = funcCb;
        view.btnFunction.setText(btnName);
        setCity(cityName);
    }
    
    /** 前置确认回调（包含地区） 该回调将在当前对话框消失前执行 */
    public YxdSelectCity(Context context, String city, String btnName,
            Callback confirmCb, Callback funcCb)
    {
        super(context);
        init(context,true);
        confirmCallBack = confirmCb;
        funcCallBack = funcCb;
        view.btnFunction.setText(btnName);
        setCity(city);
    }

    /*** 前置确认回调（包含地区） 该回调将在当前对话框消失前执行 */
    public YxdSelectCity(Context context, String city, Callback confirmCb)
    {
        super(context);
        init(context,true);
        confirmCallBack = confirmCb;
        funcCallBack = null;
        this.setCity(city);
    }
    
    /*** 取选择的城市 */
    public String getCity()
    {
    	if (view.chkbtn_county.getText().length()>0)
    	{
    		return view.chkbtn_county.getText().toString();
    	}
        return view.chkbtn_city.getText().toString();
    }

    /** 取城市代码 */
    public int getCityCode()
    {
    	if (sel==null) return 0;
    	return sel.code;
    }
    
    /*** 取选择的城市名称 */
    public String getCityName()
    {
    	return getCityName("-");
    }
    
    /*** 取选择的城市名称，用指定的分割符分割 */
    public String getCityName(String split)
    {
    	StringBuilder sb = new StringBuilder(view.chkbtn_province.getText());
    	if (view.chkbtn_city.getText().length()>0)
    	{
    		sb.append(split);
	    	sb.append(view.chkbtn_city.getText());
    	}
    	if (view.chkbtn_county.getText().length()>0)
    	{
    		sb.append(split);
	    	sb.append(view.chkbtn_county.getText());
    	}
        return sb.toString();
    }
    
    public String getCityNameEx()
    {
        return getCityNameEx(view.chkbtn_province.getText().toString(), 
                view.chkbtn_city.getText().toString(),view.chkbtn_county.getText().toString());
    }
	
	
    /** 显示选择省市对话框，供外部调用 */
    public static void showSelectCity(
    		final Context context, 
			final TextView cityView,
			String title, 
			final Callback okCb)
    {
		YxdSelectCity dlg = new YxdSelectCity(context,cityView.getText().toString(),false,new Callback()
			{	
				@Override
				public void exec(Object msg)
				{
					cityView.setText(((YxdSelectCity)msg).getCityName());
					if (okCb != null)
					{
						okCb.exec(msg);
					}
				}
			});
		dlg.show();
    }
	
    /**
     * Overridable source of child lists: level 0 gives the cities of a province code, and level 1
     * gives the counties of a city code.
     */
    protected List getList(int parent,int level)
	{
		return CityData.getChildren(parent, level);
	}
    
    /**
     * data and strlist are cleared so that getCount and getView fall through to datalist, which
     * ranks second in the adapter's priority.
     */
    protected void setCityList(YxdGridViewAdapter mc,String cname)
    {
        mc.data = null;
        mc.datalist = getList(CityData.lookupProvinceCode(cname),0);
        mc.strlist = null;
    }
	
	public void setCanSelCounty(boolean b)
	{
		if (view!=null)
		{
			if (view.chkbtn_county!=null)
			{
				view.chkbtn_county.setEnabled(b);
			}
		}
	}
	
	/*** 根据城市设置选择项 */
    public void setCity(int ccode)
    {
        this.clear();
        if (funcCallBack == null)
        {
            view.btnFunction.setVisibility(View.GONE);
        } else
        {
            view.btnFunction.setVisibility(View.VISIBLE);
        }
        this.sel = CityData.findEntry(ccode);
        if (sel!=null)
        {
        	int c = sel.code;
            view.chkbtn_province.setText(CityData.getProvinceName(c));
            view.chkbtn_city.setText(CityData.getNameByCode(c));
            // The county box is left empty; only province and city are filled from the code.
            view.chkbtn_county.setText(null);
        }
    }
	
	/*** 根据城市名设置选择项 */
    public void setCity(String city)
    {
        this.clear();
        if (funcCallBack == null)
        {
            view.btnFunction.setVisibility(View.GONE);
        } else
        {
            view.btnFunction.setVisibility(View.VISIBLE);
        }
        if (city!=null)
        {
            String[] p = city.split("-");
            if (p.length==1)
            {
            	if (city.length()>0)
            	{
            		//不带省市的情况
	    			int c = CityData.lookupCityCode(city);
	    			// For a single name, the city and province boxes are filled and sel is set to
	    			// the city.
	    			if (c>=0)
	    			{
	    				sel = CityData.findEntry(c);
	    				view.chkbtn_city.setText(city);
	    				view.chkbtn_province.setText(CityData.getProvinceName(c));
	    			}
            	}
            }else
            {
    			int c = CityData.lookupProvinceCode(p[0]);
    			if (c>=0)
    			{
    				sel = CityData.findEntry(c);
    				view.chkbtn_province.setText(p[0]);
    				if (p.length>=2)
    				{
    					c = CityData.lookupCityCode(p[1]);
	        			if (c>=0)
	        			{
	        				sel = CityData.findEntry(c);
		    				view.chkbtn_city.setText(p[1]);
	        				if (p.length>=3)
	        				{
	        					c = CityData.getCodeByName(c, p[2]);
	        					if (c>=0)
	        					{
	        						sel = CityData.findEntry(c);
	        						view.chkbtn_county.setText(p[2]);
	        					}
	        				}
	        			}
    				}
    			}
            }
        }
    }
    
    /**
     * Like setCityList, but loads the counties of the named city at level 1.
     */
    protected void setCountysList(YxdGridViewAdapter mc, String cname)
    {
        mc.data = null;
        mc.datalist = getList(CityData.lookupCityCode(cname),1);
        mc.strlist = null;
    }
	
    public YxdSelectCity setDialogTitle(CharSequence title)
    {
    	view.msg_title.setText(title);
    	return this;
    }
    
    /**
     * The button is shown only while a callback is set, matching the check in setCity.
     */
    public void setFuncName(String text, Callback funcCallBack)
    {
        this.funcCallBack = funcCallBack;
        view.btnFunction.setText(text);
        if (this.funcCallBack == null)
        {
            view.btnFunction.setVisibility(View.GONE);
        } else
        {
            view.btnFunction.setVisibility(View.VISIBLE);
        }
    }
	
    public YxdSelectCity setMustSelCounty(boolean b)
    {
    	mMustSelCounty = b;
		return this;
	}
    
    /**
     * Returns the CityData field itself, so the adapter reads the shared province list directly.
     */
    protected List getProvinceList()
	{
        return CityData.provinces;
	}
    
    protected void setProvinceList(YxdGridViewAdapter mc)
	{
        mc.data = null;
        mc.datalist = this.getProvinceList();
        mc.strlist = null;
	}

    public Object getTag()
    {
        return tag;
    }

    public YxdSelectCity setTag(Object tag)
    {
        this.tag = tag;
        return this;
    }


    /**
     * Orders by count descending, then by time descending. For example, counts 5 and 3 put 5
     * first, and two entries with count 2 put the more recent one first. The difference is taken
     * as a long and reduced with signum to -1, 0 or 1.
     */
    static class SortCommonByRef implements Comparator
    {   
        public int compare(Object object1, Object object2)// 实现接口中的方法
        {   
            CommonItem news = (CommonItem) object2;
            CommonItem temp = (CommonItem) object1; 
            long t = news.ref - temp.ref; 
            if (t==0){
            	t = news.last - temp.last;
            }
            return Long.signum(t);   
        }   
    }
	
	private static void sortCommonList()
	{
        Collections.sort(mCommonCityList_Sort, new SortCommonByRef()); 
	}
    
    /**
     * Draws from three sources in priority order: the data array, the datalist of CityItem, then
     * strlist of strings, using the first that is non-empty. The set*List methods swap these
     * public fields, and the caller then calls notifyDataSetChanged.
     */
    public static class YxdGridViewAdapter extends BaseAdapter{
        
        public String[]             data = null;
        public List                datalist = null;
        public List                strlist = null;
        public Context              context = null;
        protected LayoutInflater    inflater = null;
        
        public YxdGridViewAdapter(Context c){
            this.context = c;
            this.inflater  = LayoutInflater.from(c);
        }
        
        @Override 
        public int getCount() 
        {

            if (data!=null && data.length!=0)
            {
                return data.length;
            }
            if (datalist!=null && datalist.size()!=0)
            {
                return datalist.size();
            }
            if (strlist!=null)
            {
                return strlist.size();
            }
            return 0;
        }

        @Override 
        public Object getItem(int i) 
        {
            // Returns the position itself; callers read the text through getdata instead.
            return i;
        }

        @Override 
        public long getItemId(int id) 
        {
            return id;
        }
        

        /**
         * Inflates an item view once and reuses it through the Holder stored in its tag. Text is
         * run through Html.fromHtml, so entries may contain markup.
         */
        @Override 
        public View getView(int i, View convertView, ViewGroup parent) 
        {
            Holder holder = null;
            if(convertView == null)
            {
                convertView = ResUtils.inflateLayoutByName(inflater, "msg_selectcity_gridview_item");
                holder = new Holder();
                holder.tv = (TextView)ResUtils.findChildViewByName(convertView,"gridview_text");
                convertView.setTag(holder);        //绑定ViewHolder对象 
            } else{
                holder = (Holder)convertView.getTag();        //取出ViewHolder对象 
            }
            if (data!=null && data.length!=0)
            {
                holder.tv.setText(Html.fromHtml(data[i]));
            }else if (datalist!=null && datalist.size()>0)
            {
                holder.tv.setText(Html.fromHtml(((CityItem)datalist.get(i)).name));
            }else if (strlist!=null && strlist.size()>0)
            {
                holder.tv.setText(Html.fromHtml((String)strlist.get(i)));
            }else
            {
                holder.tv.setText(null);
            }
            return convertView;
        }
        
        /**
         * Gives the raw text at a position, using the same source priority as getCount and
         * getView.
         */
        public String getdata(int i)
        {
            String sel =  null;
            if (data!=null && data.length!=0)
            {
                if (data.length>=i)
                {
                    sel =  data[i];
                }
            }else
            if (datalist!=null && datalist.size()!=0)
            {
                sel =  ((CityItem)datalist.get(i)).name;
            }else{
                if (strlist!=null)
                {
                    sel =  (String)strlist.get(i);
                }
            }
            
            return sel;
        }
        
    }
    
    /**
     * An inner class so that it can read NumColumns. For example, 7 stored cities with 4 columns
     * show only the first 4 in sort order.
     */
    public class CommonCityAdapter extends BaseAdapter{
        public Context              context = null;
        protected LayoutInflater    inflater = null;
        
        public CommonCityAdapter(Context c){
            super();
            this.context = c;
            this.inflater  = LayoutInflater.from(c);
        }
        
        @Override 
        public int getCount() 
        {
        	final int m = YxdSelectCity.getCommonCount();
        	return m>NumColumns?NumColumns:m;
        }

        @Override 
        public Object getItem(int i) 
        {
            return i;
        }

        @Override 
        public long getItemId(int id) 
        {
            return id;
        }
        

        @Override 
        public View getView(int i, View convertView, ViewGroup parent) 
        {
            Holder holder = null;
            if(convertView == null)
            {
                convertView = ResUtils.inflateLayoutByName(inflater, "msg_selectcity_gridview_item");
                holder = new Holder();
                holder.tv = (TextView)ResUtils.findChildViewByName(convertView,"gridview_text");
                convertView.setTag(holder);        //绑定ViewHolder对象 
            } else{
                holder = (Holder)convertView.getTag();        //取出ViewHolder对象 
            }
            holder.tv.setText(this.getdata(i));
            return convertView;
        }
        
        /**
         * Maps a position to a stored code and then to its CityData name.
         */
        public String getdata(int i)
        {
            String sel =  null;
            int c = YxdSelectCity.getCommonItem(i);
            if (c<0)
            {
            	return sel;
            }
            return CityData.getNameByCode(c);
        }
        
    }
    
    /**
     * View holder that caches the single text view of a recycled grid cell.
     */
    public static class Holder
    {
        public TextView tv = null;
    }
    
    /**
     * Filled partly by initPopView and partly by init; the common grid and its adapter may stay
     * null when the layout lacks that grid.
     */
    public static final class PopViewHolder{
        public ImageView    msgClose;
        public Button       btnOk;
        public Button       btnCancel;
        public Button       btnFunction;
        public TextView     msg_title;
        public GridView     gridView;
        public GridView     commonGridView;
        public YxdGridViewAdapter  gridadapter;
        public CommonCityAdapter  commonGridAdapter;
        public LinearLayout layGridView;
        public CheckBox chkbtn_city;
        public CheckBox chkbtn_county;
        public CheckBox chkbtn_province;

        protected PopViewHolder(){}
    }

	/**
	 * Expects JSON of the form {"size":n,"items":[{"c":code,"r":count,"l":time}]} and keeps the
	 * stored order. Records with a code of 0 or less, or a negative count, are skipped; read or
	 * parse errors are printed and leave whatever was added so far.
	 */
	private static void loadFromFile()
	{
		mCommonCityList_Sort.clear();
		PacketBuffer pkt = new PacketBuffer();
		try
		{
			pkt.loadFromFile(CacheDir.getDefaultCacheDir()+"selectcity.db");
			try
			{
				JSONObject json = JSONObject.parseObject(new String(pkt.toByteArray()));
				int count = json.getIntValue("size");
				int citycode = 0;
				int refc = 0;
				long l = 0;
				// The item array is read only when size is positive, and the loop then follows the
				// array's own length rather than size.
				if (count>0){
					JSONArray arr = json.getJSONArray("items");
					JSONObject obj = null;
					for (int i=0;i<arr.size();i++){
						obj = arr.getJSONObject(i);
						if (obj!=null)
						{
							citycode = obj.getIntValue("c");
							refc = obj.getIntValue("r");
							if (citycode > 0 && refc >= 0)
							{
								l = obj.getLongValue("l");
								mCommonCityList_Sort.add(new CommonItem(citycode,refc,l));
							}
						}
					}
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}catch(IOException e)
		{
			e.printStackTrace();
		}
		// Cleared so that a list just read from disk is not written back unchanged.
		mCommonListChange = false;
	}
	/**
	 * Writes size, plus items when the list is non-empty, in the format loadFromFile reads. The
	 * dirty flag is left set afterwards.
	 */
	public static void saveToFile()
	{
		if (mCommonListChange == false){
			return;
		}
		PacketBuffer pkt = new PacketBuffer();
		JSONObject obj = null;
		JSONArray arr = null;
		try
		{
			obj = new JSONObject();
			obj.put("size", mCommonCityList_Sort.size());
			if (mCommonCityList_Sort.size()>0){
				arr = new JSONArray();
				CommonItem ci = null;
				JSONObject json = null;
				for (int i=0;i<mCommonCityList_Sort.size();i++){
					json = new JSONObject();
					ci = (CommonItem)mCommonCityList_Sort.get(i);
					json.put("c",ci.citycode);
					json.put("r",ci.ref);
					json.put("l", ci.last);
					arr.add(json);
				}
				obj.put("items", arr);
			}
			byte[] tmp;
			// Encoded with the platform default charset, the same one loadFromFile uses when it
			// decodes with new String.
			tmp = obj.toJSONString().getBytes();
			pkt.write(tmp,tmp.length);
			pkt.saveToFile(CacheDir.getDefaultCacheDir()+"selectcity.db");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
