/*
 * Pull-down-to-refresh container: a vertical LinearLayout that stacks a header (text and progress
 * bar) above a ListView, and the ListView sits in a RelativeLayout over a snapshot ImageView. On
 * the first layout, a negative top margin hides the header. Dragging the list down while its first
 * row is at the top then moves that margin with the finger. On release, a margin past the
 * threshold starts refreshing and a smaller one starts restoring, each driven by a ScrollStepTask
 * on its own 1 ms Timer. Callers end a refresh with finishRefresh, which goes through a
 * RefreshHandler; the tasks, threads and handler are all handed this view.
 */
package com.cc.anjia.myControl.DropRefreshListView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;

import java.util.Timer;

public class DropRefreshListView extends LinearLayout implements View.OnTouchListener{
	
	/** 刷新的监听接口*/
	public DialogCloseListener refreshListener;
	
	ListView listView;
	Timer restoreTimer;
	Timer refreshTimer;
	
	Context context;
	
	LinearLayout headLayout;
	
	ProgressBar progressBar;
	TextView headText;
	
	/** 用于记录状态 正常、刷新、回弹、完成(回弹快到眼前时，把滚动条放到顶端，用于重新发生下拉前)*/
	public int state;
	
	/** headLayout的头部 用于增加下拉距离*/
	LinearLayout.LayoutParams headParams;
	
	// 标识刷新的头部高度
	int headHeight;
	
	int startY;
	int scrollStep;
	
	boolean initialized=false;

	boolean atTop=false;
	
	int STATE_NORMAL=1;
	int STATE_REFRESHING=2;
	public int STATE_DONE=3;
	public int STATE_PULLING=4;
	int STATE_FINISHING=5;
	
	
	String 
	textPullDown="下拉可刷新",
	textReleaseRefresh="松手可刷新",
	textRefreshing="正在刷新",
	textRefreshSuccess="刷新成功",
	textRefreshFailed="刷新失败,请检查网络！";
	
	
	RelativeLayout listContainer;
	ImageView coverImage;
	
	/**
	 * Gates all pull handling in onTouch; it starts false, so the header ignores touches until
	 * something sets it true.
	 */
	boolean touchEnabled=false;
	boolean refreshDone=false;
	
	final int MSG_NORMAL;
	final int MSG_REFRESHING;
	final int MSG_PULLING;
	final int MSG_FINISHING;
	
	public DropRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		MSG_NORMAL=1;
		MSG_REFRESHING=2;
		MSG_PULLING=4;
		MSG_FINISHING=5;
		this.init(context);
	}
	void initHeader(){
		headLayout=new LinearLayout(context);
		headLayout.setGravity(Gravity.CENTER);
		headLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		// The header is one fifth of the display height, e.g. 384 px on a 1920 px display.
		// headHeight keeps this positive value until the first onLayout negates it.
		headLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, headHeight = d.getHeight() / 5));
		// Step size is derived from the height, e.g. 384 / 137 = 2; heights under 137 give 0,
		// which the next line raises to 1 so a step always moves.
		scrollStep=(headHeight)/137;
		scrollStep=scrollStep==0?1:scrollStep;
		headLayout.setBackgroundColor(Color.parseColor("#313131"));
		this.setBackgroundColor(Color.parseColor("#313131"));
		
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_please_wait, null);
		    view.setBackgroundColor(Color.parseColor("#00000000"));
		    headText=(TextView)view.findViewById(R.id.dialog_please_wait_text);
		    progressBar=(ProgressBar)view.findViewById(R.id.progressBar);
		    // Stays hidden while pulling and is shown only when a release passes the refresh
		    // threshold.
		    progressBar.setVisibility(GONE);
		headLayout.addView(view);
		
		addView(headLayout);
	}
	
	
	void setHeaderMargin(int margin){
		headParams.topMargin=margin;
		// Reassigning the params makes the header lay out again. headParams is only assigned in
		// the first onLayout, so this must not run before then.
		headLayout.setLayoutParams(headParams);
		if (!touchEnabled) {
		}
	}
	
	void init(Context context){
		this.context=context;
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);
		initHeader();
		initListView();
	}
	
	void initListView(){
		
		listView=new ListView(context);
		listView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		listView.setBackgroundColor(Color.WHITE);
		listView.setOnTouchListener(this);
		
		listContainer=new RelativeLayout(getContext());
		
		coverImage=new ImageView(getContext());
		// The cover image is added first, so the list draws over it; hiding the list during a pull
		// reveals the snapshot underneath.
		listContainer.addView(coverImage);
		coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
		listContainer.addView(listView);
		
		addView(listContainer);
		
	}
	
	
	void notifyRefresh(){
		refreshListener.onRefresh();
		
		new NotifyRefreshThread(this).start();
	}

	/**
	 * 开始回弹
	 */
	void startRestoring() {
		// Cancelling the old timer keeps two restore tasks from stepping the margin at once; the
		// new one starts immediately and repeats every 1 ms with mode 1.
		if(restoreTimer!=null){
			restoreTimer.cancel();
		}
		restoreTimer = new Timer();
		restoreTimer.schedule(new ScrollStepTask(this,1), 0, 1);
	}
	
	/**
	 * 开始执行刷新滚动和通知回调
	 */
	public void startRefreshing(){
		state=STATE_REFRESHING;
		
		loading=true;
		
		if(refreshTimer!=null){
			refreshTimer.cancel();
		}
		refreshTimer=new Timer();
		refreshTimer.schedule(new ScrollStepTask(this, 2), 0,1);
		
	}
	
	/**
	 * 判断listView是否固定在顶部 而不可滚动
	 */
	void updateAtTop(){
		// Counts as at top only when position 0 is the first visible row and its top edge is
		// exactly 0; an empty list with no child also counts as at top.
		View topChild = listView.getChildAt(0);
		if (topChild != null) {
			// 确定滚动条“固定”在顶部和首个child的top是0
        	if ((listView.getFirstVisiblePosition() == 0 && topChild.getTop() == 0)) {
        		atTop= true;
        	}else{
        		atTop= false;
        	}
		} else {
			atTop= true;
		}
	}

	void runRefreshTask(){
		new RefreshTaskThread(this).start();
	}
	
	public ListView getListView()
	{
		return listView;
	}
	public LinearLayout getheadLayout()
	{
		return headLayout;
	}
	/** 通知系统完成刷新*/
	public void finishRefresh(){
		handler.sendEmptyMessage(MSG_FINISHING);
	}
	
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs once: headHeight is negated, e.g. 384 becomes -384, and becomes the top margin, so
		// the header sits fully above the visible area.
		if(!initialized){
			initialized=!initialized;
			headParams=(LayoutParams) headLayout.getLayoutParams();
			setHeaderMargin(headHeight=-headHeight);
		}
	}
	
	
	Handler handler=new RefreshHandler(this);
	
	public void setOnRefreShListener(DialogCloseListener dialogCloseListener)
	{
		refreshListener=dialogCloseListener;
	}
	
	boolean loading=false;
	public boolean pullEnabled=true;
	/**
	 * 设置ListView的拉动滚动监听
	 * <div><font size="4" color="red">【说明】</font></div>
	 * <div>这里首先会判断配置刷新头部是否被打开</div>
	 * <div>如果打开则会判断当前ListView是否固定在了顶部</div>
	 * <div>之后的事件为记录Y轴拉动记录和判断拉动了再次进行刷新</div>
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Always returns false, so the ListView still handles every event and scrolls normally.
		if(touchEnabled){
			updateAtTop();
			if (atTop) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Down records the raw screen Y and swaps the list for a bitmap copy of its
					// container; if no cache is produced, the list stays visible.
					startY=(int) event.getRawY();
					listContainer.buildDrawingCache();
					listContainer.setDrawingCacheEnabled(true);
					Bitmap cache=listContainer.getDrawingCache();
					Bitmap bitmap=cache!=null?Bitmap.createBitmap(cache):null;
					listView.destroyDrawingCache();
					
					if(bitmap!=null){
						coverImage.setImageBitmap(bitmap);
						listView.setVisibility(GONE);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (state != STATE_REFRESHING) {

						// A move counts as a pull when it goes downward or the margin is already
						// above 0; the margin follows the drag from the hidden spot, e.g. renew
						// 200 with headHeight -384 gives -184.
						int renew = (int) (event.getRawY() - startY);
						if(renew>0||headParams.topMargin>0){
							state=STATE_PULLING;
							// Evaluates as (-headHeight)/3, e.g. 384/3 = 128. It reads the margin
							// from the previous move, so the label switches one event after
							// crossing.
							if(headParams.topMargin>headHeight*-1/3){
								headText.setText(textReleaseRefresh);
							}else{
								headText.setText(textPullDown);
							}
							setHeaderMargin(renew+headHeight);
						}
					}
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					// On release the list returns, and a margin above that same threshold starts
					// refreshing, e.g. a 384 px header needs a drag of more than 512 px.
					listView.setVisibility(VISIBLE);
					int margin=headParams.topMargin;
					
					if(headParams.topMargin>headHeight*-1/3){
						progressBar.setVisibility(VISIBLE);
						headText.setText(textRefreshing);
						startRefreshing();
					}else	{
						startRestoring();
					}
					break;
				}
			}
		}
		return false;
	}
	
	
}
