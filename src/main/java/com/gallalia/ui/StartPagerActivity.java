/*
 * Shows a splash layout for two seconds, then decides where to go. If
 * NavigationAction.hasShowNavigation is true, it calls saveNavigation and opens
 * NavigationPageActivity; otherwise it runs SelectCityCheckImpl.check. Either way it then
 * finishes. Pressing Back during the wait clears hasGoing, so the delayed message does nothing.
 */
package com.gallalia.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.app.base.BaseActivity;
import com.gallalia.action.NavigationAction;
import com.gallalia.help.SelectCityCheckImpl;

/**开机启动界面
 */
public class StartPagerActivity extends BaseActivity {
	/**
	 * Read by the handler when the delayed message arrives; only onKeyBack sets it false.
	 */
	private boolean hasGoing=true;
	
	Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			if(hasGoing){
				NavigationAction action=new NavigationAction();
				if(action.hasShowNavigation(StartPagerActivity.this)){
					action.saveNavigation(StartPagerActivity.this);
					launcher(StartPagerActivity.this, NavigationPageActivity.class);
				}else{
					SelectCityCheckImpl.check(StartPagerActivity.this);
				}
				finish();
			}
			// Returning false lets the Handler's own handleMessage run too; that method does
			// nothing here.
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_img);
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// The message's what value of 1 is never inspected; any message triggers the
				// routing.
				handler.sendEmptyMessage(1);
			}
		}, 2000);
	}
	
	//返回键：取消跳转并退出
	@Override
	public boolean onKeyBack(int keyCode, KeyEvent event) {
		hasGoing=false;
		finish();
		return true;
	}

}
