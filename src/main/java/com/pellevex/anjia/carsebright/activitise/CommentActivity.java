/*
 * Lets the user rate and review a car-wash order, optionally attaching photos from the camera or
 * the album, and submits the review through an AppraisePresenter for which it acts as the
 * AppraiseView. Selected photos live in the static Bimp.tempSelectBitmap list: onStart adopts it
 * as this activity's list, onActivityResult appends camera shots to it, the grid adapter displays
 * it and onDestroy clears it. Choosing camera or album stores the choice in cameraOrAlbum and
 * requests permissions with code 1005; the grant then reaches requestContactSuccess, which acts on
 * the stored choice. Submission needs a nonzero rating, nonblank text and an orderNo extra.
 */
package com.pellevex.anjia.carsebright.activitise;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.base.photoalbum.AlbumActivity;
import com.pellevex.anjia.carsebright.adapter.GridAdapter;
import com.pellevex.anjia.carsebright.global.MyBimap;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.util.selectphoto.Bimp;
import com.pellevex.anjia.util.selectphoto.FileUtils;
import com.pellevex.anjia.util.selectphoto.ImageItem;
import com.pellevex.anjia.vo.AppraiseVo;
import com.pellevex.anjia.washclothes.presenter.AppraisePresenter;
import com.pellevex.anjia.washclothes.presenter.AppraisePresenterImpl;
import com.pellevex.anjia.washclothes.view.AppraiseView;
import com.pellevex.anjia.widget.ReviewRatingBar;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述：评论页面
 */

@ContentView(R.layout.activity_comment)
public class CommentActivity extends BaseActivity implements CustomItemClickListener, AppraiseView, View.OnClickListener {
    @ViewInject(R.id.et_comment)
    private EditText etComment;
    @ViewInject(R.id.btn_submit)
    private Button btnSubmit;
    @ViewInject(R.id.gridView)
    private GridView gridView;
    /**
     * Grid adapter for the chosen photos; its clicks come back through onItemClick.
     */
    private GridAdapter adapter;
    /**
     * Bottom popup offering camera, album or cancel; it is built once in initPopView and shown
     * when the cell after the last photo is tapped.
     */
    private PopupWindow pop = null;

    /**
     * Window decor view, used only as the anchor when showing pop.
     */
    private View parentView;

    /**
     * 0 means camera and 1 means album; it is set before the permission request and read once the
     * permission is granted.
     */
    private int cameraOrAlbum;//是相机还是相册
    private LinearLayout ll_popup;
    /**
     * Starts as an empty private list so the adapter has data in initUi; onStart then replaces it
     * with the shared Bimp.tempSelectBitmap, so later removals edit the shared list.
     */
    private ArrayList<ImageItem> tempSelectBitmap;

    /**
     * Request code matched in onActivityResult to recognise the camera result.
     */
    private final int TAKE_PICTURE = 1;//拍照的标识
    @ViewInject(R.id.package_name_tv)
    private TextView packageNameTv;
    @ViewInject(R.id.service_time_tv)
    private TextView serviceTimeTv;
    @ViewInject(R.id.review_rating)
    private ReviewRatingBar reviewRatingBar;
    @ViewInject(R.id.comment_type1_tv)
    private TextView commentType1Tv;
    @ViewInject(R.id.comment_type2_tv)
    private TextView commentType2Tv;
    @ViewInject(R.id.comment_type3_tv)
    private TextView commentType3Tv;
    @ViewInject(R.id.comment_type4_tv)
    private TextView commentType4Tv;
    @ViewInject(R.id.comment_type5_tv)
    private TextView commentType5Tv;

    /**
     * Latest star count from the rating bar; it stays 0 until the user rates, and 0 blocks
     * submission.
     */
    private int number;

    /**
     * Created during field initialisation, so it already exists when initUi wires up the submit
     * button.
     */
    private AppraisePresenter appraisePresenter = new AppraisePresenterImpl(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy.
        AxdApplication.addActivity(this);
        interceptorUserLogin(CommentActivity.class,savedInstanceState);
        initUi();
        initData();
        initEvent();
    }

    private void initEvent() {
        // Each preset comment label shares onClick, which copies the label's text into the comment
        // box.
        commentType1Tv.setOnClickListener(this);
        commentType2Tv.setOnClickListener(this);
        commentType3Tv.setOnClickListener(this);
        commentType4Tv.setOnClickListener(this);
        commentType5Tv.setOnClickListener(this);
    }

    private void initData() {
    }

    private void initUi() {
        setTitle("评价商家");
        etComment.clearFocus();

        //初始化UI
        tempSelectBitmap = new ArrayList<>();
        adapter = new GridAdapter(this, tempSelectBitmap, this);
        gridView.setAdapter(adapter);
        parentView = getWindow().getDecorView();
        initPopView();

        packageNameTv.setText(getIntent().getStringExtra("packageName"));
        Date serviceDate = (Date) getIntent().getSerializableExtra("serviceDate");
        if(serviceDate != null){
            serviceTimeTv.setText("服务时间："+DateUtil.coverDateFormat("yyyy/MM/dd HH:mm", serviceDate));
        }else{
            serviceTimeTv.setText("服务时间：未知");
        }
        //评价分数
        reviewRatingBar.setOnRatingChangeListener(new ReviewRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(int countSelected) {
               number = countSelected;
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //评论

                if(number == 0){
                    showToast("请对本次服务进行评分！");
                    return;
                }

                // The checks run in order (rating, text, order number), so at most one toast shows
                // and no request is sent until all three pass.
                if (TextUtils.isEmpty(etComment.getText().toString().trim())) {
                    showToast("请给此次服务进行评价！");
                    return;
                }

                // orderNo is read when submitting rather than at creation, and the trimmed text is
                // what goes into the AppraiseVo along with the fixed string "CarBrighter".
                String orderNo = getIntent().getStringExtra("orderNo");
                if(orderNo != null){
                    appraisePresenter.getAppraises(new AppraiseVo(orderNo,number,"CarBrighter",etComment.getText().toString().trim()));
                }else{
                    showToast("未获取到订单编号,请稍后再试！");
                }

            }
        });

    }

    /**
     * 初始化弹出窗口界面
     */
    private void initPopView() {

        pop = new PopupWindow();
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // A background drawable set together with focusable and outside-touchable lets a touch
        // outside the popup dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button btn_camera = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button btn_photo = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button btn_cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);

        // Tapping the popup's parent layout dismisses it, just as cancel does.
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
                // The choice is stored before the asynchronous permission request because the
                // grant callback has no other way to know which button was pressed.
                cameraOrAlbum = 0;
                pop.dismiss();
                ll_popup.clearAnimation();
                // Both buttons request the same three permissions under code 1005, which the
                // permission proxy maps to requestContactSuccess.
                MPermissions.requestPermissions(CommentActivity.this, 1005, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            }
        });
        btn_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraOrAlbum = 1;
                pop.dismiss();
                ll_popup.clearAnimation();
                MPermissions.requestPermissions(CommentActivity.this, 1005, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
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

    @PermissionGrant(1005)
    public void requestContactSuccess() {
        // Any value other than 0 or 1 does nothing.
        switch (cameraOrAlbum) {
            case 0:
                photo();
                break;
            case 1:
                openAlbum();
                break;
        }
    }


    private void openAlbum() {

        Intent intent = new Intent(this, AlbumActivity.class);
        // Passes how many more photos may be picked to reach three; with 1 already chosen, NUM is
        // 2.
        intent.putExtra("NUM", 3 - tempSelectBitmap.size());
        startActivity(intent);
        overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);

    }

    /**
     * 拍照获取图片
     */
    public void photo() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // The camera writes to one fixed file, comment.jpg, which onActivityResult compresses from
        // and then deletes.
        File out = new File(getPhotopath());
        Uri uri = Uri.fromFile(out);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }


    private String getPhotopath() {
        //照片全路径
        StringBuilder buffer = new StringBuilder();
        // SDPATH is used as a directory prefix, the same way onActivityResult joins it with the
        // timestamped name.
        buffer.append(FileUtils.SDPATH);

        File file = new File(buffer.toString());
        //文件夹不存在，则创建它
        if (!file.exists()) {
            // The folder is created when absent so the camera has a place to write the file.
            file.mkdirs();
        }
        //照片的名字
        buffer.append("comment.jpg");

        return buffer.toString();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 刷新已选图片
     */
    @Override
    protected void onStart() {

        super.onStart();
        // Adopts the shared selection list each time the activity becomes visible, so changes made
        // to Bimp.tempSelectBitmap while another screen was on top appear on return.
        tempSelectBitmap = Bimp.tempSelectBitmap;
        adapter.setTempSelectBitmap(tempSelectBitmap);

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the shared list keeps this review's photos out of the next screen that reads
        // Bimp.tempSelectBitmap.
        Bimp.tempSelectBitmap.clear();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void init() {

    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //当从相机跳转后，会接收到这个resultCode值（前提是成功照图片且图片保存成功）
        if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
            //拍照后保存的时间戳
            String fileName = String.valueOf(System.currentTimeMillis());
            //获取拍照后的图片文件并压缩
            Bitmap bm = Bimp.compressImageFromFile(getPhotopath());
            //将Bitmap压缩保存
            FileUtils.saveBitmap(bm, fileName);
            //创建图片实体类
            ImageItem takePhoto = new ImageItem();
            //设置图片
            takePhoto.setBitmap(bm);
            //设置图片保存路径
            takePhoto.setImagePath(FileUtils.SDPATH + fileName + ".jpg");
            // Image and thumbnail both point at the saved timestamped copy, such as SDPATH +
            // "1500000000000.jpg", not at the temporary comment.jpg.
            takePhoto.setThumbnailPath(FileUtils.SDPATH + fileName + ".jpg");
            //将照片实体类添加到集合中
            Bimp.tempSelectBitmap.add(takePhoto);
            // After onStart the adapter shows this same shared list, so a notify is enough to
            // display the new item.
            adapter.notifyDataSetChanged();
            //删除拍照的缓存图片
            new File(getPhotopath()).delete();
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        if (EmptyUtils.isNotEmpty(v)) {
            switch (v.getId()) {
                //点击的是删除图片按钮
                case R.id.iv_delete:
                    // position indexes tempSelectBitmap directly, and after onStart that is the
                    // shared Bimp list, so the removal is visible to other users of Bimp too.
                    tempSelectBitmap.remove(position);
                    adapter.notifyDataSetChanged();
                    break;
                case R.id.item_grida_image:
                    //点击的是最后一张图片
                    if (position == tempSelectBitmap.size()) {
                        // A position equal to the list size is one past the last photo; with 2
                        // photos, position 2 opens the camera/album popup and 0 or 1 open the
                        // viewer.
                        pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                    } else {
                        //点击的是非最后一张图片，展示大图
                        Intent intent = new Intent(this, ShowImageActivity.class);
                        intent.putExtra("position", position);
                        //通过单例传递图片数据
                        MyBimap.getInstance().setTempSelectBitmap(tempSelectBitmap);
                        startActivity(intent);
                    }
                    break;
            }

        }
    }


    @Override
    public void getAppraiseSucccess(String msg) {
        // The server's message is ignored in favour of a fixed text.
        showMsg("操作成功");
        Constant.CONTROL_RESULT = true;
        AxdApplication.clearSpecifyActivities(new Class[]{CarWashOrderDetailActivity.class});
        finish();
    }

    @Override
    public void getAppraiseFailure(String msg) {
        showMsg(msg);
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍后");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        // Empty or missing messages are dropped rather than shown as a blank toast.
        if(StringUtils.hasLength(msg)){
            showToast(msg);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the five comment-type labels are registered with this listener, so the cast holds;
        // the label's text replaces whatever was already typed instead of appending to it.
        TextView textView = (TextView) v;
        etComment.setText(textView.getText());
    }
}
