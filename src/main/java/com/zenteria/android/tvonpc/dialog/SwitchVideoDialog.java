/*
 * Themed dialog that lists stream entries by title, marks the selected index in red and reports
 * which row was tapped. showList must run before show, since it sets the listener, the content
 * view, the adapter and the window size. A tap dismisses the dialog and then passes the row index
 * to the listener.
 */
package com.zenteria.android.tvonpc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenteria.android.tvonpc.R;
import com.zenteria.android.tvonpc.model.StreamEntry;

import java.util.List;

public class SwitchVideoDialog extends Dialog {

    //切换的方法
    private OnItemSelectListener listener;

    /**
     * Used to inflate the layout and to read the screen size for the window.
     */
    private Context context;

    public SwitchVideoDialog(Context context) {
        super(context, R.style.dialog_style);
        this.context = context;
    }

    public void showList(List<StreamEntry> sources, final int selectedIndex,
                         OnItemSelectListener listener) {
        //加载列表
        this.listener = listener;
        View contentView = View.inflate(context, R.layout.switch_video_dialog,
                null);
        ListView listView = contentView.findViewById(R.id.switch_dialog_list);
        setContentView(contentView);

        // The base adapter fills each row's text from the entry's toString, which is its title.
        ArrayAdapter<StreamEntry> adapter = new ArrayAdapter<StreamEntry>(
                context, R.layout.switch_video_dialog_item, sources) {
            @NonNull
            @Override
            public View getView(int position, View convertView,
                                @NonNull ViewGroup parent) {
                convertView = super.getView(position, convertView, parent);
                TextView tv = convertView.findViewById(R.id.text);
                // selectedIndex is captured once, so the red row stays fixed while the dialog is
                // open.
                tv.setTextColor(selectedIndex == position ? Color.RED
                        : Color.WHITE);

                return convertView;
            }
        };
        listView.setAdapter(adapter);
        //设置点击事件
        listView.setOnItemClickListener(new ItemClickListener());
        //调整界面大小
        Window window = getWindow();
        // Width is always 80% of the screen; height is capped at 60% only with 4 or more entries,
        // so a 1920×1080 screen gives 1536×648, while shorter lists keep the layout's own height.
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
            lp.width = (int) (outMetrics.widthPixels * 0.8);
            if (sources.size() >= 4) {
                lp.height = (int) (outMetrics.heightPixels * 0.6);
            }
            window.setAttributes(lp);
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Dismisses before calling back, and relies on showList having set the listener.
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            dismiss();
            listener.onItemSelected(position);
        }
    }

    public interface OnItemSelectListener {
        void onItemSelected(int itemPosition);
    }

}
