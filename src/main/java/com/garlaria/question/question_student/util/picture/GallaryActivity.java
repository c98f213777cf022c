/*
 * Reads the picture list, the source flag and the start page from the intent once, in onCreate. It
 * then shows the pictures in a ViewPager whose adapter builds one ImageView per page and loads it
 * with Glide. Each page change updates the position counter through showIndex, and the back icon
 * finishes the activity as well.
 */
package com.garlaria.question.question_student.util.picture;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picture viewer. Extras: "img_data" (a List of String, Serializable: web addresses, or local file
 * paths), "network" (1 = the entries are web addresses; absent = local files) and "position" (the
 * picture shown first, 0 if absent). The pictures are swiped with a ViewPager; a tap closes the
 * viewer.
 */
public class GallaryActivity extends BaseActivity {

    /**
     * Filled only in onCreate. The adapter and the counter both read it, so its order is the page
     * order.
     */
    private final List<String> pictures = new ArrayList<String>();
    private boolean network;
    private TextView tv_index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallary);
        // An extra that is absent or not a List leaves the list empty. Null entries are dropped
        // and other entries are kept through toString().
        Object data = getIntent().getSerializableExtra("img_data");
        if (data instanceof List) {
            for (Object o : (List<?>) data) {
                if (o != null) {
                    pictures.add(o.toString());
                }
            }
        }
        // Any value other than 1 counts as local files.
        network = getIntent().getIntExtra("network", 0) == 1;
        int position = getIntent().getIntExtra("position", 0);
        // A start page outside the list falls back to the first one: position 5 with 3 pictures
        // shows page 0.
        if (position < 0 || position >= pictures.size()) {
            position = 0;
        }
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        TextView name = (TextView) findViewById(R.id.name);
        tv_index = (TextView) findViewById(R.id.tv_index);
        ViewPager vp_gallary = (ViewPager) findViewById(R.id.vp_gallary);
        name.setText("查看图片");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter is set before setCurrentItem so that the requested page exists when it is
        // selected.
        vp_gallary.setAdapter(new PicturePagerAdapter());
        vp_gallary.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        vp_gallary.setCurrentItem(position);
        // The counter is set directly because selecting page 0, the one already shown, fires no
        // page-selected callback. For other pages the listener's call just writes the same text
        // again.
        showIndex(position);
    }

    private void showIndex(int position) {
        // An empty list shows a no-pictures message instead of 1/0.
        if (pictures.isEmpty()) {
            tv_index.setText("没有图片");
        } else {
            // One-based for display: page 0 of 4 shows 1/4.
            tv_index.setText((position + 1) + "/" + pictures.size());
        }
    }

    private class PicturePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own ImageView, so pages are matched by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new view is built for every page the pager asks for. The pager keeps only pages
            // near the current one and removes the rest through destroyItem.
            ImageView imageView = new ImageView(GallaryActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            String picture = pictures.get(position);
            // Web addresses load as they are; a local path loads as a file. A web address in a
            // list marked local is still loaded from the web.
            if (network || picture.startsWith("http://") || picture.startsWith("https://")) {
                Glide.with(GallaryActivity.this).load(picture).into(imageView);
            } else {
                Glide.with(GallaryActivity.this).load(new File(picture)).into(imageView);
            }
            // The page only appears once it is added to the container, so it must be added here
            // and not just returned.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
