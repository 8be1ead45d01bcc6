/*
 * Shows the saved plans and lets the user open or delete them. init loads the plan list from
 * AppGlobal.MAIN_SERVICE into MyCheckAdapter. Tapping a row stores the plan's start and end points
 * in AppGlobal and opens ProjectInfoActivity with the plan name as an extra. Long-pressing a row
 * opens a dialog built by setAlertDialog that deletes that row from Table_Project, with a neutral
 * button leading to a second dialog that deletes every row. After any delete, the list is reloaded
 * from the service and the adapter is told to redraw. AppGlobal.MAIN_SERVICE and
 * AppGlobal.Project_SqlDateHelp, which MainActivity sets, must be ready before this screen opens.
 */
package com.Velrenix.Subject3OfDriverExam.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.Velrenix.Subject3OfDriverExam.DATA.ProjectLine;
import com.Velrenix.Subject3OfDriverExam.R;
import com.Velrenix.Subject3OfDriverExam.Util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName：CheckActivity<p>
 * 描述：点击查看当前项目中存储下来的计划，并在此处删除计划<p>
 */
public class CheckActivity extends Activity {
    private ListView checkLV;
    /**
     * The empty list is only a placeholder, because init replaces it; getCount also treats a null
     * list as zero rows.
     */
    private List<ProjectLine> projectLineList=new ArrayList<ProjectLine>();
    private MyCheckAdapter myCheckAdapter;
    /**
     * This is the extra key under which a row tap passes the plan name to ProjectInfoActivity.
     */
    public static final String Project_Name="Project_NAME";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);
        init();
    }


    private void init() {
        checkLV= findViewById(R.id.checkLV);
        // The adapter keeps its own reference to this list, so a later reload must update both
        // references.
        projectLineList= AppGlobal.MAIN_SERVICE.getProjectLines();
        myCheckAdapter=new MyCheckAdapter(this, projectLineList);
        checkLV.setAdapter(myCheckAdapter);
        setTitle("计划列表");
    }

    //删除列表的自定义弹出框
    private void setAlertDialog(AlertDialog.Builder builder,final String whereStr,final String whereArgs[],String titleStr){
        // This only configures the builder, and the caller creates and shows it. whereStr and
        // whereArgs go straight to SQLiteDatabase.delete, so "id = ?" with one id removes one
        // plan, while null and null remove every row of the table.
        builder.setTitle(titleStr);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A writable database is opened on each confirmation and closed right after the
                // delete.
                SQLiteDatabase sqliteDatabase=AppGlobal.Project_SqlDateHelp.getWritableDatabase();
                sqliteDatabase.delete("Table_Project", whereStr,whereArgs);
                sqliteDatabase.close();
                ToastUtil.show(getApplicationContext(),"删除成功！");

                //刷新ListView
                projectLineList=AppGlobal.MAIN_SERVICE.getProjectLines();
                // The adapter is pointed at whatever list the service now returns before
                // notifyDataSetChanged redraws the rows.
                myCheckAdapter.list=projectLineList;
                myCheckAdapter.notifyDataSetChanged();
            }
        });
        // Cancel does nothing beyond closing the dialog, so the database is left unchanged.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    /**
     * Each row shows one ProjectLine by its name, and the row listeners carry the click and delete
     * behaviour.
     */
    class MyCheckAdapter extends BaseAdapter{
        private List<ProjectLine> list;
        private Context context;
        private LayoutInflater layoutInflater;

        public MyCheckAdapter(Context context, List<ProjectLine> list) {
            this.context = context;
            this.layoutInflater = LayoutInflater.from(this.context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list !=null? list.size():0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is, and a new one is inflated only when none is
            // passed in.
            if (convertView==null){
                convertView=layoutInflater.inflate(R.layout.item_check,null);
            }
            TextView check_item_classtextview_name= convertView.findViewById(R.id.check_item_classtextview_name);
            final ProjectLine projectLine=list.get(position);
            check_item_classtextview_name.setText(projectLine.getProjectName());

            // Listeners are set again on every call because a recycled view may still hold
            // listeners that captured another row's ProjectLine.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The points travel through AppGlobal statics, while the intent carries only
                    // the plan name.
                    AppGlobal.startPoint=projectLine.getStartPoint();
                    AppGlobal.endPoint=projectLine.getEndPoint();
                    Intent intent=new Intent(CheckActivity.this,ProjectInfoActivity.class);
                    intent.putExtra(Project_Name,projectLine.getProjectName());
                    startActivity(intent);
                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AlertDialog.Builder builder=new AlertDialog.Builder(CheckActivity.this);
                    String titleStr="计划 "+projectLine.getProjectName()+" 确定删除吗？";
                    // The id becomes a string by concatenation, so an id of 7 gives the argument
                    // array {"7"}.
                    setAlertDialog(builder,"id = ?",new String[]{""+projectLine.getProjectID()},titleStr);
                    // Added after setAlertDialog, so one dialog offers three choices: delete this
                    // plan, cancel, or move on to clearing all plans.
                    builder.setNeutralButton("全部清除任务！", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AlertDialog.Builder mbuilder=new AlertDialog.Builder(CheckActivity.this);
                            String titleStr="全部计划 确定删除吗？";
                            // The second confirmation passes a null where clause and null
                            // arguments, which deletes the whole table.
                            setAlertDialog(mbuilder,null,null,titleStr);
                            mbuilder.create();
                            mbuilder.show();
                        }
                    });
                    builder.create();
                    builder.show();
                    // Returning true consumes the long press, so the row's click listener does not
                    // also fire.
                    return true;
                }
            });
            return convertView;
        }
    }
}
