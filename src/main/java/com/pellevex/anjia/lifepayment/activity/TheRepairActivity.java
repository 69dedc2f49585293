/*
 * Collects a community repair request: a title (typed, or copied from templates fetched at start),
 * content, reporter phone and name, a room, an optional visit window, and photos from the camera
 * or the album. Photos first land in the shared Bimp.tempSelectBitmap list, which onActivityResult
 * fills after a camera shot. onResume merges that list into this screen's own list when
 * isUpLoadImage is set. Camera and album both request the same permissions under code 1005, and
 * cameraOrAlbum decides which one runs once they are granted. ok validates the input and hands it
 * to the repair presenter, whose success callback shows a blocking dialog that closes the screen.
 */
package com.pellevex.anjia.lifepayment.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.pellevex.anjia.base.BaseFindView;
import com.pellevex.anjia.base.photoalbum.AlbumActivity;
import com.pellevex.anjia.carsebright.activitise.ShowImageActivity;
import com.pellevex.anjia.carsebright.global.MyBimap;
import com.pellevex.anjia.lifepayment.adapter.HotTopicGridAdapter;
import com.pellevex.anjia.lifepayment.adapter.RepairGridAdapter;
import com.pellevex.anjia.lifepayment.dto.QuestionTemplateDto;
import com.pellevex.anjia.lifepayment.presenter.GetTemplatePresenter;
import com.pellevex.anjia.lifepayment.presenter.GetTemplatePresenterImpl;
import com.pellevex.anjia.lifepayment.presenter.RepairControlPresenter;
import com.pellevex.anjia.lifepayment.presenter.RepairControlPresenterImpl;
import com.pellevex.anjia.lifepayment.view.AddRepairView;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.listeners.OnItemClickListener;
import com.pellevex.anjia.util.AxdDialogUtils;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.util.selectphoto.Bimp;
import com.pellevex.anjia.util.selectphoto.FileUtils;
import com.pellevex.anjia.util.selectphoto.ImageItem;
import com.pellevex.anjia.widget.PickerView;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_the_repair)
public class TheRepairActivity extends BaseActivity implements CustomItemClickListener ,BaseFindView<List<QuestionTemplateDto>>,OnItemClickListener<QuestionTemplateDto>,AddRepairView{
	@ViewInject(R.id.gridView)
	private GridView gridView ;

	@ViewInject(R.id.tv_select_room)
	private TextView tv_select_room;

	@ViewInject(R.id.et_repair_content)
	private EditText et_repair_content;

	@ViewInject(R.id.et_repair_title)
	private EditText et_repair_title;

	@ViewInject(R.id.tv_select_time)
	private TextView tv_select_time;

	@ViewInject(R.id.tv_topic)
	private TextView tv_topic;

	@ViewInject(R.id.et_repair_phone)
	private EditText et_repair_phone;

	@ViewInject(R.id.et_repair_name)
	private EditText et_repair_name;

	@ViewInject(R.id.gd_hot_topic)
	private GridView gd_hot_topic;
	/**
	 * Photo-source chooser (camera, album, cancel), built once in initPopView and reused on every
	 * add-photo tap.
	 */
	private PopupWindow pop=null;
	private LinearLayout ll_popup;
	@ViewInject(R.id.rl_select_time)
	private RelativeLayout rl_select_time;

	private View parentView;
	private Dialog dialog;
	private RepairGridAdapter adapter;
	/**
	 * Photos kept for this request. The adapter holds this same instance, so notifyDataSetChanged
	 * shows every add or remove. The same list is passed to addRepair.
	 */
	private ArrayList<ImageItem> tempSelectBitmap;
	/**
	 * Set to true when camera or album is chosen and to false when a photo preview opens, so
	 * onResume merges new picks only after a pick.
	 */
	private boolean isUpLoadImage;
	private final int TAKE_PICTURE = 1;
	private HotTopicGridAdapter hotTopicGridAdapter;
	private GetTemplatePresenter getTemplatePresenter=new GetTemplatePresenterImpl(this);
	private RepairControlPresenter addRepairPresenter=new RepairControlPresenterImpl(this);
	/**
	 * Stays null until onRestart finds a selected room. Null is then passed to addRepair
	 * unchanged.
	 */
	private String roomNumber;
	private ArrayList<QuestionTemplateDto> topics;
	/**
	 * Time picker popup, rebuilt from scratch on each showPop.
	 */
	private PopupWindow popupWindow=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AxdApplication.addActivity(this);
		// initView runs only when interceptorUserLogin returns true. Otherwise the lists, adapter
		// and popups are never created.
		if(interceptorUserLogin(TheRepairActivity.class, savedInstanceState)){
			initView();
		}

	}

	@Event(value = {R.id.rl_select_room})
	private void onEvent(View view){
		switch (view.getId()) {
			case R.id.rl_select_room:
				// The chosen room comes back through Constant.currentRoomDto, which onRestart
				// reads.
				startActivity(new Intent(this, SelectPropertyRoomActivity.class));
				break;
		}
	}

	@Override
	protected void init() {

	}

	private void initView(){
		setTitle("小区报修");
		tempSelectBitmap = new ArrayList<ImageItem>();
		topics=new ArrayList<>();
		// The fetch starts before the photo grid is set up. Templates arrive later in onSuccess,
		// which fills the hot-topic grid.
		getTopic();
		// Passing this as the listener routes image and delete taps in the grid to
		// onItemClick(View, int).
		adapter = new RepairGridAdapter(this,tempSelectBitmap,this);
		gridView.setAdapter(adapter);
		// The decor view is the anchor for both bottom popups.
		parentView=getWindow().getDecorView();
		initPopView();
		rl_select_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPop();
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs on every return to this screen, not only from the room picker. The label joins
		// building, unit, floor and room with no separator.
		if(Constant.currentRoomDto!=null){
			roomNumber=Constant.currentRoomDto.getRoomNumber();
			tv_select_room.setText(Constant.currentRoomDto.getBuilding()+Constant.currentRoomDto.getUnit()+Constant.currentRoomDto.getFloor()+Constant.currentRoomDto.getRoom());
		}
	}

	private void getTopic(){
		getTemplatePresenter.getTemplateInfo("0");
	}


	//报修成功
	private void punishSuccess(){
		dialog = AxdDialogUtils.getDialogNotTouchOutside(this, R.layout.punish_success_dailog);
		// Back cannot close the dialog, so the OK button is the only way out, and it also finishes
		// the activity.
		dialog.setCancelable(false);
		Button btn_ok  = (Button)dialog.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				finish();
			}
		});
		dialog.show();
	}

	/**
	 * Both are set only by the time popup's confirm button. While either is null, startDate and
	 * endDate go to the presenter as null.
	 */
	private String date=null;
	private String time=null;
	public void ok(View view){
		String startDate=null;
		String endDate=null;
		if(date!=null&&time!=null){
			// A picked date containing 今 is replaced by today's date in yyyy/MM/dd form before the
			// times are appended.
			if(date.contains("今")){
				date= DateUtil.coverDateFormat("yyyy/MM/dd", new Date());
			}
			// For time "13:00-15:00", startDate becomes date + " 13:00:00" and endDate becomes
			// date + " 15:00:00".
			startDate=date+" "+time.split("-")[0]+":00";
			endDate=date+" "+time.split("-")[1]+":00";
		}
		// The phone is checked before the community. Title, content, name and room are not checked
		// here.
		if(!StringUtils.validateMobileNumber(et_repair_phone.getText().toString())){
			showMsg("请输入正确的报修人电话");
		}else if(Constant.currentCommunity==null){
			showMsg("请先选择小区");
		}else {
			addRepairPresenter.addRepair(Constant.currentCommunity.getCommunityNumber(),et_repair_content.getText().toString().trim(),startDate,endDate,roomNumber,et_repair_title.getText().toString().trim(),tempSelectBitmap,et_repair_phone.getText().toString(),et_repair_name.getText().toString());
		}
	}

	private void saveContent(){

	}

	@Override
	public void onItemClick(View view, int position) {

		if(EmptyUtils.isNotEmpty(view)) {
			switch (view.getId()) {
				case R.id.item_grida_image://点击已选择的图片
					if (position == tempSelectBitmap.size()) {//点击了添加照片按钮
						pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
					} else {
						// Clearing the flag keeps onResume from merging anything when the preview
						// returns. The preview reads this same list through the MyBimap singleton.
						isUpLoadImage=false;
						Intent intent = new Intent(TheRepairActivity.this, ShowImageActivity.class);
						intent.putExtra("position", position);
						MyBimap.getInstance().setTempSelectBitmap(tempSelectBitmap);
						startActivity(intent);
					}
					break;
				case R.id.iv_delete://点击删除图片
					// Removes by the tapped cell's position from the list the adapter displays,
					// then redraws the grid.
					tempSelectBitmap.remove(position);
					adapter.notifyDataSetChanged();
					break;
			}
		}
	}


	private void initPopView() {
		pop = new PopupWindow();
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		ll_popup =(LinearLayout)view.findViewById(R.id.ll_popup);
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// With a background drawable set, outside touches and the back key can dismiss the popup.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		RelativeLayout parent = (RelativeLayout)view.findViewById(R.id.parent);
		Button btn_camera = (Button)view.findViewById(R.id.item_popupwindows_camera);
		Button btn_photo = (Button)view.findViewById(R.id.item_popupwindows_Photo);
		Button btn_cancel = (Button)view.findViewById(R.id.item_popupwindows_cancel);
		// Tapping the area around the buttons closes the chooser the same way cancel does.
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
				isUpLoadImage=true;
				// cameraOrAlbum is set before the request because the grant callback reads it to
				// pick the action.
				cameraOrAlbum=0;
				pop.dismiss();
				ll_popup.clearAnimation();
				// If the permissions are granted, the proxy calls requestContactSuccess with code
				// 1005.
				MPermissions.requestPermissions(TheRepairActivity.this,1005, Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
		});

		btn_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isUpLoadImage=true;
				cameraOrAlbum=1;
				pop.dismiss();
				ll_popup.clearAnimation();
				// The album path asks for the same three permissions under the same code. Only
				// cameraOrAlbum tells the two paths apart.
				MPermissions.requestPermissions(TheRepairActivity.this,1005, Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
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

	/**
	 * 0 means camera and 1 means album. The field defaults to 0.
	 */
	private int cameraOrAlbum;

	@PermissionGrant(1005)
	public void requestContactSuccess(){
		switch (cameraOrAlbum){
			case 0:
				photo();
				break;
			case 1:
				openAlbum();
				break;
		}
	}

	//从本地相册选取图片
	private void openAlbum() {
		// Emptying the shared list first keeps onResume from re-adding earlier picks.
		Bimp.tempSelectBitmap.clear();
		Intent intent = new Intent(this, AlbumActivity.class);
		// Passes 6 minus the photos already held. For example, 2 held passes 4.
		intent.putExtra("NUM", 6-tempSelectBitmap.size());
		this.startActivity(intent);
		overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
	}
	public void photo() {
		Bimp.tempSelectBitmap.clear();
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		// Every shot goes to the same fixed file. onActivityResult reads it and then deletes it.
		File out = new File(getPhotopath());
		Uri uri = Uri.fromFile(out);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(openCameraIntent,TAKE_PICTURE);
	}
	/**
	 * 获取拍照图片的保存路径
	 */
	private String getPhotopath() {
		// Creates the SDPATH directory if it is missing. "repair.jpg" is appended with no
		// separator, so the path depends on how SDPATH ends.
		StringBuilder buffer = new StringBuilder();
		buffer.append(FileUtils.SDPATH);
		File file = new File(buffer.toString());
		if (!file.exists()) {
			file.mkdirs();
		}
		buffer.append("repair.jpg");
		return buffer.toString();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onActivityResult and on return from the album screen. The shared list is
		// cleared afterwards in every case, so the same items are never merged twice.
		if(isUpLoadImage&&EmptyUtils.isNotEmpty(Bimp.tempSelectBitmap)&&EmptyUtils.isNotEmpty(adapter)) {
			tempSelectBitmap.addAll(Bimp.tempSelectBitmap);
			adapter.notifyDataSetChanged();
		}
		Bimp.tempSelectBitmap.clear();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears both shared photo lists and the room selection so that the next repair screen
		// starts empty.
		Bimp.tempSelectBitmap.clear();
		if(MyBimap.getInstance().getTempSelectBitmap()!=null){
			MyBimap.getInstance().getTempSelectBitmap().clear();
		}
		AxdApplication.removeActivity(this);
		Constant.currentRoomDto=null;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TAKE_PICTURE && resultCode == Activity.RESULT_OK) {
			// The current time in milliseconds names the compressed copy. Its path is stored on
			// the item, the item goes into Bimp for onResume to merge, and the fixed camera file
			// is removed.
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

	private void showPop(){
		// Hides the keyboard so it does not cover the bottom picker.
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		if(imm != null){
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
		}
		initPop();
		popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}

	private List<String> dates;
	private List<String> times;
	private String pendingDate=null;
	private String pendingTime=null;
	private RelativeLayout rlGoup;
	/**
	 * Five fixed two-hour slots from 09:00 to 19:00. Each split on "-" gives exactly two parts for
	 * ok.
	 */
	private void initTime(){
		times = new ArrayList<>();
		times.add("09:00-11:00");
		times.add("11:00-13:00");
		times.add("13:00-15:00");
		times.add("15:00-17:00");
		times.add("17:00-19:00");
		// Resets the pending time to the first slot, matching pvTime.setSelected(0).
		pendingTime = times.get(0);
	}

	private void initDate(){
		dates = DateUtil.getDateFromNowToNextMonth();
		// Resets the pending date to the first entry, matching pvDate.setSelected(0).
		pendingDate = dates.get(0);
	}

	/**
	 * Every opening builds a new popup. initDate and initTime reset the pending picks to the first
	 * entries; date and time change only on confirm.
	 */
	private void initPop(){
		popupWindow = new PopupWindow();
		DateUtil.coverDateFormat("yyyy", new Date());
		View view = getLayoutInflater().inflate(R.layout.popview_select_repair_time, null);
		rlGoup=(RelativeLayout)view.findViewById(R.id.ll_pop);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(view);
		TextView tvCanel = (TextView) view.findViewById(R.id.tv_cancel_popview);
		TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm_popview);
		PickerView pvDate = (PickerView) view.findViewById(R.id.pv_date);
		PickerView pvTime = (PickerView) view.findViewById(R.id.pv_time);
		initDate();
		initTime();
		pvDate.setData(dates);
		pvTime.setData(times);
		pvDate.setSelected(0);
		pvTime.setSelected(0);
		pvDate.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				// Only the pending value changes while scrolling. The committed date is left alone
				// until confirm.
				pendingDate = text;
			}
		});
		pvTime.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				pendingTime = text;
			}
		});
		tvCanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// Cancel drops the pending picks and leaves the committed date and time as they
				// were.
				rlGoup.clearAnimation();
			}
		});
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These fallbacks apply only if a picker reported a null selection.
				if (pendingDate == null) {
					pendingDate = dates.get(0);
				}
				if (pendingTime == null) {
					pendingTime = times.get(0);
				}
				// Copying the pending picks into the committed fields is what enables the time
				// window in ok.
				date = pendingDate;
				time = pendingTime;
				tv_select_time.setText(date + " " + time);
				popupWindow.dismiss();
				rlGoup.clearAnimation();
			}
		});
	}

	@Override
	public void onSuccess(List<QuestionTemplateDto> resultData) {
			// The cast requires the presenter to deliver an ArrayList. Any other List type throws
			// ClassCastException here.
			hotTopicGridAdapter=new HotTopicGridAdapter(this,(ArrayList<QuestionTemplateDto>) resultData,this);
			gd_hot_topic.setAdapter(hotTopicGridAdapter);
	}

	@Override
	public void onFailure(String msg) {
		showMsg(msg);
	}

	@Override
	public void showProgress() {
		showProgressDialog("");
	}

	@Override
	public void hideProgress() {
		dismissProgressDialog();
	}

	@Override
	public void showMsg(String msg) {
		showToast(msg);
	}

	@Override
	public void onItemClick(QuestionTemplateDto data) {
		// Picking a template overwrites whatever title was typed.
		et_repair_title.setText(data.getTemplateTitle());
	}

	@Override
	public void addRepairSuccess() {
		// The success dialog ends the screen, and onDestroy then clears the shared state.
		punishSuccess();
	}

	@Override
	public void addRepairFailure(String msg) {
		showMsg(msg);
	}
}
