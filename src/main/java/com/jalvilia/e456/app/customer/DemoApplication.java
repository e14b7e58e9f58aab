/*
 * Application subclass that starts the Baidu map engine, JPush and the crash handler when the
 * process starts, and keeps process-wide state in statics: the running instance, a shared thread
 * pool and a list of activities registered through addActivity. The map engine reports network and
 * key-permission results to MyGeneralListener, which reaches the instance through getInstance and
 * records the permission result in m_bKeyRight. finishActivity finishes every registered activity
 * and then kills the process.
 */
package com.jalvilia.e456.app.customer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.jalvilia.e456.app.customer.help.CrashHandler;
import com.jalvilia.e456.app.customer.help.MyLog;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DemoApplication extends Application {
	
	public static final String strKey = "YOUR_BAIDU_MAP_KEY";

	/**
	 * Set in onCreate; getInstance returns null before that.
	 */
	private static DemoApplication mInstance = null;
	
	/**
	 * One fixed-size pool shared by the app, with one thread per available processor, so a 4-core
	 * device gets 4 threads.
	 */
	public static final ExecutorService mExecutorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

	/**
	 * Activities stay here until removeActivity is called for them; finishActivity walks this
	 * list.
	 */
	private static ArrayList<Activity> list = new ArrayList<Activity>();

	/**
	 * Starts true and is overwritten by each onGetPermissionState callback.
	 */
	public boolean m_bKeyRight = true; 

	public BMapManager mBMapManager = null;
	
	@Override
	public void onCreate() {
		super.onCreate();
    	// Must be set before initEngineManager, whose failure toast reaches the context through
    	// getInstance().
    	mInstance = this;
		initEngineManager(this);

		// 初始化极光
		JPushInterface.init(this);
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		// Runs only after init, so the handler already has its context when the log is sent.
		crashHandler.sendErrorLog();
	}
	/**
	 * 初始化百度地图引擎
	 * @param context
	 */
	public void initEngineManager(Context context) {
		MyLog.log("initEngineManager");
		// An existing manager is kept, but init is still called on it each time this method runs.
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}

		if (!mBMapManager.init(new MyGeneralListener())) {
			Toast.makeText(DemoApplication.getInstance().getApplicationContext(),
					"BMapManager  初始化错误!", Toast.LENGTH_LONG).show();
		}
	}

	public static DemoApplication getInstance( ) {
		return mInstance;
	}
	
	public static void removeActivity(Activity a){
		list.remove(a);
	}
	
	public static void addActivity(Activity a){
		list.add(a);
	}
	
	public static void finishActivity(){
		for (Activity activity : list) {
			if (null != activity) {
				activity.finish();
			}
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	/**
	 * 常用事件监听，用来处理通常的网络错误，授权验证错误等
	 *
	 */
	public static class MyGeneralListener implements MKGeneralListener {
		
        @Override
        public void onGetNetworkState(int iError) {
        	// 2: 网络连接错误, 3: 数据错误
        	if (iError == 2) {
                Toast.makeText(DemoApplication.getInstance().getApplicationContext(), "您的网络出错啦！",Toast.LENGTH_LONG).show();
            }
            else if (iError == 3) {
                Toast.makeText(DemoApplication.getInstance().getApplicationContext(), "输入正确的检索条件！",Toast.LENGTH_LONG).show();
            }

		}

        @Override
        public void onGetPermissionState(int iError) {
        	// Only code 0 counts as a valid key; any other code sets the flag to false.
        	if (iError != 0) {
                //授权Key错误：
        		DemoApplication.getInstance().m_bKeyRight = false;
            }
            else{
            	DemoApplication.getInstance().m_bKeyRight = true;
            }
		}
	}
}
