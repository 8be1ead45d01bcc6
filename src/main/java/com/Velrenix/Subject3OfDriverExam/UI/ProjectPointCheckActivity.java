/*
 * Lists saved task points and lets the user open or delete them. init loads the points from
 * AppGlobal.MAIN_SERVICE.getProjectPoints() into MyCheckAdapter. Tapping a row puts its point in
 * AppGlobal.LatLon_Point and its name and class in the intent for ProjectPointInfoActivity, which
 * reads both. A long press opens a dialog to delete that row by id, cancel, or delete every row in
 * Table_Project_Point; the list is then reloaded and the screen closes once no plans remain.
 */
package com.Velrenix.Subject3OfDriverExam.UI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Velrenix.Subject3OfDriverExam.DATA.AppGlobal;
import com.Velrenix.Subject3OfDriverExam.DATA.ProjectPoint;
import com.Velrenix.Subject3OfDriverExam.R;
import com.Velrenix.Subject3OfDriverExam.Util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ProjectPointCheckActivity  extends Activity {
	private ListView checkLV;
	private List<ProjectPoint> projectPointList=new ArrayList<ProjectPoint>();
	/**
	 * Intent extra keys, also read by ProjectPointInfoActivity.
	 */
	public	static final String Project_Name = "Project_NAME";
	public static final String Project_Class = "Project_Class";
	private MyCheckAdapter myCheckAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_point);
		init(); 
	}
	private void init()
	{
		checkLV=findViewById(R.id.checkLV);
		projectPointList=AppGlobal.MAIN_SERVICE.getProjectPoints();
		myCheckAdapter=new MyCheckAdapter(ProjectPointCheckActivity.this,
				projectPointList);
		checkLV.setAdapter(myCheckAdapter);
	}
	class MyCheckAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater layoutInflater;
		private List<ProjectPoint> list;

		public MyCheckAdapter(Context context,List<ProjectPoint> list) {
			this.context = context;
			layoutInflater = LayoutInflater.from(context);
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list shows as an empty list rather than failing.
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, so they shift after a deletion.
			return position;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Recycled rows are reused, so the text and both listeners are set again on every bind
			// to refer to the point at this position.
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.item_check_point, null);
			}
			TextView check_item_classtextview_name = convertView
					.findViewById(R.id.check_item_classtextview_name);
			final ProjectPoint projectPoint = list.get(position);
			check_item_classtextview_name.setText("任务名称："+projectPoint.getProjectName()+
					" \n任务类型："+projectPoint.getProjectClass());
			
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
                        // The point is passed through the shared global rather than the intent,
                        // and it must be set before startActivity because the info screen reads it
                        // in onCreate.
                        AppGlobal.LatLon_Point=projectPoint.getPoint();
						Intent intent = new Intent(ProjectPointCheckActivity.this,
								ProjectPointInfoActivity.class);
						intent.putExtra(Project_Name, projectPoint.getProjectName());
						intent.putExtra(Project_Class, projectPoint.getProjectClass());
						startActivity(intent);
				}
			});
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					final Dialog deleteDialog=new Dialog(ProjectPointCheckActivity.this,R.style.DeleteDialog);
					deleteDialog.setContentView(R.layout.deletedialog);
					TextView dialog_textview_message=deleteDialog.findViewById(R.id.dialog_textview_message);
					dialog_textview_message.setText("计划 “"+
							projectPoint.getProjectName()+"” 确定删除吗？");
					deleteDialog.findViewById(R.id.dialog_button_ok)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Deletes only the row whose id equals this point's getProjectID();
							// the list is then reloaded from the service so the adapter matches
							// the table.
							SQLiteDatabase sqliteDatabase = AppGlobal.Project_SqlDateHelp.getWritableDatabase();
							sqliteDatabase.delete("Table_Project_Point", 
									"id = ?", new String[]{""+
							projectPoint.getProjectID()});
							sqliteDatabase.close();
							ToastUtil.show(getApplicationContext(), "删除成功！");
							//更新数据
							projectPointList=AppGlobal.MAIN_SERVICE.getProjectPoints();
							// The adapter keeps its own list reference, so the reloaded list must
							// be handed to it before notifying.
							myCheckAdapter.list=projectPointList;
							myCheckAdapter.notifyDataSetChanged();//更新适配器
							deleteDialog.dismiss();
	                        // Leaves the screen when the last plan has been deleted.
	                        if(projectPointList.size()==0)
	                        {
	                        	finish();
	                        }
						}
					});
					deleteDialog.findViewById(R.id.dialog_button_cancel)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							deleteDialog.dismiss();
						}
					});
					deleteDialog.findViewById(R.id.dialog_button_all)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// A null where clause and null arguments delete every row of the
							// table.
							SQLiteDatabase sqliteDatabase = AppGlobal.Project_SqlDateHelp.getWritableDatabase();
							sqliteDatabase.delete("Table_Project_Point", 
									null,null);
							sqliteDatabase.close();
							ToastUtil.show(getApplicationContext(), "删除成功！");
							//更新数据
							projectPointList=AppGlobal.MAIN_SERVICE.getProjectPoints();
							myCheckAdapter.notifyDataSetChanged();//更新适配器
							deleteDialog.dismiss();
							//直接关闭计划列表页面
							finish();
							
						}
					});
					deleteDialog.show();
					// Returning true consumes the long press, so the row's click listener does not
					// also fire.
					return true;
				}
			});
			return convertView;
		}
	}
}
