/*
 * Shows the class names from AppGlobal.list_class in a list under a name field. Tapping a class
 * returns RESULT_OK with the tapped position and the trimmed name, but only once a non-empty name
 * has been typed.
 */
package com.Velrenix.Subject3OfDriverExam.UI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.Velrenix.Subject3OfDriverExam.DATA.AppGlobal;
import com.Velrenix.Subject3OfDriverExam.R;
import com.Velrenix.Subject3OfDriverExam.Util.ToastUtil;

/**
 * 输入任务名称并选择任务类型，结果返回给 ProjectPointActivity：
 * SelectClass_int 为 AppGlobal.list_class 中的序号，SelectClass_Str 为任务名称。
 */
public class SelectClassActivity extends Activity implements AdapterView.OnItemClickListener {
    private EditText edittext_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectclass);
        // Kept as a field so that onItemClick can read whatever name is in the box at the moment
        // of the tap.
        edittext_name = findViewById(R.id.edittext_name);
        ListView selectclass_listview = findViewById(R.id.selectclass_listview);
        selectclass_listview.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, AppGlobal.list_class));
        selectclass_listview.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Trimming first means a name made only of spaces counts as empty and is refused like a
        // blank one.
        String name = edittext_name.getText().toString().trim();
        //没有名称的任务不保存
        if (name.length() == 0) {
            ToastUtil.show(getApplicationContext(), R.string.import_name);
            return;
        }
        Intent data = new Intent();
        // The position is the row's index in AppGlobal.list_class, because the adapter shows that
        // list in order; for example, tapping the fourth row sends 3.
        data.putExtra("SelectClass_int", position);
        data.putExtra("SelectClass_Str", name);
        // With an empty name this point is never reached, so the activity stays open with no
        // result set.
        setResult(RESULT_OK, data);
        finish();
    }
}
