/*
 * Screen for composing a post: text capped at 500 characters, up to nine pictures from the camera
 * or album, one tag, an optional goods card, a community and a protocol checkbox. The publish
 * button checks these inputs, then hands off to a presenter, which pulls the data back through the
 * PublishView getters at the end of the class. Picture selection runs through shared state. A
 * popup button sets cameraOrAlbum, clears Bimp.tempSelectBitmap and requests permission 1001. The
 * generated proxy then calls requestContactSuccess, which opens the camera or album. On return,
 * onResume turns the entries in Bimp.tempSelectBitmap into picture items and rebuilds picFileList.
 */
package com.pellevex.anjia.axdhelp.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.axdhelp.adapter.PublishPicAdapter;
import com.pellevex.anjia.axdhelp.adapter.PublishToplicAdapter;
import com.pellevex.anjia.axdhelp.dto.ClassifyDto;
import com.pellevex.anjia.axdhelp.dto.GoodsDto;
import com.pellevex.anjia.axdhelp.dto.PublishPicDto;
import com.pellevex.anjia.axdhelp.dto.SwitchChoiceDto;
import com.pellevex.anjia.axdhelp.presenter.PublishPresensterImpl;
import com.pellevex.anjia.axdhelp.presenter.PublishPresenter;
import com.pellevex.anjia.axdhelp.view.PublishView;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.base.photoalbum.AlbumActivity;
import com.pellevex.anjia.home.dto.GetCommunitiesDto;
import com.pellevex.anjia.util.DialogUtils;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.selectphoto.Bimp;
import com.pellevex.anjia.util.selectphoto.FileUtils;
import com.pellevex.anjia.util.selectphoto.ImageItem;
import com.pellevex.anjia.widget.WebviewActivity;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 发帖
 */
@ContentView(R.layout.activity_publish_help)
public class PublishHelpActivity extends BaseActivity implements View.OnClickListener,PublishView {

    /**
     * Bottom sheet with camera, album and cancel buttons, built once in initPopView. onItemAdd
     * shows it, so init must have run before any add click.
     */
    private PopupWindow pop=null;

    private LinearLayout ll_popup;
    /**
     * True while the picture list ends with the unset "add" placeholder. onItemDeleted re-appends
     * a placeholder only when this is false, so it must track the list exactly.
     */
    private boolean showAddPic = true;//第一张添加图片默认显示
    /**
     * 发布文本
     */
    @ViewInject(R.id.et_publish_text)
    EditText mEtPublishText;

    /**
     * 配图RecyclerView
     */
    @ViewInject(R.id.rc_publish_pic)
    RecyclerView mPicRecyclerView;

    /**
     * 标签RecyclerView
     */
    @ViewInject(R.id.rc_publish_topic)
    RecyclerView mTopicRecyclerView;

    /**
     * 配图RecyclerView Adapter
     */
    private PublishPicAdapter mPicAdapter;

    /**
     * 标签RecyclerView Adapter
     */
    private PublishToplicAdapter mToplicAdapter;

    /**
     * 文本框中内容
     */
    private String inputContent;
    /**
     * 文本框中内容字数统计
     */
    @ViewInject(R.id.tv_publish_text_count)
    TextView mTvPublishTextCount;

    /**
     * 0 means camera and 1 means album. It must be set before requesting permission 1001, because
     * requestContactSuccess branches on it. The initial 3 matches neither case, so a grant
     * arriving before any button press does nothing.
     */
    private int cameraOrAlbum=3;//用来判断相机权限授权还是相册访问授权

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    private final int TAKE_PICTURE=1;
    private final int INSERT_GOODS=2;
    private final int SWITCH_COM=4;//切换小区

    /**
     * 发布位置TextView
     */
    @ViewInject(R.id.tv_publish_address)
    TextView mTvPublishAddress;

    @ViewInject(R.id.tv_change_address)
    TextView mTvChangeAddress;

    /**
     * 标签标题
     */
    private List<ClassifyDto> tagList;

    @ViewInject(R.id.btn_insert_good)
    Button mBtnInsertGood;

    @ViewInject(R.id.rl_inserted_goods_info)
    RelativeLayout rlInsertedGoodsInfo;

    @ViewInject(R.id.iv_goods_pic)
    private ImageView mIvGoodsPic;

    @ViewInject(R.id.tv_goods_replace)
    TextView mTvReplace;

    @ViewInject(R.id.tv_goods_delete)
    TextView mTvDelete;

    @ViewInject(R.id.tv_inserted_goods_name)
    TextView tvInsertedGoodsName;

    @ViewInject(R.id.tv_inserted_goods_price)
    TextView tvInsertedGoodsPrice;

    @ViewInject(R.id.cb_check_protocol)
    CheckBox mCbCheckProtocol;

    @ViewInject(R.id.tv_protocol)
    TextView tvProtocol;

    @ViewInject(R.id.rl_check_wrapper)
    RelativeLayout rlCheckWrapper;

    /**
     * Starts from Constant.communityListBean (empty string if none), is replaced by a SWITCH_COM
     * result and is read by the presenter through getCommunityNumber.
     */
    private String communityNumber;
    /**
     * Set by a camera or album button press. onResume takes in new selections only while this is
     * true, then clears it.
     */
    private boolean isUpLoadImage;
    private PublishPresenter mPresenter;
    /**
     * Files of the set pictures, in adapter order. Set pictures always precede the placeholder, so
     * adapter position i of a set picture is index i here, which onItemPreView relies on.
     */
    private List<File> picFileList = new ArrayList<>();//配图文件空间
    /**
     * -1 means no tag chosen; getPublishTag overwrites it from the checked chip.
     */
    private long selectedTag = -1;//选择标签id
    /**
     * Only element 0 is ever read, by getContentType.
     */
    private String[] contentTypeArray = {"Text","Audio"," Voice"};

    public PublishHelpActivity() {
        // The presenter is created with this activity as its view before onCreate runs; it only
        // calls back once publishPost is triggered.
        this.mPresenter = new PublishPresensterImpl(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(PublishHelpActivity.class,savedInstanceState);
        // Registered with the application's activity list; onDestroy removes it again.
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        // initView must come first, since it creates the adapters and tagList that initData and
        // initListener use.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        setTitle("发文");
        tagList = (List<ClassifyDto>) getIntent().getSerializableExtra("title");
        // A missing or empty "title" extra becomes an empty list, so later loops see zero tags
        // instead of null.
        tagList = EmptyUtils.isNotEmpty(tagList) ? tagList : new ArrayList<ClassifyDto>();
        GetCommunitiesDto.PropertyCommunityListBean communityListBean = Constant.communityListBean;
        mTvPublishAddress.setText(communityListBean!=null?communityListBean.getCommunityName():"未设置");
        communityNumber = communityListBean != null ? communityListBean.getCommunityNumber() : "";//小区编号
        // Publishing passes three checks in order: non-blank trimmed text, a chosen tag, a ticked
        // protocol box. getPublishTag runs before the tag check so selectedTag reflects the
        // current chips.
        setRightTitle("发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard();
                if (TextUtils.isEmpty(mEtPublishText.getText().toString().trim())) {
                    showToast("内容不能为空");
                } else {
                    getPublishTag();
                    if (selectedTag == -1) {
                        showToast("选择标签后才能发布");
                    } else {
                        if (!mCbCheckProtocol.isChecked()) {
                            showToast("发布前务必先同意服务协议");
                        } else {
                            showProgress();
                            // The presenter reads content, tag, pictures and community through the
                            // getters below. The result comes back as onPublishSuccess or
                            // onPublishFailure, both of which hide the progress dialog.
                            mPresenter.publishPost();
                        }
                    }
                }
            }
        });

        mPicAdapter = new PublishPicAdapter(this);
        // Four pictures per row.
        mPicRecyclerView.setLayoutManager(new GridLayoutManager(this,4));
        mPicRecyclerView.setAdapter(mPicAdapter);

        mToplicAdapter = new PublishToplicAdapter(this);
        // Tag chips flow left to right and wrap onto new lines.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setAlignItems(AlignItems.STRETCH);

        mTopicRecyclerView.setLayoutManager(manager);
        mTopicRecyclerView.setAdapter(mToplicAdapter);
        // Shows the remaining characters: with 120 characters already present it shows 380.
        mTvPublishTextCount.setText((TextUtils.isEmpty(mEtPublishText.getText().toString())?500:500-mEtPublishText.getText().length())+"");

        // Starts with the insert-goods button visible and the goods card hidden.
        changeInsertBg(false);

        initPopView();
    }

    private void initData() {
        //添加图片默认赋值
        List<PublishPicDto> picList = new ArrayList<>();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_add_goods);
        // The false flag marks this as the "add" placeholder. Every picture loop
        // (calcUnSetPicCount, getPicFileList, onResume) skips items whose isSet is false.
        PublishPicDto picDto = new PublishPicDto(bitmap,false);
        picList.add(picDto);
        mPicAdapter.setPicList(picList);

        //发布标签
        List<SwitchChoiceDto> toplicList = new ArrayList<>();
        // One chip per tag, in the same order, so chip i maps to tagList entry i in getPublishTag.
        for (int i = 0; i < tagList.size(); i++) {
            SwitchChoiceDto dto = new SwitchChoiceDto(tagList.get(i).getClassifyName(), false);
            toplicList.add(dto);
        }
        mToplicAdapter.setToplicList(toplicList);
    }

    private void initListener() {
        mToplicAdapter.setItemClickListener(new PublishToplicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                hideKeyBoard();
                int count = mToplicAdapter.getItemCount();
                List<SwitchChoiceDto> toplicList = mToplicAdapter.getToplicList();
                // Single selection: every chip is unchecked and only the clicked position is
                // checked again.
                for (int i = 0; i < count; i++) {
                    toplicList.get(i).setChecked(false);
                    if (position == i) {
                        toplicList.get(position).setChecked(true);
                    }
                }
                mToplicAdapter.notifyDataSetChanged();
            }
        });

        //配图RecyclerView监听事件
        mPicAdapter.setItemClickListener(new PublishPicAdapter.OnItemClickedListener() {
            @Override
            public void onItemDeleted(int position, View v) {
                hideKeyBoard();
                // After removal, picFileList is rebuilt so preview indexes and upload files match
                // the remaining pictures.
                mPicAdapter.getPicList().remove(mPicAdapter.getPicList().get(position));//删除选中下标位置数据源
                mPicAdapter.notifyDataSetChanged();//更新数据源
                getPicFileList();//同步图片文件信息
                // Restores the placeholder when it was absent. For example, nine pictures, one
                // deleted, leaves eight, and the placeholder is appended as the ninth item.
                if(mPicAdapter.getItemCount()<9&&!showAddPic){
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.img_add_goods);
                    PublishPicDto picDto = new PublishPicDto(bitmap, false);
                    mPicAdapter.getPicList().add(picDto);
                    mPicAdapter.notifyDataSetChanged();
                    showAddPic = true;//开启添加按钮
                }
            }

            @Override
            public void onItemAdd() {
                hideKeyBoard();
                pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }

            @Override
            public void onItemPreView(int position) {
                Intent intent = new Intent(PublishHelpActivity.this,PhoteBrowserActivity.class);
                // Valid only for set pictures: their adapter position equals their index in
                // picFileList.
                String picPath = picFileList.get(position).getAbsolutePath();//预览选中的文件
                List<String> picList = new ArrayList<>();
                picList.add(picPath);
                // The single path is serialized to a JSON array string and passed as "PIC", with
                // position 0 because the list holds only that one picture.
                String str = JSONObject.toJSONString(picList);
                intent.putExtra("PIC", JSONObject.toJSONString(JSONObject.parseArray(str,String.class)));
                intent.putExtra("position", 0);
                intent.putExtra("formFile", true);
                startActivity(intent);
            }
        });

        rlCheckWrapper.setOnClickListener(this);
        tvProtocol.setOnClickListener(this);
        mBtnInsertGood.setOnClickListener(this);
        mTvReplace.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
        mTvChangeAddress.setOnClickListener(this);

        //文本输入框监听事件
        mEtPublishText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    modifyContent();
                } else {
                    hideKeyBoard();
                }
            }
        });

        mEtPublishText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The post text kept for getContent is capped at 500 characters: a 620-character
                // input keeps its first 500.
                inputContent = s.length() > 500 ? s.toString().substring(0, 500) : s.toString().substring(0, s.length());//文本最多输入500字符数
                // Remaining count is 500 minus the full current length.
                mTvPublishTextCount.setText((TextUtils.isEmpty(s.toString())?500:500-s.length())+"");
            }
        });
    }


    private void initPopView() {
        // Full-width popup sized to its content. Being focusable and outside-touchable with a
        // background drawable lets a touch outside close it.
        pop = new PopupWindow();
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);


        // Tapping the empty area of the popup layout closes it.
        parent.setOnClickListener(new View.OnClickListener() {           //点击下面空白处的监听事件
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Chooses the camera branch before the shared request 1001. Clearing
                // Bimp.tempSelectBitmap and setting isUpLoadImage makes onResume pick up only what
                // this trip produces.
                cameraOrAlbum = 0;
                MPermissions.requestPermissions(PublishHelpActivity.this, 1001, Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                pop.dismiss();
                ll_popup.clearAnimation();
                isUpLoadImage = true;
                Bimp.tempSelectBitmap.clear();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same sequence as the camera button, with 1 choosing the album branch of
                // requestContactSuccess.
                cameraOrAlbum = 1;
                MPermissions.requestPermissions(PublishHelpActivity.this, 1001, Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                pop.dismiss();
                ll_popup.clearAnimation();
                isUpLoadImage = true;
                Bimp.tempSelectBitmap.clear();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    private void openAlbum() {
        Intent intent = new Intent(PublishHelpActivity.this, AlbumActivity.class);
        // Album limit is nine minus the pictures already set: three set pictures allow six more.
        intent.putExtra("NUM", 9-calcUnSetPicCount() );//计算还差几张
        startActivity(intent);
        overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions routes the result to the generated proxy, which calls requestContactSuccess
        // or requestContactFailed for code 1001.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(1001)
    public void requestContactSuccess() {
        // Values other than 0 and 1 take no action.
        switch (cameraOrAlbum){
            case 0:
                photo();
                break;
            case 1:
                openAlbum();
                break;
        }
    }

    @PermissionDenied(1001)
    public void requestContactFailed() {
        showToast("授权被拒绝,不能访问相机和外部储存,请前往应用管理授权!");

    }
    public void photo() {
        // The camera writes its full image to the fixed file from getPhotopath. onActivityResult
        // handles the TAKE_PICTURE result.
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        File out = new File(getPhotopath());
        Uri uri = Uri.fromFile(out);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }
    private String getPhotopath() {
        // 照片全路径
        String fileName = "";
        // 文件夹路径
        String pathUrl = FileUtils.SDPATH;
        // Every capture uses the same name and overwrites the previous one. onActivityResult
        // copies it to a timestamp-named file and deletes it.
        String imageName = "imageTest.jpg";
        File file = new File(pathUrl);
        if (!file.exists()) {
            // Creates the storage directory on first use so the camera has somewhere to write.
            file.mkdirs();// 创建照片的存储目录
        }
        fileName = pathUrl + imageName;
        return fileName;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs only after a popup button press that left selections in the shared list, either
        // from the album or from a capture added in onActivityResult, which runs before onResume.
        if (isUpLoadImage && Bimp.tempSelectBitmap.size() > 0) {//判断是否是从相册返回，并且有选图片
//                有选择图片
            //把数据源中状态为添加的图片去掉
            List<PublishPicDto> picList = new ArrayList<>();
            // Keeps only set pictures, dropping the old placeholder, so new picks are appended
            // after existing ones.
            for (PublishPicDto dto : mPicAdapter.getPicList()) {//重复赋值，用以记录原先数据源数据
                if(dto.isSet()){
                    picList.add(dto);
                }
            }

            for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                //把从系统相册中选择的图片显示在GridView
                Bitmap bitmap = Bimp.compressImage(Bimp.tempSelectBitmap.get(i).getBitmap());
                PublishPicDto publishPicDto = new PublishPicDto(bitmap, true);
                publishPicDto.setPicFilePath(Bimp.tempSelectBitmap.get(i).getImagePath());
                picList.add(publishPicDto);
            }
            // A placeholder is added only while fewer than nine pictures are set. For example,
            // four existing plus three new gives seven, plus the placeholder.
            if (picList.size() < 9) {//添加按钮显示出来
                //添加最后一张添加图片
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_add_goods);
                PublishPicDto picDto = new PublishPicDto(bitmap,false);
                picList.add(picDto);
                showAddPic = true;
            }else {
                showAddPic = false;
            }
            //更新数据源
            mPicAdapter.setPicList(picList);
            // The shared list is not cleared here, only on the next popup button press, so
            // resetting this flag is what stops a later resume from adding the same pictures
            // again.
            isUpLoadImage = false;
            getPicFileList();//获取图片文件信息
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PICTURE:
                    // The fixed capture file is compressed, saved under a millisecond timestamp
                    // name, and queued in Bimp.tempSelectBitmap for onResume to display.
                    String fileName = String.valueOf(System.currentTimeMillis());
                    Bitmap bm = Bimp.compressImageFromFile(FileUtils.SDPATH + "imageTest.jpg");
                    FileUtils.saveBitmap(bm, fileName);

                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setBitmap(bm);
                    takePhoto.setImagePath(FileUtils.SDPATH + fileName + ".jpg");
                    takePhoto.setThumbnailPath(FileUtils.SDPATH + fileName + ".jpg");
                    Bimp.tempSelectBitmap.add(takePhoto);
                    // The temporary capture file is removed once its compressed copy is saved.
                    File file = new File(FileUtils.SDPATH + "imageTest.jpg");
                    file.delete();
                    break;
                case INSERT_GOODS://插入商品
                    // Fills and shows the goods card from the "chooseGoods" extra.
                    GoodsDto chooseGood = data.getParcelableExtra("chooseGoods");
                    changeInsertBg(true);
                    mIvGoodsPic.setImageBitmap(chooseGood.getGoodsPic());
                    tvInsertedGoodsName.setText(chooseGood.getGoodsName());
                    tvInsertedGoodsPrice.setText(chooseGood.getGoodsPrice());
                    break;
                case SWITCH_COM:
                    // The chosen community replaces the number sent to the presenter and the
                    // displayed name.
                    communityNumber = data.getStringExtra("chooseNumber");
                    String chooseName = data.getStringExtra("chooseName");
                    mTvPublishAddress.setText(chooseName);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_insert_good://插入商品
                Intent intent = new Intent(PublishHelpActivity.this, ChooseGoodsActivity.class);
                startActivityForResult(intent, INSERT_GOODS);

                break;

            // Replacing goods opens the same chooser as inserting, so both results land in
            // INSERT_GOODS.
            case R.id.tv_goods_replace://替换商品
                Intent intent2 = new Intent(PublishHelpActivity.this, ChooseGoodsActivity.class);
                startActivityForResult(intent2, INSERT_GOODS);
                break;

            case R.id.tv_goods_delete://删除商品
                // Deleting only hides the card and shows the insert button again.
                changeInsertBg(false);
                break;

            case R.id.tv_change_address://切换小区
                Intent intent3 = new Intent(PublishHelpActivity.this, SwitchCommunityActivity.class);
                // Passes the current community number to the switch screen.
                intent3.putExtra("communityNum", communityNumber);
                startActivityForResult(intent3, SWITCH_COM);
                break;

            case R.id.rl_check_wrapper:
                // The wrapper area toggles the checkbox, so taps beside it count too.
                mCbCheckProtocol.setChecked(!mCbCheckProtocol.isChecked());
                break;
            case R.id.tv_protocol://协议
                // Opens the service protocol page in the in-app web view with its title.
                Intent intent1 = new Intent(PublishHelpActivity.this, WebviewActivity.class);
                String protocolUrl = "https://admin.example/resources/service/protocol.html";
                intent1.putExtra(WebviewActivity.EXTRA_WEBVIEW_URL, protocolUrl);
                intent1.putExtra(WebviewActivity.EXTRA_WEBVIEW_TITLE_NAME, "服务协议");
                startActivity(intent1);
                break;

        }
    }

    /**
     * 选择发帖标签
     */

    private void getPublishTag() {
        // Maps a checked chip at index i to tagList entry i: a checked third chip gives
        // tagList.get(2).getClassifyId(). If no chip is checked, the earlier value stays.
        for (int i = 0; i < mToplicAdapter.getItemCount(); i++) {
            SwitchChoiceDto dto = mToplicAdapter.getToplicList().get(i);
            if (dto.isChecked() && EmptyUtils.isNotEmpty(tagList)){
                this.selectedTag = tagList.get(i).getClassifyId();
            }
        }
    }

    /**
     * 计算已设置的配图张数
     **/
    private int calcUnSetPicCount() {
        // Counts pictures whose isSet is true, excluding the placeholder: three photos plus the
        // placeholder gives 3.
        int count = 0;
        List<PublishPicDto> picList = mPicAdapter.getPicList();
        for(PublishPicDto dto:picList){
            if(dto.isSet()){
                count++;
            }
        }
        return count;
    }

    /**
     * 修改内容
     */
    private void modifyContent() {
        // Runs when the field gains focus and asks for the soft keyboard.
        mEtPublishText.setFocusable(true);
        mEtPublishText.setFocusableInTouchMode(true);
        mEtPublishText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEtPublishText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyBoard() {
        // Dropping focusability clears the field's focus before the keyboard is hidden.
        // Focusability is then restored so a later tap can focus it again.
        mEtPublishText.setFocusable(false);
        mEtPublishText.setFocusableInTouchMode(false);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtPublishText.getWindowToken(), 0);
        mEtPublishText.setFocusable(true);
        mEtPublishText.setFocusableInTouchMode(true);
    }

    /**
     * 切换商品插入背景
     **/
    private void changeInsertBg(boolean hasInsertGoods) {
        // Shows exactly one of the insert button or the goods card.
        mBtnInsertGood.setVisibility(hasInsertGoods ? View.GONE : View.VISIBLE);
        rlInsertedGoodsInfo.setVisibility(!hasInsertGoods ? View.GONE : View.VISIBLE);
    }

    private void showDialog() {
        // Shown only by onPublishFailure when the failure message is "10000".
        DialogUtils.showSimpleDialog(this, new String[]{"提示", "你的需求里有法律不允许的敏\n感词，请修改后重新提交"}, new String[]{"确定"}, new DialogUtils.OnBtnClickListener() {
            @Override
            public void onBtnClick(View v) {
                DialogUtils.dismiss();
            }
        });
    }
    /**
     * 获取图片文件集合
     **/
    private void getPicFileList() {
        // Rebuilt from scratch each time so deleted pictures disappear. Only set pictures are
        // added, in adapter order.
        picFileList.clear();//每次循环，之前的集合清空
        for (PublishPicDto dto : mPicAdapter.getPicList()) {
            if (dto.isSet()) {
                File file = new File(dto.getPicFilePath());
                picFileList.add(file);
            }
        }
    }

    /**
     * 显示进度条提示框
     */
    @Override
    public void showProgress() {
        // Shown with an empty message while publishing.
        showProgressDialog("");
    }

    /**
     * 隐藏进度条提示框
     */
    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    /**
     * 弹出提示
     */
    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }

    /**
     * 获取标签Id
     */
    @Override
    public long getClassifyId() {
        // The publish button blocks publishing while this is still -1.
        return selectedTag;
    }

    /**
     * 获取帖子内容
     */
    @Override
    public String getContent() {
        // Null until the text first changes; otherwise the current text capped at 500 characters.
        return inputContent;
    }

    /**
     * 获取辅助图片
     */
    @Override
    public List<File> getAssistImage() {
        // Returns the live list, which getPicFileList keeps rebuilding.
        return picFileList;
    }

    /**
     * 获取帖子类型
     */
    @Override
    public String getContentType() {
        // Every post is sent as "Text".
        return contentTypeArray[0];//固定为第一个（文本）
    }

    /**
     * 获取语音文件
     */
    @Override
    public File getVoiceFile() {
        return null;
    }

    /**
     * 获取定位信息
     */
    @Override
    public String getPositioningInfo() {
        return null;
    }

    /**
     * 获取小区编号
     */
    @Override
    public String getCommunityNumber() {
        return communityNumber;
    }

    /**
     * 发布成功
     */
    @Override
    public void onPublishSuccess(String msg) {
        hideProgress();
        showToast(msg);
        // A successful publish closes the screen after the message.
        finish();
    }

    /**
     * 发布失败
     */
    @Override
    public void onPublishFailure(String msg) {
        hideProgress();
        // The message must not be null, since equals is called on it. "10000" opens the dialog;
        // anything else is shown as a toast.
        if(msg.equals("10000"))
            showDialog();
        else
            showToast(msg);
    }
}
