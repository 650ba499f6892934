/*
 * Drives the mileage query screen's two tabs, map and route list, and its start and end selection.
 * The constructor finds views by resource name, builds both tab headers at half the usable width
 * and wires the labels, OK button and list to listeners that call back into this panel. Start and
 * end picks go through showPointMenu and end up in the query's coordinates and addresses.
 * showRoute turns a driving result into list rows, and slideIndicator moves the tab underline
 * while tracking currentTab.
 */
package nortador.extservice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.location.Location;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;

import java.util.ArrayList;
import java.util.List;

import nortador.ui.YxdAlertDialog;

final class MileagePanel {
    public RouteStepAdapter routeAdapter;
    final ui_MileageQuery query;
    public int tabWidth;
    /**
     * Tab the indicator currently sits under; slideIndicator uses it as the animation start and
     * then overwrites it.
     */
    public int currentTab;
    private int indicatorOffset;
    /**
     * When positive, PointSourceListener treats it as a city code to preselect in the region
     * picker; 0 leaves the cached city.
     */
    int mode;
    TextView fromText;
    TextView toText;
    LinearLayout mapLayout;
    ListView listView;
    private LinearLayout tabHeader;
    private ImageView indicator;
    private TextView distanceText;
    private Button okButton;
    Context context;
    private int indicatorWidth;
    /**
     * Point-source menu entries, whose order matches the which cases in PointSourceListener; entry
     * 0 also prefixes "my location" labels.
     */
    final String[] tabTitles;
    /**
     * PointSourceListener starts a location request only while this is null.
     */
    Location location;

    public MileagePanel(ui_MileageQuery mq, Context ctx) {
        query = mq;
        tabWidth = 0;
        currentTab = 0;
        indicatorOffset = 0;
        mode = 0;
        location = null;
        tabTitles = new String[]{"[我的位置]", "[地图选点]", "[选择地区]" };
        context = ctx;
        mapLayout = (LinearLayout) nortador.frame.util.ResUtils.findViewByName(mq, "layMap");
        listView = (ListView) nortador.frame.util.ResUtils.findViewByName(mq, "listview");
        // The map is shown first and the route list hidden, matching currentTab 0.
        mapLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        int resId = nortador.frame.util.ResUtils.getResourceId(mq.getApplicationContext(), "id", "tab2_bg");
        if (resId != 0) {
            indicator = (ImageView) mq.findViewById(resId);
        }
        // The indicator stays hidden until the tabs exist and its width is known.
        if (indicator != null) {
            indicator.setVisibility(View.GONE);
        }
        resId = nortador.frame.util.ResUtils.getResourceId(mq.getApplicationContext(), "id", "tabHeader");
        if (resId != 0) {
            tabHeader = (LinearLayout) mq.findViewById(resId);
        }
        // Each tab gets half of the converted width of the screen less 8 dp; if the conversion
        // yields 704 px, each tab is 352 px.
        tabWidth = nortador.frame.util.CommonUtils.dpToPx(ctx, nortador.frame.util.CommonUtils.getScreenWidthDp(ctx) - 8) / 2;
        addTab("地图", 0);
        addTab("线路", 1);
        // The indicator id is resolved again now that tabWidth is known, so the indicator can be
        // sized to exactly one tab.
        int indicatorId = nortador.frame.util.ResUtils.getResourceId(mq.getApplicationContext(), "id", "tab2_bg");
        if (indicatorId != 0) {
            indicator = (ImageView) mq.findViewById(indicatorId);
            indicator.setVisibility(View.VISIBLE);
            indicatorWidth = tabWidth;
            indicator.getLayoutParams().width = indicatorWidth;
            DisplayMetrics dm = new DisplayMetrics();
            mq.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels; // 获取分辨率宽度
            // Margin that centres the indicator within half the screen; a 720 px screen and a 352
            // px indicator give (360 - 352) / 2 = 4 px.
            indicatorOffset = (screenWidth / 2 - indicatorWidth) / 2;
            Matrix matrix = new Matrix();
            // Shifts the image by the side margin so it starts under the first tab; slideIndicator
            // moves it from there by one tab step per index.
            matrix.postTranslate(indicatorOffset, 0);
            indicator.setImageMatrix(matrix); // 设置动画初始位置
        }
        distanceText = (TextView) nortador.frame.util.ResUtils.findViewByName(mq, "tvJL");
        distanceText.setText("");
        distanceText.setVisibility(View.GONE);
        toText = (TextView) nortador.frame.util.ResUtils.findViewByName(mq, "tvTo");
        fromText = (TextView) nortador.frame.util.ResUtils.findViewByName(mq, "tvFrom");
        okButton = (Button) nortador.frame.util.ResUtils.findViewByName(mq, "btnOK");
        // The adapter starts empty; showRoute fills it later.
        routeAdapter = new RouteStepAdapter(mq, context);
        listView.setAdapter(routeAdapter);
        listView.setOnItemClickListener(new RouteItemClickListener(this));
        fromText.setOnClickListener(new StartPointClickListener(this));
        toText.setOnClickListener(new EndPointClickListener(this));
        okButton.setOnClickListener(new QueryClickListener(this));
    }

    private void addTab(String title, int pos) {
        int resId = nortador.frame.util.ResUtils.getResourceId(context, "layout",
                "lay_tabheader_text");
        TextView v = null;
        View item = null;
        // The inflated tab layout is preferred; its unread icon is hidden because these tabs carry
        // no badge.
        if (resId != 0) {
            item = LayoutInflater.from(context).inflate(resId, null);
            resId = nortador.frame.util.ResUtils.getResourceId(context, "id",
                    "title");
            v = (TextView) item.findViewById(resId);
            tabHeader.addView(item);
            resId = nortador.frame.util.ResUtils.getResourceId(context, "id",
                    "unread");
            if (resId > 0) {
                ImageView iconView = (ImageView) item.findViewById(resId);
                if (iconView != null) {
                    iconView.setVisibility(View.GONE);
                }
            }
        }
        // A missing layout or title view falls back to a plain clickable TextView, which then
        // serves as both the title and the outer item.
        if (v == null) {
            int style;
            v = new TextView(context);
            style = nortador.frame.util.ResUtils.getResourceId(context, "style",
                    "pagetab_bar_txt");
            if (style != 0) {
                v.setTextAppearance(context, style);
            }
            v.setClickable(true);
            tabHeader.addView(v);
            item = v;
        }
        v.setText(title);
        v.setGravity(Gravity.CENTER);
        int fontsize;
        int fontres = nortador.frame.util.ResUtils.getResourceId(
                query.getApplicationContext(), "dimen",
                "LargerTextSize");
        // Without the LargerTextSize dimension the text falls back to 18; otherwise the pixel
        // dimension is converted back to sp, the unit setTextSize(float) expects.
        if (fontres == 0) {
            fontsize = 18;
        } else {
            float fontpix = query.getResources()
                    .getDimension(fontres);
            fontsize = nortador.frame.util.CommonUtils.pxToSp(context, fontpix);
        }
        v.setTextSize(fontsize);
        // After addView the item carries layout params from tabHeader, so the width can be set on
        // the outer view to make each tab tabWidth wide.
        ViewGroup.LayoutParams lp = item.getLayoutParams();
        lp.width = tabWidth;
        item.setLayoutParams(lp);
        // The tab's position is kept on the title view's tag for its click listener.
        v.setTag(Integer.valueOf(pos));
        v.setGravity(Gravity.CENTER);
        v.setOnClickListener(new ItemClickListener(this));
    }

    /**
     * flags 0 updates the start label and any other value the end label, the same values the map
     * picker returns; clearing the address lets the map coordinates define that end.
     */
    final void setMapPointLabel(int flags) {
        if (flags == 0) {
            query.fromAddress = null;
            fromText.setText("[地图上的点]");
        } else {
            query.toAddress = null;
            toText.setText("[地图上的点]");
        }
    }

    /**
     *
     * @param pos 滚动到指定项
     */
    protected final void slideIndicator(int pos) {
        Animation animation = null;
        // One tab step is twice the margin plus the indicator width, minus 2; with 4 and 352 this
        // is 358 px, so moving from tab 0 to tab 1 animates from 0 to 358.
        int offset = indicatorOffset * 2 + indicatorWidth - 2;
        int one = offset;
        animation = new TranslateAnimation(offset * currentTab, pos * one, 0.0F, 0.0F);
        // currentTab changes only after its old value has been used as the animation start.
        currentTab = pos;
        // true:图片停在动画结束位置
        animation.setFillAfter(true);
        animation.setDuration(300L);
        animation.setAnimationListener(new FlipAnimationListener(this));
        indicator.startAnimation(animation);
    }

    public final void updateCityLabels(Intent data, String fromCity, String toCity) {
        // A label shows "my location" with the cached city only when no city name was given and
        // both coordinates exceed 1.0; otherwise it shows the region from the "formcity" or
        // "tocity" extra.
        if (TextUtils.isEmpty(fromCity) && query.startLat > 1.0 && query.startLng > 1.0) {
            fromText.setText(String.format("%s (%s)", tabTitles[0], nortador.map.LocationCache.city));
        } else {
            fromText.setText("[指定地区: " + data.getStringExtra("formcity") + "]");
        }
        if (TextUtils.isEmpty(toCity) && query.endLat > 1.0 && query.endLng > 1.0) {
            toText.setText(String.format("%s (%s)", tabTitles[0], nortador.map.LocationCache.city));
        } else {
            toText.setText("[指定地区: " + data.getStringExtra("tocity") + "]");
        }
    }

    /**
     * 将查询结果展示到线路页面
     * @param result 查询结果
     */
    public final void showRoute(DrivingRouteResult result) {
        if (result == null) {
            return;
        }
        // Only the first route line is shown.
        RouteLine line = result.getRouteLines().get(0);
        if (line == null) {
            return;
        }
        // Rows are a start header carrying the whole route's distance and duration, one row per
        // usable step, and an end row with zero values; the adapter hides the time of row 0 and
        // leaves the end row's time blank.
        ArrayList list = new ArrayList();
        RouteStep item = null;
        item = new RouteStep();
        item.distance = line.getDistance();
        item.duration = line.getDuration();
        item.text = "<b>起点</b>: (<font color='#008000'>" + fromText.getText() + " -> "
                + toText.getText() + "</font>)";
        item.lat = query.startLat;
        item.lng = query.startLng;
        list.add(item);
        List steps = line.getAllStep();
        for (int i = 0; i < steps.size(); i++) {
            DrivingRouteLine.DrivingStep step =
                    (DrivingRouteLine.DrivingStep) steps.get(i);
            LatLng waypoint = (LatLng) step.getWayPoints().get(0);
            // A step whose first waypoint is missing or has a coordinate below 1.0 gets no row,
            // because tapping a row centres the map on its coordinate.
            if (waypoint == null || waypoint.latitude < 1.0 || waypoint.longitude < 1.0) {
                continue;
            }
            item = new RouteStep();
            item.distance = step.getDistance();
            item.duration = step.getDuration();
            item.text = step.getInstructions();
            item.lat = waypoint.latitude;
            item.lng = waypoint.longitude;
            list.add(item);
        }
        item = new RouteStep();
        item.distance = 0;
        item.duration = 0;
        item.text = "<b>终点</b>: (<font color='#008000'>" + toText.getText() + "</font>)";
        item.lat = query.endLat;
        item.lng = query.endLng;
        list.add(item);
        // The list is replaced rather than appended to, so each result drops the earlier rows.
        routeAdapter.items = list;
        routeAdapter.notifyDataSetChanged();
    }

    public final void showPointMenu(String title, TextView target) {
        // The target label is handed to PointSourceListener so the chosen source updates only that
        // end.
        new YxdAlertDialog.Builder(context).setItems(tabTitles, new PointSourceListener(this, target)).setTitle(title).show();
    }
}
