/*
 * Feeds the panel's list from whichever service owner.currentTab selects. Each item becomes a row
 * with an index, a title, HTML detail text, a city or time, an icon and an action button.
 * getCount, getItem and getView each re-read currentTab on every call, so they agree only while
 * the tab stays the same between calls. The action button's tag holds the row item, and its
 * listener opens a menu for that item type whose choices call back into the panel.
 */
package nortador.lbmp;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import nortador.citydata.CityData;
import nortador.frame.util.ResUtils;
import nortador.im.AvatarLoader;

/**
 * Shows one of five owner lists, picked by owner.currentTab: 0 locationService, 1 goodsService,
 * 2 peopleService, 3 teamService, 4 shareService. Mode 4 rows use the compact layout.
 */
public final class LbmpListAdapter extends BaseAdapter {
	/**
	 * The panel that holds currentTab and the five services. It also receives the menu actions
	 * that the row listeners forward through adapter.owner.
	 */
	final LbmpPanel owner;

	public LbmpListAdapter(LbmpPanel owner, Context context) {
		this.owner = owner;
		this.context = context;
		// Layout, view and drawable ids are resolved by name once here, so getView does not repeat
		// the lookups for each row. The compact layout is used only for tab 4.
		compactLayoutId = ResUtils.getResourceId(context, "layout",
				"ui_lbmp_list_item_m");
		layoutId = ResUtils.getResourceId(context, "layout",
				"ui_lbmp_list_item");
		timeId = ResUtils.getResourceId(context, "id", "time");
		indexId = ResUtils.getResourceId(context, "id", "index");
		titleId = ResUtils.getResourceId(context, "id", "title");
		valueId = ResUtils.getResourceId(context, "id", "value");
		imageId = ResUtils.getResourceId(context, "id", "image");
		deleteImageId = ResUtils.getResourceId(context, "id", "imgdelete");
		carOffIconId = ResUtils.getResourceId(context, "drawable",
				"lbmp_ic_car_off");
		carOnIconId = ResUtils
				.getResourceId(context, "drawable", "lbmp_ic_car_on");
		goodsIconId = ResUtils
				.getResourceId(context, "drawable", "lbmp_ic_goods");
		femaleIconId = ResUtils.getResourceId(context, "drawable",
				"lbmp_ic_sex_female");
		maleIconId = ResUtils.getResourceId(context, "drawable",
				"lbmp_ic_sex_male");

	}

	/**
	 * Returns the count for the current tab. It returns 0 when that tab's service is null or the
	 * tab is outside 0 to 4.
	 */
	@Override
	public int getCount() {
		if (owner.currentTab == 0) {
			if (owner.locationService != null) {
				return owner.locationService.getVehicleCount();
			}
		} else if (owner.currentTab == 1) {
			if (owner.goodsService != null) {
				return owner.goodsService.getCount();
			}
		} else if (owner.currentTab == 2) {
			if (owner.peopleService != null) {
				return owner.peopleService.getCount();
			}
		} else if (owner.currentTab == 3) {
			if (owner.teamService != null) {
				return owner.teamService.getItemCount();
			}
		} else if (owner.currentTab == 4) {
			if (owner.shareService != null) {
				return owner.shareService.getItemCount();
			}
		}
		return 0;
	}

	/**
	 * Reads the same service that getCount uses for the tab, so positions line up with the count.
	 */
	@Override
	public Object getItem(int position) {
		// Returns null for an unknown mode or a missing list. goodsService and peopleService are
		// read with getOrder and getCar, the others with getVehicle, get and getCarInfo.
		if (owner.currentTab == 0) {
			if (owner.locationService != null) {
				return owner.locationService.getVehicle(position);
			}
		} else if (owner.currentTab == 1) {
			if (owner.goodsService != null) {
				return owner.goodsService.getOrder(position);
			}
		} else if (owner.currentTab == 2) {
			if (owner.peopleService != null) {
				return owner.peopleService.getCar(position);
			}
		} else if (owner.currentTab == 3) {
			if (owner.teamService != null) {
				return owner.teamService.get(position);
			}
		} else if (owner.currentTab == 4) {
			if (owner.shareService != null) {
				return owner.shareService.getCarInfo(position);
			}
		}
		return null;
	}

	/**
	 * The row position serves as the id, so an item's id changes whenever items before it shift.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds or reuses a row view, then binds it from the current tab's service. Unlike getItem,
	 * it dereferences the service without a null check, so that service must be non-null whenever
	 * getCount has reported rows for the tab.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View returnedView = null;
		ListViewHolder holder = null;
		// A recycled view keeps its holder in its tag. A holder made under another tab is
		// discarded, because tab 4 inflates a different layout and the cached child views would
		// not match.
		if (convertView != null) {
			holder = (ListViewHolder) convertView.getTag();
			if (holder.mode != owner.currentTab) {
				holder = null;
			}
		}
		if (holder == null) {
			holder = new ListViewHolder(owner);
			if (owner.currentTab == 4) {
				returnedView = LayoutInflater.from(context).inflate(
						compactLayoutId, null);
			} else {
				returnedView = LayoutInflater.from(context).inflate(layoutId,
						null);
			}
			holder.timeText = (TextView) returnedView.findViewById(timeId);
			holder.indexText = (TextView) returnedView.findViewById(indexId);
			holder.titleText = (TextView) returnedView.findViewById(titleId);
			holder.valueText = (TextView) returnedView.findViewById(valueId);
			holder.image = (ImageView) returnedView.findViewById(imageId);
			holder.deleteButton = (ImageView) returnedView
					.findViewById(deleteImageId);
			// Recording the tab lets the mismatch check above tell which layout this view came
			// from.
			holder.mode = owner.currentTab;
			returnedView.setTag(holder);
		} else {
			returnedView = convertView;
		}
		// The index is 1-based: position 0 shows "1." and position 9 shows "10.".
		holder.indexText.setText(String.format("%d.", position + 1));
		if (owner.currentTab == 0) {
			// Tab 0 binds the vehicle with the driver phone shown and VehicleClickListener on the
			// button. A null vehicle gets the placeholder row instead.
			Car car = owner.locationService.getVehicle(position);
			if (car != null) {
				bindItem(holder, car, true, new VehicleClickListener(this));
			} else {
				resetHolder(holder, carOffIconId);
			}
		} else if (owner.currentTab == 1) {
			Order order = owner.goodsService.getOrder(position);
			if (order != null) {
				// Tab 1 puts the Order on the button's tag so that WaybillClickListener can read
				// it on tap.
				holder.deleteButton.setTag(order);
				holder.deleteButton
						.setOnClickListener(new WaybillClickListener(this));
				holder.titleText.setText(Html.fromHtml("单号: <b>"
						+ order.billNum + "</b>"));
				holder.timeText
						.setText(CityData.getDisplayName(order.cityCode, null));
				// detailBuilder is shared by all rows. Optional fields are appended only when
				// non-empty, then the text is rendered and the buffer is emptied before the next
				// row uses it.
				detailBuilder.append("<font color='#0099ff'>车牌: </font>")
						.append(order.carNo).append(" ");
				if (!TextUtils.isEmpty(order.driver)) {
					detailBuilder.append("<font color='#0099ff'>司机: </font>")
							.append(order.driver).append(" ");
				}
				if (!TextUtils.isEmpty(order.driverPhone)) {
					detailBuilder.append("<font color='#0099ff'>").append(
							"随车手机: </font>").append(order.driverPhone)
							.append(" ");
				}
				if (!TextUtils.isEmpty(order.name)) {
					detailBuilder.append("<font color='#0099ff'>").append(
							"货物名称: </font>").append(order.name).append(" ");
				}
				if (!TextUtils.isEmpty(order.startPlace)) {
					detailBuilder.append("<font color='#0099ff'>").append(
							"发货地: </font>").append(order.startPlace);
				}
				if (!TextUtils.isEmpty(order.endPlace)) {
					detailBuilder.append("<font color='#0099ff'>").append(
							"目的地: </font>").append(order.endPlace);
				}
				if (!TextUtils.isEmpty(order.carKey)) {
					detailBuilder.append("<br>").append(
							"<font color='#008000'>").append("定位终端: </font>")
							.append(order.carKey);
				}
				// A time of 0 or less means no fix, and the line is left out.
				if (order.time > 0) {
					detailBuilder.append("<br>").append(
							"<font color='#008000'>").append("定位时间: </font>")
							.append(DateFormat.format("yyyy-MM-dd kk:mm:ss", order.time));
				}
				holder.valueText.setText(Html.fromHtml(detailBuilder
						.toString()));
				// Emptying the buffer is required; without it, the next row bound would start with
				// this row's text.
				detailBuilder.delete(0, detailBuilder.length());
				holder.image.setImageResource(goodsIconId);
			} else {
				resetHolder(holder, goodsIconId);
			}
		} else if (owner.currentTab == 2) {
			// Tab 2 binds a FreightBill with the same append, render and clear steps as tab 1.
			FreightBill freight = owner.peopleService.getCar(position);
			if (freight != null) {
				holder.deleteButton.setTag(freight);
				holder.deleteButton
						.setOnClickListener(new PersonClickListener(this));
				holder.timeText.setText(CityData.getDisplayName(freight.cityCode,
						null));
				holder.titleText.setText(Html.fromHtml("<b>"
						+ freight.userName
						+ "</b>  <font color='#0099ff'>年龄: </font>"
						+ String.valueOf(freight.age)));
				detailBuilder.append("<font color='#0099ff'>").append("编号: ")
						.append("</font>").append(freight.billNum).append(" ");
				if (!TextUtils.isEmpty(freight.phone)) {
					detailBuilder.append("<font color='#0099ff'>").append(
							"手机: </font>").append(freight.phone).append(" ");
				}
				if (!TextUtils.isEmpty(freight.linkMan)) {
					detailBuilder.append("<font color='#0099ff'>").append(
							"紧急联系人: </font>").append(freight.linkMan)
							.append(" ");
				}
				if (!TextUtils.isEmpty(freight.linkAddr)) {
					detailBuilder.append("<font color='#0099ff'>").append(
							"联系人地址: </font>").append(freight.linkAddr);
				}
				if (!TextUtils.isEmpty(freight.carKey)) {
					detailBuilder.append("<br>").append(
							"<font color='#008000'>").append("定位终端: </font>")
							.append(freight.carKey);
				}
				if (freight.time > 0) {
					detailBuilder.append("<br>").append(
							"<font color='#008000'>").append("定位时间: </font>")
							.append(DateFormat.format("yyyy-MM-dd kk:mm:ss", freight.time));
				}

				holder.valueText.setText(Html.fromHtml(detailBuilder
						.toString()));
				detailBuilder.delete(0, detailBuilder.length());
				// A sex value of 1 shows the male icon; any other value, 0 included, shows the
				// female icon.
				if (freight.sex == 1) {
					holder.image.setImageResource(maleIconId);
				} else {
					holder.image.setImageResource(femaleIconId);
				}
			} else {
				resetHolder(holder, maleIconId);
			}
		} else if (owner.currentTab == 3) {
			// In tab 3, a null item shows a loading row. The button is hidden so no menu can open
			// on it, and loadingListener is notified if one is set.
			CarDetail car = owner.teamService.get(position);
			if (car == null) {
				holder.titleText.setText("");
				holder.valueText.setText("正在加载...");
				holder.timeText.setText("");
				holder.deleteButton.setVisibility(View.GONE);
				holder.image.setImageResource(carOffIconId);
				if (loadingListener != null) {
					loadingListener.onLoadRequested();
				}
			} else {
				// The button is made visible again because a reused tab 3 view may have been
				// hidden while its row was loading.
				bindItem(holder, car, false, new DeviceClickListener(this));
				holder.deleteButton.setVisibility(View.VISIBLE);
			}
		} else if (owner.currentTab == 4) {
			// Tab 4 follows the same loading rule as tab 3, but it clears the image instead of
			// setting an icon.
			CarInfo car = owner.shareService.getCarInfo(position);
			if (car == null) {
				holder.titleText.setText("");
				holder.valueText.setText("正在加载...");
				holder.timeText.setText("");
				holder.deleteButton.setVisibility(View.GONE);
				holder.image.setImageBitmap(null);
				if (loadingListener != null) {
					loadingListener.onLoadRequested();
				}
			} else {
				String str = car.getDisplayName();
				// A selected CarInfo gets a green suffix after its display name.
				if (car.selected) {
					holder.titleText.setText(Html.fromHtml(str
							+ "<font color='#008000'> (求货)</font>"));
				} else {
					holder.titleText.setText(str);
				}
				// Lengths and weights of 0.1 or less are left out. A length of 9.6 shows as "9.6",
				// while 0.05 is omitted.
				if (car.carLength > 0.1) {
					detailBuilder.append(String.format(
							"<font color='#0099ff'>车长: </font>%.1f ", car.carLength));
				}
				if (car.deadWeight > 0.1) {
					detailBuilder.append(String.format(
							"<font color='#0099ff'>吨位: </font>%.1f ", car.deadWeight));
				}
				// Unlike the checked fields above, the vehicle type, route and location time are
				// appended for every row.
				detailBuilder.append("<font color='#0099ff'>车型: </font>")
						.append(car.getTagsText()).append(" ");
				detailBuilder.append("<font color='#0099ff'>常跑线路: </font>")
						.append(car.district).append(" ");
				detailBuilder.append("<br><font color='#008000'>定位时间: </font>")
						.append(CarInfo.formatTime(car.timeMillis));
				if (!TextUtils.isEmpty(car.lbsCityName)) {
					detailBuilder.append("<br><font color='#008000'>即时位置: </font>");
					detailBuilder.append(car.lbsCityName);
					// The "(...内)" suffix appears only when meters is positive.
					if (car.meters > 0) {
						detailBuilder
								.append(" <font color='#999999'>(")
								.append(car.getDistanceText())
								.append("内)</font>");
					}
				}
				holder.valueText.setText(Html.fromHtml(detailBuilder
						.toString()));
				detailBuilder.delete(0, detailBuilder.length());
				// The time is cleared when getTimeText() is null, so a recycled row does not keep the
				// previous time.
				if (car.getTimeText() != null) {
					holder.timeText.setText(car.getTimeText());
				} else {
					holder.timeText.setText("");
				}
				// The avatar comes from AvatarLoader, keyed by car.type. The button gets
				// CargoClickListener with this CarInfo as its tag.
				holder.image.setImageBitmap(AvatarLoader.loadAvatar(context, car.type));
				holder.deleteButton.setVisibility(View.VISIBLE);
				holder.deleteButton.setTag(car);
				holder.deleteButton
						.setOnClickListener(new CargoClickListener(this));
			}
		} else {
			// Any tab outside 0 to 4 gets the placeholder row.
			resetHolder(holder, carOffIconId);
		}
		return returnedView;
	}

	/**
	 * Fills a row from a Car for tabs 0 and 3. When showCarApp is true, a driver phone line is
	 * added. When it is false, an owner line is added instead, and the car is cast to CarDetail to
	 * read nickName, so tab 3 must pass a CarDetail.
	 */
	private void bindItem(ListViewHolder holder, Car car,
			boolean showCarApp, View.OnClickListener listener) {
		if (car == null) {
			return;
		}
		holder.deleteButton.setTag(car);
		holder.deleteButton.setOnClickListener(listener);
		// A car with a user id gets a blue title regardless of its shared flag. Otherwise shared
		// cars are green and the rest black. The color is set on every bind because a recycled row
		// keeps its last color.
		if (car.hasUserId()) {
			holder.titleText.setTextColor(Color.BLUE);
			holder.titleText.setText(Html.fromHtml(car.carNo
					+ " <font color='#009900'>(车e通)</font>"));
		} else {
			holder.titleText.setText(car.carNo);
			if (car.shared) {
				holder.titleText.setTextColor(Color.parseColor("#008000"));
			} else {
				holder.titleText.setTextColor(Color.BLACK);
			}
		}
		holder.timeText.setText(CityData.getDisplayName(car.cityCode, null));
		if (showCarApp && !TextUtils.isEmpty(car.driverPhone)) {
			detailBuilder.append("<font color='#0099ff'>司机手机: </font>")
					.append(car.driverPhone).append(" ");
		}
		if (!showCarApp) {
			detailBuilder.append("<font color='#0099ff'>所属用户: </font>");
			// The owner line shows nickName when it is set and falls back to linkman otherwise.
			if (TextUtils.isEmpty(((CarDetail) car).nickName)) {
				detailBuilder.append(car.linkman);
			} else {
				detailBuilder.append(((CarDetail) car).nickName);
			}
			detailBuilder.append(" ");
		}
		if (!TextUtils.isEmpty(car.carType)) {
			detailBuilder.append("<font color='#0099ff'>车型: </font>")
					.append(car.carType).append(" ");
		}
		if (car.carLength > 0.1) {
			detailBuilder.append("<font color='#0099ff'>车长: </font>")
					.append(String.format("%.1f", car.carLength))
					.append(" ");
		}
		if (car.deadWeight > 0.1) {
			detailBuilder.append("<font color='#0099ff'>吨位: </font>")
					.append(String.format("%.1f", car.deadWeight))
					.append(" ");
		}
		if (!TextUtils.isEmpty(car.routeLine)) {
			detailBuilder
					.append("<font color='#0099ff'>")
					.append("常跑路线: </font>").append(car.routeLine);
		}
		if (car.time > 0) {
			detailBuilder
					.append("<br><font color='#008000'>")
					.append("定位时间: </font>")
					.append(DateFormat.format("yyyy-MM-dd kk:mm:ss", car.time));
		}
		holder.valueText.setText(Html.fromHtml(detailBuilder.toString()));
		detailBuilder.delete(0, detailBuilder.length());
		// A negative type shows the offline icon. Zero and above show the online icon.
		if (car.state < 0) {
			holder.image.setImageResource(carOffIconId);
		} else {
			holder.image.setImageResource(carOnIconId);
		}
	}

	/**
	 * Placeholder for a missing item. It removes the button's listener so a tap does nothing,
	 * shows "<NULL>" as the title, and sets the given icon. The button's tag and visibility stay
	 * as they were.
	 */
	private static void resetHolder(ListViewHolder holder, int failedIcon) {
		holder.deleteButton.setOnClickListener(null);
		holder.titleText.setText("<NULL>");
		holder.valueText.setText("");
		holder.timeText.setText("");
		holder.image.setImageResource(failedIcon);
	}

	/**
	 * Used to inflate rows and to show menus; the click listeners skip their menus when it is
	 * null.
	 */
	Context context;
	private int layoutId;
	private int timeId;
	private int indexId;
	private int titleId;
	private int valueId;
	private int imageId;
	private int deleteImageId;
	/**
	 * Notified from getView when a tab 3 or 4 row has no item yet. While it is null, nothing is
	 * notified.
	 */
	public LoadRequestListener loadingListener = null;
	private int compactLayoutId;
	private int carOffIconId;
	private int carOnIconId;
	private int goodsIconId;
	private int femaleIconId;
	private int maleIconId;
	/**
	 * Scratch buffer for the HTML detail text, reused across rows. It must be empty at the start
	 * of each bind.
	 */
	private StringBuilder detailBuilder = new StringBuilder();
}
