/*
 * Screen for writing a comment on a notice, with photos taken by camera or picked from an album.
 * init wires the publish button to the presenter, builds the camera/album popup and binds the
 * local photo list to the grid; the notice arrives as the serializable extra "FindNoticeDto".
 * Either popup choice records cameraOrAlbum and requests camera and storage permissions under code
 * 1005, and the grant callback then starts the camera or AlbumActivity. New photos come back
 * through the static list Bimp.tempSelectBitmap, which onResume moves into the local list only
 * while isUpLoadImage is set. The presenter gets the comment fields through the ReplyNoticeView
 * getters at the end.
 */
package com.pellevex.anjia.lifepayment.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.base.photoalbum.AlbumActivity;
import com.pellevex.anjia.carsebright.activitise.ShowImageActivity;
import com.pellevex.anjia.carsebright.global.MyBimap;
import com.pellevex.anjia.carsebright.view.MyGridView;
import com.pellevex.anjia.lifepayment.adapter.RepairGridAdapter;
import com.pellevex.anjia.lifepayment.dto.FindNoticeDto;
import com.pellevex.anjia.lifepayment.presenter.ReplyNoticePresenter;
import com.pellevex.anjia.lifepayment.presenter.ReplyNoticePresenterImpl;
import com.pellevex.anjia.lifepayment.view.ReplyNoticeView;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.selectphoto.Bimp;
import com.pellevex.anjia.util.selectphoto.FileUtils;
import com.pellevex.anjia.util.selectphoto.ImageItem;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 写评论
 */
@ContentView(R.layout.activity_write_comment)
public class WriteCommentActivity extends BaseActivity implements CustomItemClickListener,ReplyNoticeView{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with AxdApplication.removeActivity in onDestroy.
        AxdApplication.addActivity(this);
        super.interceptorUserLogin(WriteCommentActivity.class,savedInstanceState);
    }

    /**
     * activity页面销毁时将该页面保存数据清空
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both static holders are emptied so photos left from this screen are not seen by the next
        // screen that reads them; the null check guards MyBimap, whose list is only set when a
        // photo is previewed.
        Bimp.tempSelectBitmap.clear();
        if (MyBimap.getInstance().getTempSelectBitmap() != null){
            MyBimap.getInstance().getTempSelectBitmap().clear();
        }
        AxdApplication.removeActivity(this);
    }

    @ViewInject(R.id.et_advice)
    private EditText et_advice;

    @ViewInject(R.id.gridView)
    private MyGridView myGridView;


    private RepairGridAdapter adapter;
    /**
     * Photos attached to this comment, given to the grid adapter in init; each change to it below
     * is followed by notifyDataSetChanged.
     */
    private ArrayList<ImageItem> tempSelectBitmap;

    private View mView;

    /**
     * Request code for the camera intent; its value 1 is the literal that onActivityResult tests
     * for.
     */
    private final int TAKE_PICTURE = 0x000001;
    private PopupWindow pop;
    private LinearLayout ll_popup;
    /**
     * 0 means camera and 1 means album; set by the popup buttons before the permission request and
     * read in requestContactSuccess once it is granted.
     */
    private int cameraOrAlbum;
    private FindNoticeDto mNoticeDto;
    //判断是否上传图片
    private boolean isUpLoadImage;
    /**
     * Created during construction with this activity as its view; the publish button calls
     * replyNotice on it.
     */
    private ReplyNoticePresenter mReplyNoticePresenter = new ReplyNoticePresenterImpl(this);

    @Override
    protected void init() {
        // The decor view is kept as the anchor for showing the popup at the bottom of the window.
        mView = getWindow().getDecorView();
        setTitle("写评论");
        setRightTitle("发布", "#FD906C",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReplyNoticePresenter.replyNotice();
            }
        });
        initPopView();

        tempSelectBitmap = new ArrayList<>();
        adapter = new RepairGridAdapter(this,tempSelectBitmap,this);
        myGridView.setAdapter(adapter);
        // getNoticeId reads the id from this object, so callers must put a FindNoticeDto under
        // this key.
        mNoticeDto = (FindNoticeDto) getIntent().getSerializableExtra("FindNoticeDto");
    }

    private void initPopView() {
        pop = new PopupWindow();
        //加载布局
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout)view.findViewById(R.id.ll_popup);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置点击菜单以外其他地方以及返回键菜单消失
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);

        pop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button btn_camera = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button btn_photo = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button btn_cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        // The parent layout fills the popup around the menu, so a tap there closes the menu like
        // the cancel button.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting isUpLoadImage lets onResume merge the photos that come back; previewing
                // a photo clears it again.
                isUpLoadImage = true;
                cameraOrAlbum = 0;
                pop.dismiss();
                ll_popup.clearAnimation();
                // Both buttons ask for the same three permissions under 1005; the answer reaches
                // requestContactSuccess or requestContactFailed through onRequestPermissionsResult
                // and the permission proxy.
                MPermissions.requestPermissions(WriteCommentActivity.this, 1005, Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
        btn_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isUpLoadImage = true;
                cameraOrAlbum = 1;
                pop.dismiss();
                ll_popup.clearAnimation();
                MPermissions.requestPermissions(WriteCommentActivity.this, 1005, Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode 1 is TAKE_PICTURE. The camera wrote to the fixed path from getPhotopath;
        // that file is compressed, saved again under a timestamp name, queued in
        // Bimp.tempSelectBitmap and then deleted. For timestamp T the item's image and thumbnail
        // both point to SDPATH + T + ".jpg". Since onActivityResult runs before onResume, the
        // photo is merged into the grid on return.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK){
            String fileName = String.valueOf(System.currentTimeMillis());
            Bitmap bm = Bimp.compressImageFromFile(getPhotopath());
            FileUtils.saveBitmap(bm, fileName);

            ImageItem takePhoto = new ImageItem();
            takePhoto.setBitmap(bm);
            takePhoto.setImagePath(FileUtils.SDPATH + fileName + ".jpg");
            takePhoto.setThumbnailPath(FileUtils.SDPATH + fileName + ".jpg");
            Bimp.tempSelectBitmap.add(takePhoto);

            new File(getPhotopath()).delete();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handed to MPermissions first so it can call the annotated 1005 methods through the
        // proxy.
        MPermissions.onRequestPermissionsResult(WriteCommentActivity.this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionDenied(1005)
    public void requestContactFailed(){
        showToast("授权被拒绝,不能访问相机和外部储存,请前往应用管理授权!");
    }

    @PermissionGrant(1005)
    public void requestContactSuccess(){
        switch (cameraOrAlbum){
            case 0://相机
                photo();
                break;
            case 1:
                openAlbum();
                break;
        }
    }

    private void openAlbum() {
        // Emptied before the album opens so only photos picked this time come back to onResume.
        Bimp.tempSelectBitmap.clear();
        Intent intent = new Intent(this,AlbumActivity.class);
        // NUM is the number of slots left out of six: with 2 photos attached it is 4.
        intent.putExtra("NUM", 6 - tempSelectBitmap.size());
        startActivity(intent);
        overridePendingTransition(R.anim.activity_translate_in,R.anim.activity_translate_out);
    }

    /**
     * 选择相机
     */
    public void photo() {
        // Emptied before capture so onResume merges only the photo added in onActivityResult.
        Bimp.tempSelectBitmap.clear();
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // The camera is told to write to the fixed file from getPhotopath, which onActivityResult
        // reads back and deletes.
        File out = new File(getPhotopath());
        Uri uri = Uri.fromFile(out);

        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }
    /**
     * Creates the SDPATH directory if missing and returns SDPATH + "repair.jpg"; photo and
     * onActivityResult each call it and so all use the same file.
     */
    private String getPhotopath(){
        StringBuilder buffer = new StringBuilder();
        buffer.append(FileUtils.SDPATH);
        File file = new File(buffer.toString());
        if (!file.exists()){
            file.mkdirs();
        }
        buffer.append("repair.jpg");
        return buffer.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Photos are merged only after a camera or album pick; the static list is emptied
        // afterwards so a later resume does not add them a second time.
        if (isUpLoadImage && EmptyUtils.isNotEmpty(Bimp.tempSelectBitmap) && EmptyUtils.isNotEmpty(adapter)){
            tempSelectBitmap.addAll(Bimp.tempSelectBitmap);
            adapter.notifyDataSetChanged();
            Bimp.tempSelectBitmap.clear();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (EmptyUtils.isNotEmpty(view)){
            switch (view.getId()){
                case R.id.item_grida_image:
                    // A click at the position equal to the photo count opens the popup: with 3
                    // photos, positions 0 to 2 open the preview and position 3 opens the menu.
                    if (position ==tempSelectBitmap.size()) {
                        pop.showAtLocation(mView, Gravity.BOTTOM,0,0);
                    }else {
                        // isUpLoadImage is cleared so returning from the preview merges nothing,
                        // and the list goes to the preview through the MyBimap singleton, which
                        // onDestroy empties.
                        isUpLoadImage = false;
                        Intent intent = new Intent(this, ShowImageActivity.class);
                        intent.putExtra("position", position);
                        MyBimap.getInstance().setTempSelectBitmap(tempSelectBitmap);
                        startActivity(intent);
                    }
                    break;
                case R.id.iv_delete:  //删除
                    // Removes the photo at the clicked position and redraws the grid.
                    tempSelectBitmap.remove(position);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍候");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    public String getReviewContent() {
        return et_advice.getText().toString().trim();
    }

    @Override
    public int getNoticeId() {
        // Reads the notice passed in as the "FindNoticeDto" extra.
        return mNoticeDto.getId();
    }

    @Override
    public int getPartentId() {
        // A parent id of 0 is what CommentAreaAdapter treats as a top-level comment with no
        // replied-to person.
        return 0;
    }

    @Override
    public int getReplyType() {
        return 0;
    }

    @Override
    public int getBeReplyType() {
        return 1;
    }

    @Override
    public String getReplyUserName() {
        // No replied-to user name, as this is a comment on the notice itself.
        return null;
    }

    @Override
    public void replyNoticeSuccess(String msg) {
        showToast(msg);
        // The screen closes only on success; on failure the text stays for another try.
        finish();
    }

    @Override
    public void replyNoticeFailure(String msg) {
        if (getResources().getString(R.string.req_failure).equals(msg)){

        }
        showToast(msg);
    }


}
