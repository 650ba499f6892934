/*
 * Screen for adding a person or editing one from the people service. onCreate binds views by
 * resource name and reads the mode and list position from the intent. refreshView then loads the
 * entry or falls back to a blank one. On save, onClick copies the current person, overlays the
 * form values, validates them in order, and passes the copy to addCar or updateCar with a callback
 * holding this activity. The gender fields open a selection dialog over the genders array.
 */
package nortador.lbmp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nortador.frame.util.CommonUtils;
import nortador.frame.util.ResUtils;
import nortador.ui.YxdActivity;

/**
 * 人员信息编辑
 */
public class ui_PeopleInfo extends YxdActivity implements OnClickListener
{
	/**
	 * Index 0 is saved as sex 1 and index 1 as sex 2. For display, any value other than 2 shows
	 * index 0.
	 */
	private static final String[] genders = { "男", "女" };
	
	private RelativeLayout sysInfoLayout;
	private TextView billNumView, genderView, linkGenderView;
	private EditText userNameEdit, phoneEdit, ageEdit, devIdEdit;
	private EditText linkManEdit, linkPhoneEdit, relationEdit, linkAddrEdit, linkAgeEdit;
	
	private int saveBtnId, genderBtnId, linkGenderBtnId;
	Button saveButton;
	
	/**
	 * 0 means add and anything else means edit. The value comes from the "flags" extra, and
	 * refreshView sets it back to 0 when it has no person to show.
	 */
	int mode = 0;
	private int position = 0;
	
	FreightBill person = null;
	private CarInfoList personManager = null;
	
	/**
	 * Loads the entry at position only in edit mode (mode != 0) and only for an index inside the
	 * list. Otherwise it falls back to a blank FreightBill in add mode, so a stale or -1 position
	 * never shows someone else's data.
	 */
	final void refreshView()
	{
		if (position >= 0 && personManager != null && mode != 0)
		{
			if (position < personManager.getCount())
				person = personManager.getCar(position);
		}
		
		if (mode == 0 || person == null)
		{
			person = new FreightBill();
			setTitle("添加人员"); saveButton.setText("提交");
			sysInfoLayout.setVisibility(View.GONE);
			mode = 0;
		}
		else
		{
			setTitle("人员信息"); saveButton.setText("保存");
			sysInfoLayout.setVisibility(View.VISIBLE);
			billNumView.setText(person.billNum);
			userNameEdit.setText(person.userName);
			phoneEdit.setText(person.phone);
			// An age of 0 or below leaves the field's text untouched, while linkAge below is
			// always written, even 0.
			if (person.age > 0)
				ageEdit.setText(String.valueOf(person.age));
			devIdEdit.setText(person.carKey);
			linkManEdit.setText(person.linkMan);
			linkPhoneEdit.setText(person.linkPhone);
			linkAgeEdit.setText(String.valueOf(person.linkAge));
			relationEdit.setText(person.relation);
			linkAddrEdit.setText(person.linkAddr);
			genderView.setText((person.sex != 2) ? genders[0] : genders[1]);
			linkGenderView.setText((person.linkSex != 2) ? genders[0] : genders[1]);
		}
	}
	
	// 清空当前人员并切换到添加模式
	static void resetToAdd(ui_PeopleInfo info)
	{
		// mode must be 0 before refreshView, or it would reload the entry at position instead of
		// creating a blank one.
		info.mode = 0;
		info.person = null;
		info.refreshView();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Ids are resolved by name at runtime and kept in fields so onClick can match v.getId()
		// against them.
		saveBtnId = ResUtils.getResourceId(this, "id", "btnSave");
		genderBtnId = ResUtils.getResourceId(this, "id", "edtXB");
		linkGenderBtnId = ResUtils.getResourceId(this, "id", "edtLinkXB");
		saveButton = (Button) ResUtils.findViewById(this, saveBtnId);
		
		sysInfoLayout = (RelativeLayout) ResUtils.findViewByName(this, "laySysInfo");
		billNumView = (TextView) ResUtils.findViewByName(this, "edtBillNum");
		genderView = (TextView) ResUtils.findViewById(this, genderBtnId);
		userNameEdit = (EditText) ResUtils.findViewByName(this, "edtUserName");
		phoneEdit = (EditText) ResUtils.findViewByName(this, "edtPhone");
		ageEdit = (EditText) ResUtils.findViewByName(this, "edtAge");
		devIdEdit = (EditText) ResUtils.findViewByName(this, "edtDevID");
		
		linkManEdit = (EditText) ResUtils.findViewByName(this, "edtLinkMan");
		linkPhoneEdit = (EditText) ResUtils.findViewByName(this, "edtLinkPhone");
		linkAgeEdit = (EditText) ResUtils.findViewByName(this, "edtLinkAge");
		relationEdit = (EditText) ResUtils.findViewByName(this, "edtRelation");
		linkAddrEdit = (EditText) ResUtils.findViewByName(this, "edtLinkAddr");
		linkGenderView = (TextView) ResUtils.findViewById(this, linkGenderBtnId);
		
		saveButton.setOnClickListener(this);
		linkGenderView.setOnClickListener(this);
		genderView.setOnClickListener(this);
		personManager = LbmpPanel.getPeopleService();
		
		final Intent intent = getIntent();
		// Runs last, because refreshView needs saveButton, sysInfoLayout and personManager already
		// assigned. A missing "position" extra gives -1, which refreshView never loads.
		mode = intent.getIntExtra("flags", 0);
		position = intent.getIntExtra("position", -1);
		refreshView();
	}
	
	@Override
	public int getContentView()
	{
		return ResUtils.getResourceId(this, "layout", "ui_lbmp_peopleinfo");
	}
	
	@Override
	public void onClick(View v)
	{
		final int id = v.getId();
		if (id == saveBtnId)
		{
			boolean valid = true;
			// With no account or no people service, a save tap does nothing at all.
			if (!TextUtils.isEmpty(LbmpManager.getAccount()) && personManager != null)
			{
				final FreightBill saveInfo = new FreightBill();
				// Edits go into a new FreightBill filled from person, not into person itself.
				saveInfo.copyFrom(person);
				// A new entry is sent with an empty billNum.
				if (mode == 0)
					saveInfo.billNum = "";
				
				// Sex follows the shown text: 男 gives 1 and anything else gives 2.
				if (genderView.getText().toString().equals(genders[0]))
					saveInfo.sex = 1;
				else
					saveInfo.sex = 2;
				
				if (linkGenderView.getText().toString().equals(genders[0]))
					saveInfo.linkSex = 1;
				else
					saveInfo.linkSex = 2;
				
				saveInfo.userName = userNameEdit.getText().toString();
				saveInfo.phone = phoneEdit.getText().toString();
				saveInfo.carKey = devIdEdit.getText().toString();
				// 20 is passed as the default for the age text.
				saveInfo.age = CommonUtils.parseIntOrDefault(ageEdit.getText().toString(), 20);
				saveInfo.linkMan = linkManEdit.getText().toString();
				saveInfo.linkPhone = linkPhoneEdit.getText().toString();
				saveInfo.linkAddr = linkAddrEdit.getText().toString();
				saveInfo.linkAge = CommonUtils.parseIntOrDefault(linkAgeEdit.getText().toString(), 20);
				saveInfo.relation = relationEdit.getText().toString();
				// Checks run in order, and only the first one that fails shows its message and
				// assigns DispMsg's result to valid. A 10-digit phone passes and a 9-digit one
				// fails. An empty carKey passes, but a given one needs 8 or more characters. Both
				// ages must lie in 1..500.
				if (TextUtils.isEmpty(saveInfo.userName))
					valid = DispMsg("请填写用户真实姓名");
				else if (TextUtils.isEmpty(saveInfo.phone) || saveInfo.phone.length() < 10)
					valid = DispMsg("用户手机号码填写不正确");
				else if (!TextUtils.isEmpty(saveInfo.carKey) && saveInfo.carKey.length() < 8)
					valid = DispMsg("终端号码无效");
				else if (saveInfo.age <= 0 || saveInfo.age > 500)
					valid = DispMsg("用户年龄无效");
				else if (TextUtils.isEmpty(saveInfo.linkPhone) || saveInfo.linkPhone.length() < 10)
					valid = DispMsg("紧急联系人手机填写不正确");
				else if (saveInfo.linkAge <= 0 || saveInfo.linkAge > 500)
					valid = DispMsg("用户年龄无效");
				if (valid)
				{
					// The button is disabled before the request is sent, so further taps do not
					// fire while the wait dialog is shown.
					saveButton.setEnabled(false);
					if (mode == 0)
					{
						showWaitDlg("正在提交数据，请稍候...");
						personManager.addCar(saveInfo, new AddPeopleCallback(this));
					}
					else
					{
						showWaitDlg("正在保存修改，请稍候...");
						personManager.updateCar(saveInfo, new SaveDispatchCallback(this));
					}
				}
			}
		}
		else if (id == genderBtnId || id == linkGenderBtnId)
			showSelDialog("性别", genders, (TextView)v);
	}
}
