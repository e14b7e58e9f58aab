/*
 * Login screen that also acts as a gate at start-up. Unless it is started with IsShow set to true,
 * it closes at once, opens MyTabActivity and tries an automatic login with stored credentials. A
 * manual login validates the fields and calls LoginService. Success arrives as LoginOk on
 * mHandler, which saves or clears the remembered name and password in SetupData according to the
 * checkbox, registers a JPush alias and finishes with RESULT_OK. The alias callback retries after
 * a minute on code 6002 while a network is open.
 */
package com.jalvilia.e456.app.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jalvilia.e456.app.customer.help.IsNull;
import com.jalvilia.e456.app.customer.help.MyLog;
import com.jalvilia.e456.app.customer.service.LoginService;
import com.jalvilia.e456.app.customer.sql.SetupData;
import com.jalvilia.e456.app.customer.help.WifiHelp;

import java.util.Set;

/**
 * 登录界面
 */
public class MainActivity extends MyActivity {
	
	/**
	 * Intent extra key. When it is true the screen stays visible instead of forwarding to the
	 * tabs.
	 */
	public static final String IsShow="isShow";
	public static final int LoginOk = 11;
	/**
	 * ToRegister is only a request code compared in onActivityResult, so sharing the value 12 with
	 * the handler code MSG_SET_ALIAS does not clash.
	 */
	private static final int ToRegister = 12;

	private EditText name_editText;
	private EditText pwd_editText;
	private CheckBox checkBox;
	
	private LoginService loginService;
	private SetupData setupData;
	private boolean isShow;
		
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Order matters: initData needs setupData from initService and the views from initView,
		// and toTabUnlessShown needs the isShow value that initData reads.
		initView();
		initService();
		initData();
		toTabUnlessShown();
	}
	
	private void initService() {
		loginService=new LoginService(this, mHandler);
		setupData=SetupData.getSetupData(this);
	}

	@Override
    protected void onPause() {
        JPushInterface.onPause(this);
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        JPushInterface.onResume(this);
        super.onResume();
    }
    

	
	private Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LoginOk:
				loginOk();
				break;
				
			case MSG_SET_ALIAS:
				String alias = (String) msg.obj;
				setAlias(alias);
				break;
			}
		};
	};
	
	/**
	 * The stored credentials are written before the IsSave flag, and the alias is the login id
	 * held by loginService.
	 */
	private void loginOk() {
		saveName();
		setupData.saveboolean("IsSave", checkBox.isChecked());
		setAlias(loginService.getLoginId());
		setResult(RESULT_OK);
		finish();
		
	}

	private void setAlias(String alias) {
        JPushInterface.setAliasAndTags(getApplicationContext(), alias, null,mAliasCallback);
	}

	private void saveName() {
		// With the box unchecked, empty strings overwrite any stored name and password. The
		// password goes through saveSecret and is read back with readSecret.
		String name = "";
		String pwd = "";
		if(checkBox.isChecked()){
			 name = name_editText.getText().toString();
			 pwd = pwd_editText.getText().toString();
		}
		setupData.save("LoginName",name);
		setupData.saveSecret("LoginPwd",pwd);
	}

	protected void onDestroy() {
		String name=name_editText.getText().toString();
		String pwd=pwd_editText.getText().toString();
		boolean b=checkBox.isChecked();
		 // Writes IsSave only as true, and only when the box is checked and both fields are
		 // non-empty. Unchecking is persisted by loginOk, not here.
		 if(b&&(!IsNull.isNull(name))&&(!IsNull.isNull(pwd))){
        	 setupData.saveboolean("IsSave", checkBox.isChecked());
         }
		super.onDestroy();
	}

	private void initView() {
		name_editText=(EditText) findViewById(R.id.name_editText);
		pwd_editText=(EditText) findViewById(R.id.pwd_editText);
		checkBox=(CheckBox) findViewById(R.id.checkBox);
	}

	private void toTabUnlessShown() {
		// Default path when the extra is absent. finish() only schedules the close, so
		// startActivity and autLogin still run in this call.
		if(!isShow) {
			finish();
			startActivity(new Intent(this, MyTabActivity.class));
			autLogin();
		}
	}
	
	private void autLogin() {
        // Missing flag defaults to false, which skips the automatic login.
        boolean b=setupData.readBoolean("IsSave",false);
        MyLog.log("自动登录:"+b);
        if(b) {
        	String LoginName=setupData.read("LoginName");
            String LoginPwd=setupData.readSecret("LoginPwd");
    		loginService.autLogin(LoginName, LoginPwd);
        }
	}

	private void initData() {
		isShow=getIntent().getBooleanExtra(IsShow, false);
		// Restores the saved fields and checkbox state from the last successful login.
		boolean b=setupData.readBoolean("IsSave");
		if(b) {
			name_editText.setText(setupData.read("LoginName"));
			pwd_editText.setText(setupData.readSecret("LoginPwd"));
		}
		checkBox.setChecked(b);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	public void findPwd(View view) {
		 startActivity(new Intent(this,FindPwdActivity.class));
		 MyLog.log("findPwd:找回密码");
	}
	
	/**
	 * The name is checked before the password, and both must pass IsNull before LoginService is
	 * called.
	 */
	public void login(View view) {
		String name=name_editText.getText().toString();
		String pwd=pwd_editText.getText().toString();
		if(IsNull.isNull(name)) {
			Toast.makeText(this, R.string.noUser, Toast.LENGTH_LONG).show();
		}else if(IsNull.isNull(pwd)) {
			Toast.makeText(this, R.string.noPwd, Toast.LENGTH_LONG).show();
		}else {
			loginService.login(name,pwd);
		}
	}
	
	
	public void register(View view) {
		MyLog.log("register:注册");
		startActivityForResult(new Intent(this,RegisterActivity.class), ToRegister);
	}
	
	public void toPhone(View view) {
		MyLog.log("toPhone:电话");
	}
	
	public void toUrl(View view) {
		MyLog.log("toUrl:网站");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ToRegister:
			if(resultCode==RESULT_OK) {
				// Registration returns a "loginCode" extra, which is handed to LoginService
				// instead of typed credentials.
				String loginCode=data.getStringExtra("loginCode");
				loginService.HandlerData(loginCode);
			}
			break;
		}
	}
	
	private static final int MSG_SET_ALIAS = 12;
	 @SuppressWarnings("deprecation")
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {


   @Override
   public void gotResult(int code, String alias, Set<String> tags) {

           String logs ;
           // Code 0 does nothing. Code 6002 schedules a retry. Any other code is not retried.
           switch (code) {
           case 0:
               // 建议这里往 SharePreference 里写一个成功设置的状态。成功设置一次后，以后不必再次设置了。
               break;
           case 6002:
               // 延迟 60 秒来调用 Handler 设置别名
               if (WifiHelp.isOpenNetwork(getApplicationContext())) {
                   // The retry goes through mHandler, whose MSG_SET_ALIAS case calls setAlias
                   // again. Retries therefore repeat every 60,000 ms for as long as code 6002
                   // comes back and a network is open.
                   mHandler.sendMessageDelayed(
                           mHandler.obtainMessage(MSG_SET_ALIAS, alias),
                           1000 * 60);

               } 
               break;
           default:
               logs = "Failed with errorCode = " + code;

           }
       }

   };

}
