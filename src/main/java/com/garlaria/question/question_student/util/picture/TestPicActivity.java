/*
 * Asks for read permission when needed, then fills paths from a MediaStore query and shows them in
 * a grid. The grid's check marks mirror the chosen list. Taps move paths into or out of chosen,
 * under a limit that also counts the static Bimp.drr. The finish button copies chosen into
 * Bimp.drr, the shared state the caller reads after this screen closes. Paths already in Bimp.drr
 * are left out of the grid, so the same file cannot be added twice across visits.
 */
package com.garlaria.question.question_student.util.picture;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.MySelfToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册: picks pictures from the phone's album for the question of an expert appointment
 * (YouTProgressTwoActivity). The album is the images of MediaStore, newest first. Tapping marks a
 * picture (up to the 9-picture limit, counting those already chosen); 完成 appends the marked paths
 * to Bimp.drr and closes, and the caller loads them into its grid when it comes back (onRestart).
 */
public class TestPicActivity extends BaseActivity {

    /**
     * Matches the permission request to its answer in onRequestPermissionsResult.
     */
    private static final int REQUEST_READ = 1001;

    /**
     * Album file paths in grid order, rebuilt by loadAlbum.
     */
    private final List<String> paths = new ArrayList<String>();
    /**
     * Paths marked on this visit, in tap order. Only these are added on finish, and the back icon
     * discards them.
     */
    private final List<String> chosen = new ArrayList<String>();
    private PictureAdapter adapter;
    private TextView tv_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_pic);
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        TextView name = (TextView) findViewById(R.id.name);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        GridView gv_pic = (GridView) findViewById(R.id.gv_pic);
        Button btn_finish = (Button) findViewById(R.id.btn_finish);
        name.setText("相册");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new PictureAdapter();
        gv_pic.setAdapter(adapter);
        gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unmarking is allowed at any count. Marking is refused once kept plus marked
                // pictures reach the limit: with 7 in Bimp.drr and 2 marked, 7 + 2 = 9 shows the
                // toast and nothing changes.
                String path = paths.get(position);
                if (chosen.contains(path)) {
                    chosen.remove(path);
                } else if (Bimp.drr.size() + chosen.size() >= Bimp.MAX_PICTURES) {
                    MySelfToast.showMsg(TestPicActivity.this, "最多选择" + Bimp.MAX_PICTURES + "张图片");
                    return;
                } else {
                    chosen.add(path);
                }
                // Redraws the grid so that the tapped cell's check box follows chosen.
                adapter.notifyDataSetChanged();
            }
        });
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (String path : chosen) {
                    // The limit is checked again while copying, so this loop never grows Bimp.drr
                    // past MAX_PICTURES. Marks beyond the limit are dropped in tap order.
                    if (Bimp.drr.size() < Bimp.MAX_PICTURES) {
                        Bimp.drr.add(path);
                    }
                }
                finish();
            }
        });
        // Without permission the grid stays empty until the answer arrives.
        if (canReadAlbum()) {
            loadAlbum();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{albumPermission()}, REQUEST_READ);
        }
    }

    /**
     * From API 33 images are read under the media-images permission, given here by its string
     * name. Earlier versions use the external-storage read permission.
     */
    private static String albumPermission() {
        return Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
                : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    private boolean canReadAlbum() {
        // Below API 23 permissions are granted at install time, so no runtime check is needed.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(this, albumPermission()) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ) {
            // An empty result, as when the request is cancelled, counts as denied. The empty
            // notice is shown along with the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadAlbum();
            } else {
                MySelfToast.showMsg(this, "权限被禁止,请到系统设置中打开！");
                tv_empty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads the file paths of the album's images, newest first, leaving out those already chosen.
     */
    private void loadAlbum() {
        // Cleared first so that loading again does not list paths twice.
        paths.clear();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                // A missing DATA column throws here and is handled below with the failure toast.
                int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(column);
                    // Skips rows with no path, paths already in Bimp.drr and entries whose file no
                    // longer exists, so every grid cell can be loaded from disk.
                    if (path != null && !Bimp.drr.contains(path) && new File(path).isFile()) {
                        paths.add(path);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MySelfToast.showMsg(this, "读取相册失败");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Runs after success and after failure alike, so the grid and the empty notice match paths
        // either way.
        adapter.notifyDataSetChanged();
        tv_empty.setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class PictureAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Grid cells are reused, and a cell is only inflated when none is handed in.
            if (convertView == null) {
                convertView = LayoutInflater.from(TestPicActivity.this).inflate(R.layout.item_test_pic, parent, false);
            }
            ImageView img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
            CheckBox cb_choose = (CheckBox) convertView.findViewById(R.id.cb_choose);
            String path = paths.get(position);
            Glide.with(TestPicActivity.this).load(new File(path)).into(img_pic);
            // Set on every bind, because a reused cell still holds the check state of the path it
            // showed before.
            cb_choose.setChecked(chosen.contains(path));
            return convertView;
        }
    }
}
