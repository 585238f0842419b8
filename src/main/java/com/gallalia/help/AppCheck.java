/*
 * Fetches a short text from a fixed network address on a background task, and finishes the given
 * activity when that text parses as the integer 2.
 */
package com.gallalia.help;

import android.app.Activity;
import android.text.TextUtils;

import com.app.common.AppFileUtil;
import com.app.task.AsyTaskPool;
import com.app.task.TaskListener;

public class AppCheck {
	
	public void check(final Activity activity) {
		
		new AsyTaskPool().execute(new TaskListener<String>() {

			@Override
			public String doInBackground() {
				return AppFileUtil
						.getNetworkString("http://app.check-host.example/t.html");
			}

			@Override
			public void post(String data) {
				
				// An empty reply or one that isn't a number is ignored, which leaves the activity
				// open.
				if (!TextUtils.isEmpty(data)) {
					try {
						int check=Integer.parseInt(data);
						if(check==2){
							activity.finish();
						 
						}
						
					} catch (NumberFormatException e) {
					}
					
					
				}
				
			}

		});
	}
}
