/*
 * Shows the theme list passed in by the previous screen, lets the user pick one and see its price,
 * then forwards the chosen theme and the teacher details from the incoming intent to
 * YouTProgressTwoActivity. The click listener and the adapter share one list, so a selection is
 * stored as a choose flag on each theme, and the adapter reads that flag to colour the titles.
 */
package com.garlaria.question.question_student.teachers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.teachers.entity.ThemeDeatail;

import java.util.List;

/**
 * 选择theme
 */

public class ChooseThemeActivity extends Activity {

    @BindView(R.id.iv_half_screenlist)
    ListView ivHalfScreenlist;
    @BindView(R.id.lin_sure)
    LinearLayout linSure;
    @BindView(R.id.btn_get_t)
    TextView btnGetT;
    @BindView(R.id.lin_c)
    LinearLayout linC;
    @BindView(R.id.ly_cancel)
    LinearLayout lyCancel;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    private HalfThemeAdapter halfThemeAdapter;
    private List<ThemeDeatail.AppendDataBean.ThemesBean> themesBeans;
    private String Introduce = "", Head = "", Name = "", Honor = "";
    private int UserId = 0;
    /**
     * Index of the last tapped row; it is 0 until a row is tapped, so confirming before any tap
     * sends the first theme.
     */
    private int click_p = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_theme);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        Introduce = intent.getStringExtra("Introduce");
        UserId = intent.getIntExtra("UserId", 0);
        Head = intent.getStringExtra("Head");
        Name = intent.getStringExtra("Name");
        Honor = intent.getStringExtra("Honor");
        // This is an unchecked cast; the extra must be present, because the adapter and the click
        // handler call size on the list.
        themesBeans = (List<ThemeDeatail.AppendDataBean.ThemesBean>) intent.getSerializableExtra("themebean");
        halfThemeAdapter = new HalfThemeAdapter(themesBeans);
        ivHalfScreenlist.setAdapter(halfThemeAdapter);
        ivHalfScreenlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every flag is cleared first so that only one theme is marked as chosen;
                // notifyDataSetChanged then redraws the titles in their new colours.
                for (int n = 0; n < themesBeans.size(); n++) {
                    themesBeans.get(n).setChoose(false);
                }
                click_p = position;
                themesBeans.get(position).setChoose(true);
                halfThemeAdapter.notifyDataSetChanged();

                // For example, a price of 50 is shown as ￥50/次.
                tvPrice.setText("￥" + themesBeans.get(position).getPrice() + "/次");

                // After a pick, lin_sure is hidden and lin_c is shown.
                linSure.setVisibility(View.GONE);
                linC.setVisibility(View.VISIBLE);
            }
        });


    }

    @OnClick({R.id.lin_c, R.id.tv_cancle, R.id.btn_get_t, R.id.ly_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Taps on ly_cancel and lin_c reach this switch but have no effect.
            case R.id.ly_cancel:
                break;
            case R.id.tv_cancle:
                finish();
                break;
            case R.id.lin_c:
                break;
            // click_p selects the theme that is sent, and Flag is fixed at 1 on this path.
            case R.id.btn_get_t:
                // 点击半屏的下一步操作
                startActivity(new Intent(ChooseThemeActivity.this, YouTProgressTwoActivity.class).putExtra("themebean", themesBeans.get(click_p))
                        .putExtra("Introduce", Introduce).putExtra("UserId", UserId)
                        .putExtra("Name", Name).putExtra("Honor", Honor).putExtra("Flag", 1));
                break;
        }
    }

    /**
     * It holds the same list reference as the activity, so the choose flags set in the click
     * handler show up here.
     */
    private class HalfThemeAdapter extends BaseAdapter {


        private List<ThemeDeatail.AppendDataBean.ThemesBean> themesBeans;

        public HalfThemeAdapter(List<ThemeDeatail.AppendDataBean.ThemesBean> themesBeans) {
            this.themesBeans = themesBeans;
        }

        @Override
        public int getCount() {
            return themesBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return themesBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply the row positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call and convertView is not reused; the title colour
            // shows whether that theme is the chosen one.
            View view = LayoutInflater.from(ChooseThemeActivity.this).inflate(R.layout.item_theme_layout, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_theme_title);
            tv.setText(themesBeans.get(position).getTitle());
            //选中的颜色改变
            if (themesBeans.get(position).isChoose()) {
                tv.setTextColor(getResources().getColor(R.color.title_color));
            } else {
                tv.setTextColor(getResources().getColor(R.color.black));
            }

            return view;
        }

    }
}
