/*
 * Shows two grids of car-wash photos, before and after, built from JSON string arrays passed as
 * the intent extras beforePic and afterPic. init parses each extra with fastjson and gives the
 * list to a PhotoGridAdapter. That adapter reports taps back to this activity through item, which
 * opens GalleryURLActivity with the tapped grid's URL list. A before extra that is empty or parses
 * to null only hides its grid. The same case for the after extra also shows the no-photo image and
 * message.
 */
package com.pellevex.anjia.carsebright.activitise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.view.MyGridView;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.GalleryURLActivity;
import com.pellevex.anjia.widget.PhotoGridAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_car_wash_photo)
public class CarWashPhotoActivity extends BaseActivity implements PhotoGridAdapter.OnPhotoItemClickListener {

    @ViewInject(R.id.before_grid_view)
    private MyGridView beforeGV;
    @ViewInject(R.id.after_grid_view)
    private MyGridView afterGV;
    @ViewInject(R.id.car_wash_no_photo_img)
    private ImageView noPhotoImg;
    @ViewInject(R.id.car_wash_no_photo_msg)
    private TextView noPhotoMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        setTitle("洗车前后照片");
        String beforePic = getIntent().getStringExtra("beforePic");
        String afterPic = getIntent().getStringExtra("afterPic");
        if(StringUtils.hasLength(beforePic)){
            // The extra is read as a JSON array of strings, so ["a.jpg","b.jpg"] gives a two-item
            // list; an empty array still gives a list, so its grid stays visible with no cells.
            List<String> beforePics= JSONArray.parseArray(beforePic,String.class);
            if(beforePics == null){
                beforeGV.setVisibility(View.GONE);
            }else {
                // The activity is passed twice: once as the context and once as the listener that
                // receives item callbacks.
                PhotoGridAdapter gridAdapter = new PhotoGridAdapter(beforePics,this,this);
                beforeGV.setAdapter(gridAdapter);
            }
        }else {
            beforeGV.setVisibility(View.GONE);
        }
        if(StringUtils.hasLength(afterPic)){
            List<String> afterPics= JSONArray.parseArray(afterPic,String.class);
            // Only the after section drives the no-photo placeholder, so a missing before list
            // next to present after photos shows no placeholder.
            if(afterPics == null){
                afterGV.setVisibility(View.GONE);
                noPhotoMsg.setVisibility(View.VISIBLE);
                noPhotoImg.setVisibility(View.VISIBLE);
            }else{
                PhotoGridAdapter gridAdapter = new PhotoGridAdapter(afterPics,this,this);
                afterGV.setAdapter(gridAdapter);
            }
        }else {
            afterGV.setVisibility(View.GONE);
            noPhotoMsg.setVisibility(View.VISIBLE);
            noPhotoImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void item(List<String> imagePaths, int position) {
        Intent intent = new Intent(this, GalleryURLActivity.class);
        // The cast lets the list go through the Serializable putExtra overload under the key urls.
        intent.putExtra("urls", (ArrayList<String>) imagePaths);
        startActivity(intent);
    }
}
