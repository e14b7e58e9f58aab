/*
 * Shows the customer's profile in fixed lists of views and sends edited values back through
 * PersonalMessageService. onCreate collects the views, styles the edit fields, then asks the
 * service for the profile, which is shown through the public setBin: it stores the UserBin and
 * copies its fields into the views by list index. Sex and company scale are picked in a dialog
 * helper that writes straight into a TextView, while birthday and industry come back from other
 * activities through onActivityResult, keyed by the request-code constants. update reads the same
 * indices back into the stored UserBin, so the view order in initView, showUserBin, update and
 * onActivityResult must stay in step.
 */
package com.jalvilia.e456.app.customer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvilia.e456.app.customer.bin.UserAccount;
import com.jalvilia.e456.app.customer.bin.UserBin;
import com.jalvilia.e456.app.customer.help.DialogOnclickHelp;
import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.SexHelp;
import com.jalvilia.e456.app.customer.service.PersonalMessageService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人资料
 */
public class PersonalMessageActvity extends MyActivity {

	/**
	 * Request codes matched in onActivityResult; getDate launches with GetDate and getIndustry
	 * with GetIndustry.
	 */
	private static final int SelectSex = 11;
	private static final int GetDate = 12;
	private static final int GetIndustry = 13;
	private static final int GetScale = 14;
	/**
	 * Labels offered by the sex dialog in getSex(View).
	 */
	private String[] sexSS = { "男", "女" };
	List<String> sexs;
	List<String> scales;
	List<String> industrys;
	/**
	 * Choices given to the scale dialog; the same five entries getScale() builds as a list.
	 */
	private String[] ScaleSS = { "49人以下", "50~99人", "100~499人", "500~999人", "1000人以上" };

	/**
	 * Display-only values in order: account, sex, birthday, industry, scale (indices 0 to 4).
	 */
	private List<TextView> textViews;
	/**
	 * Editable values in order: password, password again, name, ID card number, mobile, QQ, email,
	 * company, introduction (indices 0 to 8).
	 */
	private List<EditText> editTexts;
	private List<ImageView> imageViews;
	private Button button;
	/**
	 * When true, changeEdit gives the edit fields a background and text input; when false, it
	 * makes them transparent with TYPE_NULL so they take no typing.
	 */
	private boolean isChange = true;
	private PersonalMessageService service;
	/**
	 * Last profile passed to setBin; update changes this same object and resends it, so fields not
	 * on the form keep their received values.
	 */
	private UserBin userBin;
	/**
	 * Set from the "id" extra of a SelectSex result; -1 means nothing has been picked that way.
	 */
	private int sex = -1;
	private Gson gson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_message);
		// initView must run first, because showChange uses button and editTexts and the data
		// arriving later through setBin fills those views.
		initView();
		initService();
		showChange();
		initData();
	}

	private void initService() {
		gson = new Gson();
		service = new PersonalMessageService(this);
	}

	private void initData() {
		// Only starts the fetch; the views fill later, when the profile reaches setBin.
		service.getData();
	}

	/**
	 * A null profile starts another fetch instead of clearing the views; otherwise each field goes
	 * to its fixed view index, and the sex int is turned into its label by SexHelp.getSex.
	 */
	private void showUserBin(UserBin ub) {

		if (ub == null) {
			service.getData();
		} else {
			UserAccount au = ub.getUserAccount();
			textViews.get(0).setText(au.getUsername());// 帐号
			// Both password boxes get the stored password, so they match from the start;
			// changeEdit shows them masked.
			editTexts.get(0).setText(au.getPassword());// 密码
			editTexts.get(1).setText(au.getPassword());// 确认密码
			editTexts.get(2).setText(ub.getCustomerName());// 名
			textViews.get(1).setText(SexHelp.getSex(ub.getSex()));// 性别
			editTexts.get(3).setText(ub.getCardNo());// 身份证号
			editTexts.get(4).setText(ub.getMobile());// 电话号码
			textViews.get(2).setText(ub.getBirthday());// 出生日期
			editTexts.get(5).setText(ub.getQq());// QQ号
			editTexts.get(6).setText(ub.getEmail());// Email
			textViews.get(3).setText(ub.getIndustry());// 行业
			editTexts.get(7).setText(ub.getCompany());// 公司
			textViews.get(4).setText(ub.getScale());// 公司规模
			editTexts.get(8).setText(ub.getIntroduction());// 简介
		}
	}

	/**
	 * Stops at the first empty field and shows only that field's toast. userBin is changed and
	 * sent only when all ten values are non-empty; while setBin has not set it yet, the profile is
	 * fetched again instead. The two password fields are not read here.
	 */
	public void update(View view) {// 修改资料

		String customerName = editTexts.get(2).getText().toString();// 名
		String sex = textViews.get(1).getText().toString();// 性别
		String cardNo = editTexts.get(3).getText().toString();// 身份证号
		String mobile = editTexts.get(4).getText().toString();// 电话号码
		String birthday = textViews.get(2).getText().toString();// 出生日期
		String qq = editTexts.get(5).getText().toString();// QQ号
		String email = editTexts.get(6).getText().toString();// Email
		String industry = textViews.get(3).getText().toString();// 行业
		String company = editTexts.get(7).getText().toString();// 公司
		String scale = textViews.get(4).getText().toString();// 公司规模
		String introduction = editTexts.get(8).getText().toString();// 简介

		if (!isNull(customerName, "请输入姓名")
				&& !isNull(cardNo, "请输入身份证号码")
				&& !isNull(mobile, "请输入电话号码")
				&& !isNull(birthday, "请输入出生日期")
				&& !isNull(qq, "请输入qq")
				&& !isNull(email, "请输入Email")
				&& !isNull(industry, "请输入行业")
				&& !isNull(company, "请输入公司名")
				&& !isNull(scale, "请输入公司规模")
				&& !isNull(introduction, "请输入个人说明")

		) {
			if (userBin == null) {
				service.getData();
				return;
			}
			userBin.setCustomerName(customerName);
			// Sex is not among the checked values; its label is turned back into the int form by
			// SexHelp.Str2Int.
			userBin.setSex(SexHelp.Str2Int(sex));
			userBin.setCardNo(cardNo);
			userBin.setMobile(mobile);
			userBin.setBirthday(birthday);
			userBin.setQq(qq);
			userBin.setEmail(email);
			userBin.setIndustry(industry);
			userBin.setCompany(company);
			userBin.setScale(scale);
			userBin.setIntroduction(introduction);
			service.update(userBin);
		}

	}

	/**
	 * Returns true on an empty value so the && chain in update stops there; the toast shows the
	 * message for that field.
	 */
	private boolean isNull(String s, String message) {
		if (IsNull.isNull(s)) {
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
			return true;
		} else {
			return false;
		}
	}

	private void test() {
		// 测试
		for (int i = 0; i < textViews.size(); i++) {
			textViews.get(i).setText("tv________" + i);
		}
		for (int i = 0; i < editTexts.size(); i++) {
			editTexts.get(i).setText("eT________" + i);
		}
	}

	public void getDate(View view) {// 出生日期
		// GetDateActivity's "date" extra is written into the birthday view (textViews index 2) on
		// RESULT_OK.
		startActivityForResult(
				new Intent(PersonalMessageActvity.this, GetDateActivity.class),
				GetDate);
	}

	public void getSex(View view) {// 性别
		// The helper puts the chosen label straight into the sex view; no activity result is
		// involved.
		DialogOnclickHelp.DialogShow(this, sexSS, "性别：", textViews.get(1));
	}

	public void getIndustry(View view) {// 行业
		// SelectDataActivity reads the static list set just before launch; the pick comes back as
		// the "data" extra under GetIndustry.
		SelectDataActivity.list = getIndustry();
		startActivityForResult(
				new Intent(
						PersonalMessageActvity.this,
						SelectDataActivity.class), GetIndustry);

	}

	public void getScale(View view) {// 公司规模
		// The static list is set, but the choice itself is made in the dialog, which writes into
		// the scale view (index 4).
		SelectDataActivity.list = getScale();
		DialogOnclickHelp.DialogShow(this, ScaleSS, "公司规模：", textViews.get(4));

	}

	/**
	 * Built on the first call and kept, so later calls return the same list.
	 */
	private List<String> getScale() {
		if (scales == null) {
			scales = new ArrayList<String>();
			scales.add("49人以下");
			scales.add("50~99人");
			scales.add("100~499人");
			scales.add("500~999人");
			scales.add("1000人以上");
		}

		return scales;
	}

	/**
	 * Built lazily like getScale; the first entry is the "请选择" prompt.
	 */
	private List<String> getIndustry() {
		if (industrys == null) {
			industrys = new ArrayList<String>();
			industrys.add("请选择");
			industrys.add("医药卫生");
			industrys.add("建筑建材");
			industrys.add("冶金矿产");
			industrys.add("石油化工");
			industrys.add("水利水电");
			industrys.add("轻工食品");
			industrys.add("信息产业");
			industrys.add("机械机电");
			industrys.add("交通/运输");
			industrys.add("教育/培训");
			industrys.add("服装纺织");
			industrys.add("专业服务");
			industrys.add("环保绿化");
			industrys.add("旅游休闲");
			industrys.add("办公文教");
			industrys.add("电子电工");
			industrys.add("玩具礼品");
			industrys.add("建筑建材");
			industrys.add("物资专材");
			industrys.add("包装用品");
			industrys.add("体育/办公用品");
			industrys.add("农/林/牧/渔业");
			industrys.add("其他");

		}
		return industrys;
	}

	private List<String> getSex() {
		if (sexs == null) {
			sexs = new ArrayList<String>();
			sexs.add("男");
			sexs.add("女");
		}
		return sexs;
	}

	/**
	 * Makes the button fill its parent and show the update label, then styles the fields for the
	 * current isChange value.
	 */
	private void showChange() {
		button.setText(getString(R.string.update));
		button.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		changeEdit();
	}

	/**
	 * The first two fields are the passwords and get a password input type; the rest are plain
	 * text. Padding is set after the background on purpose, because setting a background drawable
	 * can replace the view's padding.
	 */
	private void changeEdit() {
		for (int i = 0; i < 2; i++) {
			EditText e = editTexts.get(i);
			if (isChange) {
				e.setBackgroundResource(R.drawable.edit);// 背景
				e.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);// 密码输入
			} else {
				e.setBackgroundColor(Color.TRANSPARENT);// 背景透明
				e.setInputType(InputType.TYPE_NULL);// 无
			}
			e.setPadding(5, 5, 5, 5);
		}
		for (int i = 2; i < editTexts.size(); i++) {
			EditText e = editTexts.get(i);
			if (isChange) {
				e.setBackgroundResource(R.drawable.edit);// 背景变色
				e.setInputType(InputType.TYPE_CLASS_TEXT);// 可编辑
			} else {
				e.setBackgroundColor(Color.TRANSPARENT);// 背景透明
				e.setInputType(InputType.TYPE_NULL);// 不可编辑
			}
			e.setPadding(5, 5, 5, 5);
		}

	}

	private void initView() {
		// The order of the add calls below fixes the indices used everywhere else in this class.
		textViews = new ArrayList<TextView>();
		editTexts = new ArrayList<EditText>();
		imageViews = new ArrayList<ImageView>();
		button = (Button) findViewById(R.id.button);

		textViews.add((TextView) findViewById(R.id.textView_1));
		textViews.add((TextView) findViewById(R.id.textView_2));
		textViews.add((TextView) findViewById(R.id.textView_3));
		textViews.add((TextView) findViewById(R.id.textView_4));
		textViews.add((TextView) findViewById(R.id.textView_5));
		editTexts.add((EditText) findViewById(R.id.editText_1));
		editTexts.add((EditText) findViewById(R.id.editText_2));
		editTexts.add((EditText) findViewById(R.id.editText_3));
		editTexts.add((EditText) findViewById(R.id.editText_4));
		editTexts.add((EditText) findViewById(R.id.editText_5));
		editTexts.add((EditText) findViewById(R.id.editText_6));
		editTexts.add((EditText) findViewById(R.id.editText_7));
		editTexts.add((EditText) findViewById(R.id.editText_8));
		editTexts.add((EditText) findViewById(R.id.editText_9));
		imageViews.add((ImageView) findViewById(R.id.imageView_1));
		imageViews.add((ImageView) findViewById(R.id.imageView_2));
		imageViews.add((ImageView) findViewById(R.id.imageView_3));
		imageViews.add((ImageView) findViewById(R.id.imageView_4));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Data is read only on RESULT_OK; a cancelled pick leaves the view's text unchanged.
		switch (requestCode) {
		case SelectSex:
			if (resultCode == RESULT_OK) {
				String d = data.getStringExtra("data");
				this.sex = data.getIntExtra("id", -1);
				textViews.get(1).setText(d);// 性别
			}
			break;
		case GetDate:
			if (resultCode == RESULT_OK) {
				String date = data.getStringExtra("date");
				textViews.get(2).setText(date);
			}
			break;
		case GetIndustry:
			if (resultCode == RESULT_OK) {
				String d = data.getStringExtra("data");
				textViews.get(3).setText(d);
			}
			break;
		case GetScale:
			if (resultCode == RESULT_OK) {
				String d = data.getStringExtra("data");
				textViews.get(4).setText(d);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * userBin is assigned before display, so a null profile leaves userBin null and update will
	 * fetch again rather than send.
	 */
	public void setBin(UserBin ub) {// 显示数据
		userBin = ub;
		showUserBin(ub);
	}
}
