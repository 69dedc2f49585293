/*
 * Lets the user attach a single image, taken with the camera or picked from the album, and shows
 * it in a PhotoView. Tapping rightTitle opens a bottom popup. Either choice records cameraOrAlbum
 * and requests camera and storage permissions under code 1001, and the grant path then starts the
 * camera or AlbumActivity. The selected image travels through the shared Bimp.tempSelectBitmap
 * list: onActivityResult fills it after a camera shot, and onResume displays whatever its first
 * entry is.
 */
package com.pellevex.anjia.home.activities.insurance;

import android.Manifest;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.base.photoalbum.AlbumActivity;
import com.pellevex.anjia.util.selectphoto.Bimp;
import com.pellevex.anjia.util.selectphoto.FileUtils;
import com.pellevex.anjia.util.selectphoto.ImageItem;
import com.pellevex.anjia.util.zoom.PhotoView;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * ***添加行驶证或保单****
 */
@ContentView(R.layout.activity_update_insurance)
public class UpdateInsuranceActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.right_title)
    private TextView rightTitle;
    @ViewInject(R.id.insurance_img)
    private PhotoView insuranceImg;

    /**
     * 0 means camera and 1 means album. It is set before the permission request and read in
     * requestContactSuccess, so a grant with the default value opens the camera.
     */
    private int cameraOrAlbum;
    private final int TAKE_PICTURE = 1;
    private PopupWindow pop;
    /**
     * Holds the previous selection while the album is open, so onResume can put it back if the
     * list comes back empty. onResume resets it every time.
     */
    private ImageItem tempImageItem;//用于暂时保存
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(CarInsuranceOrderActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        rightTitle.setOnClickListener(this);
        insuranceImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }
    @Override
    public void back(View view) {
        finish();
    }

    @PermissionDenied(1001)
    public void requestContactFailed() {
        showToast("授权被拒绝,不能访问相机和外部储存,请前往应用管理授权!");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @PermissionGrant(1001)
    public void requestContactSuccess() {
        // Any other cameraOrAlbum value does nothing after the grant.
        switch (cameraOrAlbum) {
            case 0:
                photo();
                break;
            case 1:
                openAlbum();
                break;
        }
    }
    public void photo() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // The camera writes to the fixed drivingImg.jpg path, and onActivityResult reads and
        // deletes that same path, so both must build it through getPhotopath.
        File out = new File(getPhotopath());
        Uri uri = Uri.fromFile(out);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    /**
     * 获得照片的本地存储路径.
     */
    private String getPhotopath() {
        // The directory SDPATH is created if missing. The file name is then appended with no
        // separator added, so the result is SDPATH directly followed by drivingImg.jpg.
        StringBuilder buffer = new StringBuilder();
        buffer.append(FileUtils.SDPATH);
        File file = new File(buffer.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        buffer.append("drivingImg.jpg");
        return buffer.toString();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PICTURE:
                // On cancel, the current selection is left as it was.
                if (resultCode == RESULT_OK) {
                    // A timestamp names the kept copy. Image and thumbnail paths both point to
                    // SDPATH + timestamp + .jpg.
                    String fileName = String.valueOf(System.currentTimeMillis());
                    Bitmap bm = Bimp.compressImageFromFile(getPhotopath());
                    FileUtils.saveBitmap(bm, fileName);
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setBitmap(bm);
                    takePhoto.setImagePath(FileUtils.SDPATH + fileName + ".jpg");
                    takePhoto.setThumbnailPath(FileUtils.SDPATH + fileName + ".jpg");
                    // Clearing before adding keeps at most one captured image in the list,
                    // replacing any earlier choice.
                    Bimp.tempSelectBitmap.clear();
                    Bimp.tempSelectBitmap.add(takePhoto);
                    File file = new File(getPhotopath());
                    // The raw capture at the fixed path is removed once its bitmap has been read,
                    // so the next shot starts from a fresh file.
                    file.delete();
                }
                break;
        }
    }
    private void openAlbum(){
        Intent intent=new Intent(this, AlbumActivity.class);
        intent.putExtra("NUM",1);
        startActivity(intent);
        this.overridePendingTransition(R.anim.activity_translate_in, R.anim
                .activity_translate_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty list shows its first bitmap. If the list is empty but an item was saved
        // before the album opened, that item is put back into the list without redrawing, so the
        // view keeps its last image. With neither, the view is cleared.
        if (Bimp.tempSelectBitmap.size()>0) {
            insuranceImg.setImageBitmap(Bimp.tempSelectBitmap.get(0).getBitmap());
        }else if(tempImageItem!=null){
            Bimp.tempSelectBitmap.add(tempImageItem);
        }else {
            insuranceImg.setImageDrawable(null);
        }
        tempImageItem=null;

    }
    @Override
    public void onClick(View v) {
        // The popup is built once on the first tap and reused afterwards.
        if (pop==null){
            initPopView();
        }
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void initPopView() {
        pop=new PopupWindow();
        View view=getLayoutInflater().inflate(R.layout.insurance_popup,null);
        pop.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        pop.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(true);
        pop.setOutsideTouchable(false);
        pop.setContentView(view);

        Button photoBtn=(Button)view.findViewById(R.id.photo_btn);
        Button cancelBtn=(Button)view.findViewById(R.id.cancel_btn);
        Button cameraBtn=(Button)view.findViewById(R.id.camera_btn);

        photoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current first item is saved and the list is cleared before the album opens,
                // so onResume can tell a fresh pick from an album visit that returned nothing.
                tempImageItem=Bimp.tempSelectBitmap!=null&&Bimp.tempSelectBitmap.size()>0?Bimp.tempSelectBitmap.get(0):null;
                Bimp.tempSelectBitmap.clear();
                cameraOrAlbum=1;
                // Both buttons request the same three permissions under 1001, and cameraOrAlbum
                // alone decides which action the grant starts.
                MPermissions.requestPermissions(UpdateInsuranceActivity.this, 1001, Manifest
                        .permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest
                        .permission.WRITE_EXTERNAL_STORAGE);
                pop.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        cameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera path leaves the list untouched, so a cancelled shot keeps the
                // existing selection.
                cameraOrAlbum = 0;
                MPermissions.requestPermissions(UpdateInsuranceActivity.this, 1001, Manifest
                        .permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest
                        .permission.WRITE_EXTERNAL_STORAGE);
                pop.dismiss();
            }
        });
    }
}
