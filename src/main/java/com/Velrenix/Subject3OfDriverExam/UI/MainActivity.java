/*
 * The home screen plays a welcome sound, creates the shared database helper in AppGlobal and binds
 * to MainService. Once connected, it stores the service instance in AppGlobal.MAIN_SERVICE for the
 * other screens. Three image buttons route on whether the service holds any project points. With
 * none, the start and check buttons show a toast and open ProjectPointActivity instead, while
 * projectIV always opens it. Clicks made before the binding completes are ignored, and onDestroy
 * unbinds the service and releases the player.
 */
package com.Velrenix.Subject3OfDriverExam.UI;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;

import com.Velrenix.Subject3OfDriverExam.DATA.AppGlobal;
import com.Velrenix.Subject3OfDriverExam.DATA.ProjectPoint;
import com.Velrenix.Subject3OfDriverExam.DataBase.Project_SqlDateHelp;
import com.Velrenix.Subject3OfDriverExam.R;
import com.Velrenix.Subject3OfDriverExam.Service.MainService;
import com.Velrenix.Subject3OfDriverExam.Util.ToastUtil;

import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener,ServiceConnection{

	private ImageView checkIV,projectIV,startIV;
	private Intent mIntent;
	/**
	 * Only the action string is set here; onCreate adds the package before binding.
	 */
	private Intent intent=new Intent("com.Velrenix.Subject3OfDriverExam.Service.MainService");//绑定后台的Service
    MediaPlayer mediaPlayer=null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
		init();
		intent.setPackage(getPackageName());//Android只接受显式的Service Intent
		// BIND_AUTO_CREATE starts the service if it is not running, and the binder arrives later
		// in onServiceConnected.
		bindService(intent,this,BIND_AUTO_CREATE);
	}

	private void init() {
		// MediaPlayer.create returns a prepared player, so start can be called at once.
		mediaPlayer=MediaPlayer.create(getApplicationContext(),R.raw.welcome);
		mediaPlayer.start();

		checkIV= findViewById(R.id.checkIV);
        checkIV.setOnClickListener(this);
        projectIV= findViewById(R.id.projectIV);
        projectIV.setOnClickListener(this);
        startIV= findViewById(R.id.startIV);
        startIV.setOnClickListener(this);
       //Sql数据库实例初始化
        AppGlobal.Project_SqlDateHelp=new Project_SqlDateHelp(getApplicationContext());
	}

	@Override
	public void onClick(View v) {
		// Binding is asynchronous, so a tap before onServiceConnected simply returns.
		if (AppGlobal.MAIN_SERVICE == null) return;
		// The points are fetched once per click and used only by the start and check cases.
		List<ProjectPoint> projectPoint= AppGlobal.MAIN_SERVICE.getProjectPoints();
		switch (v.getId()){

            case R.id.projectIV:
                mIntent=new Intent(this,ProjectPointActivity.class);
                startActivity(mIntent);
                break;
            case R.id.startIV:
                // For example, with zero saved points a tap on start shows the toast and opens
                // ProjectPointActivity so that points can be created first.
                if (projectPoint.size()==0){
                    ToastUtil.show(getApplicationContext(),R.string.null_projects);
                    mIntent=new Intent(this,ProjectPointActivity.class);
                }else mIntent=new Intent(this,StartProjectPointActivity.class);
                startActivity(mIntent);
                break;

            case R.id.checkIV:
                if (projectPoint.size()==0){
                    ToastUtil.show(getApplicationContext(),R.string.null_projects);
                    mIntent=new Intent(this,ProjectPointActivity.class);
                }else mIntent=new Intent(this,ProjectPointCheckActivity.class);
                startActivity(mIntent);
                break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This matches the bindService call in onCreate, and the player created in init is
		// released after it.
		unbindService(this);
		mediaPlayer.release();
	}

	/**
	 * The cast to MainService.LocalBinder gives direct access to the service object, and other
	 * activities read it through AppGlobal.
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		//获取绑定的服务实例
        AppGlobal.MAIN_SERVICE=((MainService.LocalBinder)service).getService();
	}

	/**
	 * Nothing is cleared here, so AppGlobal.MAIN_SERVICE keeps the last instance it was given.
	 */
	@Override
	public void onServiceDisconnected(ComponentName name) {
		
	}
}
