/*
 * Hosts one of four relation list fragments in R.id.content_frame, chosen by the integer extra
 * frameType and given the commId extra. Value 3000 hides the title bar and shows RelationFrame.
 * Values 3001, 3002 and 3003 show the bar with a back button and a matching title for FrameFollow,
 * VisitorFrame and FunsFrame.
 */
package com.gallalia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.app.view.ITitleBarClickListener;
import com.app.view.UITitleView;
import com.gallalia.base.MBaseActivity;
import com.gallalia.frame.FrameFollow;
import com.gallalia.frame.FunsFrame;
import com.gallalia.frame.RelationFrame;
import com.gallalia.frame.VisitorFrame;

/**关注、粉丝、最近访客
 */
public class RelationActivity extends MBaseActivity implements ITitleBarClickListener{
	private UITitleView uiTitleView;

	@Override
	public void onOperateClick(View view, Area area) {
		switch (area) {
		case LEFT:
			finishActivity(this);
			break;

		default:
			break;
		}
	}

	/**
	 * Empty: this activity loads no data of its own.
	 */
	@Override
	public void restartLoadData() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_title_content);
		uiTitleView=(UITitleView) findViewById(R.id.uiTitleView);
		uiTitleView.initialView();
		uiTitleView.setLeftDrawable(R.drawable.xml_icon_back);
		Intent intent=getIntent();
		// Missing extras default to -1. A frameType outside 3000 to 3003 matches no branch, so no
		// fragment is placed in the content frame.
		int frameType=intent.getIntExtra("frameType", -1);
		int commId=getIntent().getIntExtra("commId", -1);
		FragmentManager fManager=getSupportFragmentManager();
		FragmentTransaction ft=fManager.beginTransaction();
		
		// Only this branch skips registering the title bar listener, since the bar is hidden.
		if(frameType==3000){//关注与粉丝
			uiTitleView.setVisibility(View.GONE);
			RelationFrame relationFrame=new RelationFrame(commId);
			ft.replace(R.id.content_frame, relationFrame);
		}else if(frameType==3001){//我的关注
			uiTitleView.setVisibility(View.VISIBLE);
			uiTitleView.setiTitleBarClickListener(this);
			uiTitleView.setMiddletName("我的关注");
			FrameFollow frameFollow=new FrameFollow(commId);
			ft.replace(R.id.content_frame, frameFollow);
		}else if(frameType==3003){//我的粉丝
			uiTitleView.setVisibility(View.VISIBLE);
			uiTitleView.setiTitleBarClickListener(this);
			uiTitleView.setMiddletName("我的粉丝");
			FunsFrame funsFrame=new FunsFrame(commId);
			ft.replace(R.id.content_frame, funsFrame);
		}else if(frameType==3002){//最近访客
			uiTitleView.setVisibility(View.VISIBLE);
			uiTitleView.setiTitleBarClickListener(this);
			uiTitleView.setMiddletName("最近访客");
			VisitorFrame visitorFrame=new VisitorFrame(commId);
			ft.replace(R.id.content_frame, visitorFrame);
		}
		// Commit runs on every path, including when no replace was queued.
		ft.commit();
	}

}
