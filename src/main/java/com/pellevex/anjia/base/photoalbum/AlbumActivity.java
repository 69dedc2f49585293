/*
 * Lets the user pick up to a given number of device photos from a grid and hands them back through
 * a shared static list. init reads the limit and loads existing image paths, newest first. Grid
 * taps toggle a path's membership in selected, and the finish button turns each selected path into
 * an ImageItem appended to Bimp.tempSelectBitmap. The adapter reads paths and selected directly,
 * so every change to selected is followed by notifyDataSetChanged and updateFinish to keep check
 * marks and the counter in step.
 */
package com.pellevex.anjia.base.photoalbum;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.util.ImageUtils;
import com.pellevex.anjia.util.selectphoto.Bimp;
import com.pellevex.anjia.util.selectphoto.ImageItem;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图：列出手机里的照片，最多选 extra "NUM" 张（默认 1），点“完成”后把选中的照片
 * 加入 Bimp.tempSelectBitmap 并返回。
 */
@ContentView(R.layout.activity_album)
public class AlbumActivity extends BaseActivity {
    @ViewInject(R.id.gv_album)
    private GridView gridView;
    @ViewInject(R.id.btn_album_finish)
    private Button btnFinish;
    @ViewInject(R.id.tv_album_empty)
    private TextView tvEmpty;
    /**
     * Image file paths in display order; a grid position indexes straight into this list.
     */
    private List<String> paths = new ArrayList<>();
    /**
     * Chosen paths in tap order; this order is kept when they are added to Bimp.tempSelectBitmap.
     */
    private List<String> selected = new ArrayList<>();
    private int maxNum;

    @Override
    protected void init() {
        // A missing extra means single selection.
        maxNum = getIntent().getIntExtra("NUM", 1);
        loadPhotos();
        // Paths are loaded synchronously before this check, so the empty label reflects the final
        // list.
        tvEmpty.setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
        final AlbumAdapter adapter = new AlbumAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                // Tapping a chosen photo always deselects it, even at the limit; only new picks
                // are refused. With maxNum 3 and 3 chosen, a fourth tap shows the toast and leaves
                // the selection unchanged.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() >= maxNum) {
                    showToast("最多只能选择" + maxNum + "张图片");
                    return;
                } else {
                    selected.add(path);
                }
                adapter.notifyDataSetChanged();
                updateFinish();
            }
        });
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each selected path becomes one ImageItem, using the path for both image and
                // thumbnail. Items are appended after any entries already in the shared list.
                for (String path : selected) {
                    ImageItem item = new ImageItem();
                    item.setImagePath(path);
                    item.setThumbnailPath(path);
                    item.setBitmap(Bimp.compressImageFromFile(path));
                    Bimp.tempSelectBitmap.add(item);
                }
                finish();
            }
        });
        // Sets the initial label, e.g. 完成(0/1), with the button disabled until something is
        // picked.
        updateFinish();
    }

    /** 手机相册里的照片，新的在前 */
    private void loadPhotos() {
        // Only the file path column is read, sorted by modification date descending.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            // Rows whose path is null, or whose file no longer exists, are skipped.
            if (path != null && new File(path).exists()) {
                paths.add(path);
            }
        }
        cursor.close();
    }

    private void updateFinish() {
        btnFinish.setText("完成(" + selected.size() + "/" + maxNum + ")");
        btnFinish.setEnabled(!selected.isEmpty());
    }

    private class AlbumAdapter extends BaseAdapter {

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
            FrameLayout layout = (FrameLayout) convertView;
            if (layout == null) {
                layout = new FrameLayout(AlbumActivity.this);
                // Cell height is a third of the grid width, e.g. a 1080 px wide grid gives 360 px
                // rows. Before the grid is measured, it falls back to WRAP_CONTENT; a reused cell
                // keeps the height it was created with.
                int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : ViewGroup.LayoutParams.WRAP_CONTENT;
                layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                ImageView photo = new ImageView(AlbumActivity.this);
                photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                layout.addView(photo, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView check = new ImageView(AlbumActivity.this);
                // 24 dp converted to pixels, e.g. density 3 gives 72 px.
                int checkSize = (int) (24 * getResources().getDisplayMetrics().density);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(checkSize, checkSize);
                params.gravity = android.view.Gravity.TOP | android.view.Gravity.RIGHT;
                layout.addView(check, params);
            }
            String path = paths.get(position);
            // Child 0 is the photo and child 1 the check mark, matching the order they were added
            // above.
            ImageUtils.loadImage(AlbumActivity.this, new File(path), (ImageView) layout.getChildAt(0),
                    R.drawable.widget_album_placeholder, R.drawable.widget_album_placeholder);
            ((ImageView) layout.getChildAt(1)).setImageResource(selected.contains(path)
                    ? R.drawable.widget_album_checked : R.drawable.widget_album_unchecked);
            return layout;
        }
    }
}
