/*
 * The main tabbed screen shown after login. onCreate builds its pages according to the user's
 * edition: the freight page or the message page first, then friends, an optional location page,
 * and services. It also starts the session callbacks and the IM chat data, and shows help hints
 * and a membership-expiry reminder. Page changes, resume and online refresh all go through
 * refreshCurrentPage, which rebinds the title, refreshes the visible page and updates the unread
 * badge. The paused and exitRequested flags are shared between the static helpers and the
 * lifecycle methods.
 */
package app.ui;

import com.NortaDor.Het.R;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.gxt.fet.FmpClientF;

import gxt.freight.MainActivity;

import nortador.extservice.ServiceMenu;
import nortador.friend.AppUtils;
import nortador.friend.FeedItem;
import nortador.frame.base.Callback;
import nortador.frame.base.RequestHost;
import nortador.frame.config.AppState;
import nortador.frame.util.CommonUtils;
import nortador.frame.util.DateUtils;
import nortador.im.ChatData;
import nortador.im.ExpressionManager;
import nortador.im.FriendListView;
import nortador.im.ImManager;
import nortador.im.UserType;
import nortador.im.ui_Chat;
import nortador.im.ui_ChatUserInfo;
import nortador.im.ui_MsgView;
import nortador.lbmp.LbmpActionHandler;
import nortador.lbmp.LbmpManager;
import nortador.location.CellLocator;
import nortador.location.LocationCore;
import nortador.ui.YxdActivityGroup;
import nortador.ui.YxdAlertDialog;
import nortador.ui.YxdHelpView;
import nortador.ui.ex.YxdDownListDialog;
import phb.location.LocationHelper;
import phb.location.OfflineCallback;
import phb.location.PtConfig;
import phb.location.ReconnectCallback;
import phb.location.SessionErrorCallback;
import phb.location.SessionManager;

@SuppressWarnings("deprecation")
public class ui_Main extends YxdActivityGroup implements View.OnClickListener, View.OnLongClickListener, LbmpActionHandler {
  /**
   * Saves the chat data and drops its message sender but leaves ChatData.instance in place; does
   * nothing when there is no chat data.
   */
  public static void clearImSession() {
    if (ChatData.instance != null) {
      ChatData.instance.save();
      ChatData.messageSender = null;
    }
  }

  /**
   * Shows a progress dialog, then completes the session with true, passing cb wrapped in a
   * WaitDismissCallback.
   */
  public static void logout(Context context, final Callback cb) {
    AppUtils.showProgress(context, "正在退出...");
    SessionManager.instance.complete(true, new WaitDismissCallback(cb));
  }

  // 代理电话，FMP未返回时使用用户信息中的号码
  static String getAgentTel() {
    String tel = FmpClientF.FmpcAgentTel();
    // TextUtils.isEmpty treats both null and an empty string as missing, so either falls back to
    // the agent number in the user info.
    return TextUtils.isEmpty(tel) ? SessionManager.instance.userInfo.agentTel : tel;
  }

  // 在线且界面未暂停时刷新当前页
  static void refreshOnline(ui_Main main) {
    // The null check on the session manager comes first so the later reads of its online field
    // cannot fail; all four conditions must hold before anything is refreshed.
    if (SessionManager.instance != null && !main.isFinishing() && !main.paused && SessionManager.instance.online) {
      AppState.needRefreshOnline = true;
      int index = main.currentIndex;
      main.refreshCurrentPage();
    }
  }

  static void requestExit(ui_Main main) {
    // Only sets the flag; onDestroy reads it to choose between stopping the message service and
    // exiting the process, or keeping the service in fast mode.
    main.exitRequested = true;
  }

  /**
   * Set only for editions below 3; for edition 3 or above the message page fields are used
   * instead.
   */
  View mainPageView;
  MainActivity mainActivity;
  private ui_MsgView msgView;
  private View msgPageView;
  private ServiceMenu serviceView;
  private LbmpManager locationView;
  private FriendListView friendsView;
  boolean paused = false;
  boolean exitRequested = false;
  private boolean helpShown = false;
  /**
   * Stays -1 until onCreate picks the tab: 0 for the message page, or the friends page index for
   * older editions.
   */
  private int unreadTabIndex = -1;
  private ImageView hintImage;
  /**
   * Each callback is created once per activity, handed out by startSession, and the ImManager
   * references are cleared again in onPause and onDestroy.
   */
  private Callback loginCallback = new MainRefreshCallback(this);
  private Callback syncCallback = new MainCallback(this);
  private Callback pollCallback = new MainConnectionCallback(this);
  private Callback sessionCallback = new OfflineDialogCallback(this);

  final void initImSession() {
    // The check and replacement happen under AppUtils.lock, so the chat data is read and swapped
    // as one step.
    synchronized (AppUtils.lock) {
      boolean requestNew = (ChatData.instance == null);
      if (!requestNew) {
        // 已有IM会话，转到其他帐号，则清掉IM会话
        if (!SessionManager.instance.userName.equalsIgnoreCase(ChatData.getUserId())) {
          // The old account's session is saved before it is discarded, so its messages are kept.
          ChatData.instance.save();
          ChatData.messageSender = null;
          ChatData.instance = null;// 请小心修改代码，否则有空指针！
          requestNew = true;
        }
      }
      if (requestNew) {
        ChatData.instance = new ChatData(this, SessionManager.instance.userName);
        ChatData.instance.context = this;
      }
      // The sender is replaced on every call, even when the chat data is reused, so it always
      // points at this activity.
      ChatData.messageSender = new RefreshMainTask(this);
    }
    // Location core and message service start after the lock is released.
    LocationCore.init(this);
    LocationHelper.startMsgService(this);
  }

  private void showMenu() {
    // Anchored to btnDown, with items supplied by MenuInitializer; reached both from the button
    // and from the hardware menu key.
    YxdDownListDialog dialog = new YxdDownListDialog(ui_Main.this);
    dialog.showList(findViewById(R.id.btnDown), R.layout.lst_downpopup_item
        , R.layout.lst_downpopup_iconitem, new MenuInitializer(this), null);
  }

  final void openSelfInfo() {
    Intent intent = new Intent(this, ui_SelfInfo.class);
    startActivity(intent);
  }

  private void showHelpHints() {
    ExpressionManager.getInstance(this).loadEmojis();

    YxdHelpView.Builder b = new YxdHelpView.Builder(this);
    // Hint 001 needs the freight page to be visible; hints 002 and 003 need the first tab. Each is
    // skipped once its flag in PtConfig is set.
    if (getView(currentIndex) == mainPageView && !PtConfig.instance.help001Shown)
      b.addItemAsScreenCenter(R.drawable.help_main_001);
    if (!PtConfig.instance.help002Shown && currentIndex == 0)
      b.addItemAsScreenCenter(R.drawable.help_main_002);
    if (!PtConfig.instance.help003Shown && currentIndex == 0)
      b.addItemAsScreenCenter(R.drawable.help_main_003);
    // A dialog is only built when at least one hint was added.
    if (b.size() > 0)
      b.setOnClick(new HelpItemClickListener(this)).create().show();

    // Runs whether or not any hint was shown.
    LocationHelper.showLocateResult(this, true);
  }

  private void startSession() {
    // Called from onCreate and onRestart; it registers the three locate callbacks, makes
    // sessionCallback ImManager's fallback, and then runs it once straight away.
    LocationHelper.applyLocateCallbacks(this, loginCallback, syncCallback, pollCallback);
    ImManager.fallbackCallback = sessionCallback;
    sessionCallback.exec(this);
  }

  final void refreshCurrentPage() {
    if (this == null)
      return;
    View cur = getView(currentIndex);
    // Each time the freight page becomes visible, the title view is rebound to the embedded
    // activity and the hint image is shown; other pages hide it.
    if (cur == mainPageView) {
      if (hintImage != null)
        hintImage.setVisibility(View.VISIBLE);
      if (mainActivity != null) {
        TextView titleView = (TextView) findViewById(R.id.tvName);
        mainActivity.bindTitleView(titleView);
      }
    } else {
      if (hintImage != null)
        hintImage.setVisibility(View.GONE);
    }

    // The message page only exists for edition 3 or above, where it is always tab 0.
    if (msgPageView != null && currentIndex == 0) {// 消息页面
      if (AppState.needRefreshMsg && msgView != null)
        msgView.refresh();
    } else if (friendsView != null && cur == friendsView.getRootView()) {// 好友页面
      // Help hints run at most once per activity, on the first visit to the friends page.
      if (!helpShown) {
        showHelpHints();
        helpShown = true;
      }
      // The flag is cleared after a refresh, so the list reloads only after something sets it
      // again.
      if (AppState.needRefreshFriends) {
        friendsView.refresh();
        AppState.needRefreshFriends = false;
      }
    } else if (locationView != null && cur == locationView.getRootView()) {// 位置页面
      locationView.loadCurrentTab();
    }

    // The unread badge is updated on every refresh, whichever page is showing.
    boolean connected = FriendListView.isConnected();
    FriendListView.setUnreadFlag(connected);
    setUnReadMsg(unreadTabIndex, connected);
  }

  @Override
  public final void showMessage(Context context, String title) {
    FriendListView.openUserProfile(context, title);
  }

  @Override
  public final void showItemDetail(Context context, FeedItem f) {
    // Maps the feed item onto chat extras: title to username, alias to nickname, type to usericon
    // and level to utype; the user type is always ut_User.
    Intent intent = new Intent(context, ui_Chat.class);
    intent.putExtra("username", f.title);
    intent.putExtra("nickname", f.alias);
    intent.putExtra("usericon", f.type);
    intent.putExtra("utype", f.level);
    intent.putExtra("usertype", UserType.ut_User.ordinal());
    context.startActivity(intent);
  }

  @Override
  public final void showItemDetailTitled(Context context, FeedItem f, String title) {
    ui_ChatUserInfo.start(context, f, title);
  }

  @Override
  public final void requestAction(String from, Callback cb) {
    // Without a session manager no query is made and cb is not called.
    if (SessionManager.instance != null)
      SessionManager.instance.queryLocation(from, cb);
  }

  @Override
  public final void handleItem(FeedItem f) {
    // Stores the user in the friend list, then renames the chat session using the alias, or the
    // name when there is no alias.
    if (FriendListView.instance != null) {
      FriendListView.instance.saveUser(f, false, true);
    }
    if (ChatData.instance != null)
      ChatData.updateUserSession(f.type, f.title, f.getAliasOrName());
  }

  @SuppressWarnings("deprecation")
  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    boolean ret = false;
    // Only the menu key's down event is consumed; its up event and all other keys go to the group.
    if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
      showMenu();
      ret = true;
    } else {
      ret = super.dispatchKeyEvent(event);
    }
    return ret;
  }

  @Override
  protected void doPageSelectedFinished(int newPosition) {
    // Every page selection refreshes the newly shown page.
    this.refreshCurrentPage();
  }

  @Override
  public int getContentView() {
    return R.layout.ui_main;
  }

  @Override
  protected int getPageHeadFontSize() {
    return 18;
  }

  // 不在第一页时，返回键回到第一页
  @Override
  public void onBackPressed() {
    // From any tab other than the first, Back returns to tab 0; only tab 0 lets the activity
    // close.
    if (this.currentIndex != 0) {
      this.setCurrentItem(0);
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.imgUser:
      case R.id.btnSelf:
        openSelfInfo();
        break;
      case R.id.btnDown:
        showMenu();
        break;
      case R.id.btnSelfMsg:
        // Forwarded only when the freight page exists.
        if (mainPageView != null && mainActivity != null) {
          mainActivity.SelfInfo(view);
        }
        break;
    }
  }

  @Override
  public boolean onClickTab(YxdActivityGroup.YxdPageTabItem MenuItemView, int position) {
    return false;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // serviceView is created near the end of onCreate, so this relies on onCreate having built the
    // pages.
    serviceView.updateColumns();
    this.initImageView();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without a session manager no pages are built; onRestart later sends such an empty screen to
    // the login page.
    if (SessionManager.instance == null)
      return;
    if (paused)
      return;
    startSession();
    setNoDataHintVisible(false);

    findViewById(R.id.btnDown).setOnClickListener(this);
    findViewById(R.id.btnDown).setOnLongClickListener(this);
    this.hintImage = (ImageView) findViewById(R.id.btnSelfMsg);
    hintImage.setOnClickListener(this);
    hintImage.setOnLongClickListener(this);
    findViewById(R.id.btnSelf).setOnClickListener(this);
    findViewById(R.id.imgUser).setOnClickListener(this);

    // For edition below 3 the pages are freight(0), friends(1), location(2), services(3);
    // otherwise messages(0), friends(1), services(2).
    if (SessionManager.instance.userInfo.edition < 3) {
      Intent intent = new Intent(this, MainActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      // The embedded activity is started through the LocalActivityManager; its decor view becomes
      // the page and its context is cast back to reach the activity.
      Window window = this.getLocalActivityManager().startActivity(intent.getClass().getName(), intent);
      mainPageView = window.getDecorView();
      mainActivity = (MainActivity) window.getContext();
      TextView titleView = (TextView) findViewById(R.id.tvName);
      mainActivity.bindTitleView(titleView);
      this.addPage("货源", mainPageView);
    } else {
      mainPageView = null;
      // The FMP client gets its server address and is initialised before the message page is
      // created.
      FmpClientF.FmpcSetSvr(PtConfig.instance.ydtServerAddr);
      FmpClientF.FmpcInit(this, "");
      Intent intent = new Intent(this, ui_MsgView.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      Window window = this.getLocalActivityManager().startActivity(intent.getClass().getName(), intent);
      msgPageView = window.getDecorView();
      msgView = (ui_MsgView) window.getContext();
      ((View) msgView.findViewById(R.id.layTitle)).setVisibility(View.GONE);
      this.addPage("消息", msgPageView);
      unreadTabIndex = 0;
    }
    friendsView = FriendListView.getInstance(this, SessionManager.instance.userInfo.edition);
    this.addPage("好友", friendsView.getRootView());
    if (SessionManager.instance.userInfo.edition < 3)
      unreadTabIndex = this.getPageCount() - 1;

    // 添加位置界面
    if (SessionManager.instance.userInfo.edition < 3) {
      // Gets three new location callbacks and is enabled only while the session is online.
      locationView = LbmpManager.init(this, SessionManager.instance.userName,
          SessionManager.instance.getDisplayName(), SessionManager.instance.userInfo.edition,
          new OfflineCallback(), new SessionErrorCallback(), new ReconnectCallback());
      LbmpManager.setListener(this);
      LbmpManager.setEnabled(SessionManager.instance.online);
      this.addPage("位置", locationView.getRootView());
    } else {
      locationView = null;
    }

    serviceView = new ServiceMenu(this, "ui_main_gridview",
        SessionManager.instance.userName, SessionManager.instance.password,
        SessionManager.getCityCode());
    this.addPage("服务", serviceView.getRootView());

    // addOK is called once all pages are added; image views, the IM session and help hints are set
    // up after it.
    super.addOK();
    this.initImageView();
    this.initImSession();
    this.showHelpHints();
    CellLocator.ensureInit(this);

    // The site list is loaded only for levels below 2.
    if (SessionManager.instance.getLevel() < 2)
      LocationHelper.loadSiteList(this);

    // 会员到期提示
    int days = FmpClientF.FmpcUserDays();
    // Only 1 to 7 remaining days trigger the reminder; for example, days = 3 gives a message about
    // expiry in 3 days.
    if (days < 8 && days > 0) {
      String message = "尊敬的用户：您的服务期限将在" + String.valueOf(days)
          + "天后到期，请尽快与当地入网单位联系续费，以免耽误您的生意。";
      // The inform message is added to the chat at most once per calendar day, tracked by the
      // ydtHintUserDays timestamp, while the dialog shows on each onCreate in range.
      if (!DateUtils.isSameDay(System.currentTimeMillis(), PtConfig.instance.ydtHintUserDays)) {
        ChatData.instance.addInformMessage(this, "会员续费提示", message);
        PtConfig.instance.ydtHintUserDays = System.currentTimeMillis();
      }
      YxdAlertDialog.MsgBox(this, "会员续费提示", message);
    }

    // Runs one second after creation.
    RequestHost.runDelayed(this, 1000, new UserExtCfgTask(this));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    LocationHelper.unbindMsgService(this);
    mainPageView = null;
    mainActivity = null;
    msgView = null;
    if (friendsView != null) {
      friendsView.close();
      friendsView = null;
    }
    // Chat data is saved on every destroy, whether or not the app is exiting.
    if (ChatData.instance != null)
      ChatData.instance.save();
    CellLocator.stopLocator();
    ImManager.defaultCallback = null;// 去除Java引用
    ImManager.fallbackCallback = null;
    // On a requested exit the message service is stopped and the process is ended; otherwise the
    // service keeps running in fast mode and only the pending callback is dropped.
    if (exitRequested) {
      LocationHelper.stopMsgService(this);
      System.exit(0);// 强行退出
    } else {
      if (SessionManager.instance != null)
        SessionManager.instance.pendingCallback = null;// 去除Java引用
      if (LocationHelper.msgServer != null) {
        LocationHelper.msgServer.setFastMode(true);
      }
    }
  }

  @Override
  public boolean onLongClick(View v) {
    // Shows the button's label as a toast; returning false leaves the long click unconsumed.
    switch (v.getId()) {
      case R.id.btnDown:
        CommonUtils.showToast(this, "菜单");
        break;
      case R.id.btnSelfMsg:
        CommonUtils.showToast(this, "我的信息");
        break;
    }
    return false;
  }

  @Override
  protected void onPause() {
    super.onPause();
    // The callbacks cleared here are registered again by startSession in onRestart.
    ImManager.defaultCallback = null;
    ImManager.fallbackCallback = null;
    if (LocationHelper.msgServer != null) {
      LocationHelper.msgServer.setFastMode(true);
    }
    // Read by refreshOnline and onCreate to skip work while the screen is not active.
    paused = true;
  }

  @Override
  public void onRestart() {
    super.onRestart();
    // Goes back to login when there is no session manager, the login state is 0, the user is
    // neither online nor has a session, or no pages were built.
    if (SessionManager.instance == null || SessionManager.instance.loginState == 0
        || !(SessionManager.instance.online || SessionManager.instance.hasSession) || getPageCount() == 0) {
      ui_Logon.openLoginPage(this);
      finish();
      return;
    }
    // 恢复在线功能
    this.startSession();
    CellLocator.ensureInit(this);
    if (LocationHelper.msgServer != null) {
      LocationHelper.msgServer.setFastMode(true);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // paused is cleared before the refresh so that refreshOnline works again for this screen.
    paused = false;
    int c = this.currentIndex;
    refreshCurrentPage();
  }


}
