/*
 * Drives the vehicle violation query screen. Setup only starts a request for the user's saved
 * licenses, and its listener and callback handle the reply. The query button validates the input,
 * resets QueryCache and calls queryVehicle. queryVehicle reuses a file-cache entry under seven
 * days old, or else sends an HTTP GET whose reply goes to ViolationQueryListener. parseQueryResult
 * fills QueryCache with ViolationRecord objects, sets the plate and frame error flags from the
 * server's error code, and ends in showResult. submitQuery adds a plate to the history, to
 * CacheCleaner and to the backend.
 */
package com.cc.Brake.LllegalQuery;

import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mobile.pellevex.adapter.ViolationAdapter;

import com.pellevex.anjia.R;
import com.cc.Brake.AppState;
import com.cc.Brake.BrakeInfo;
import com.cc.Brake.CaseTransformation;
import com.cc.Brake.CarNumberTextWatcher;
import com.cc.anjia.PublicClass.ParamBuilder;
import com.cc.anjia.PublicClass.ToastUtil;
import com.cc.anjia.myControl.MySpinner;
import com.cc.base.BaseActivity;
import com.cc.http.HttpGetTask;
import com.cc.http.HttpRequestTask;

import java.util.ArrayList;

import network.NetworkUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 车辆违章查询
 */
public class ActivityViolation extends BaseActivity{

	AutoCompleteTextView plateAutoComplete;
	EditText frameNumberEdit,engineNumberEdit;
	MySpinner plateSpinner;
	
	/**
	 * Plates offered by the autocomplete box. It is merged from CacheCleaner entries without
	 * duplicate plate numbers, and submitQuery appends to it.
	 */
	ArrayList<PlateEntry> plateHistory = new ArrayList<PlateEntry>();

	/**
	 * Captured on each query click and read later by queryVehicle, parseQueryResult and
	 * submitQuery, so they describe the query in progress.
	 */
	String plateNumber,engineNumber,frameNumber;
	
	Button switchModeButton;
	/**
	 * true means the plate is typed into plateAutoComplete; false means it is picked from
	 * plateSpinner. The switchOutMode button toggles it.
	 */
	boolean plateMode = true;
	
	/**
	 * Tells parseQueryResult whether the JSON came from the file cache, so cached data is not
	 * saved again.
	 */
	boolean fromCache = false;
	
	View licensePopView;
	
	ArrayList queryResults = null;
	
	String[] plateNames;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_violation;
	}

	@Override
	public int getTitleRes() {
		return R.string.t283;
	}
	
	@Override
	public void onSetViewParameter(View contentView) {
		
		/*车牌列表*/

		new HttpRequestTask(this, "http://203.0.113.10:8189/ServiceBackstage/netbuff/load/licenses.do",
				new ParamBuilder().put("user_name", AppState.getInstance().userName).put("documentCode", AppState.getInstance().documentCode).toString().getBytes(), new LicensesLoadListener(this)).setCallback(new LicensesLoadCallback(this)).start();

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// QueryCache is a singleton shared with other screens, so it is released when this screen
		// is destroyed.
		QueryCache.getInstance().release();
	}

	/**
	 * Set only by parseQueryResult. Error code -61 sets plateError and -62 sets frameError.
	 * submitQuery and showResult branch on these flags.
	 */
	boolean frameError = false,plateError = false;
	
	/** 显示本地列表  */
	void initViews(boolean fromWeb){

		/*
		 * 初始化本地被查询过的车牌列表
		 **/
		for( PlateEntry cached : (ArrayList<PlateEntry>) CacheCleaner.getAll() ){
			
			// A cached plate is added only if no history entry already has the same plate number,
			// so calling initViews again adds no duplicates.
			boolean addible = true;
			
			for( PlateEntry entry : plateHistory )
				if( entry.plateNumber.equals(cached.plateNumber) )
				{
					addible = false;break;
				}
			
			if( addible )
				plateHistory.add(cached);
		}
		
		//车牌选择框
		plateAutoComplete = (AutoCompleteTextView) findViewById(R.id.chepai_number);
		
		// The autocomplete needs plain strings, so the plate numbers are copied out of the
		// PlateEntry objects.
		String[] plates = new String[plateHistory.size()];

		for( int i = 0 ; i < plateHistory.size() ; i++ )
			plates[i] = plateHistory.get(i).plateNumber;
		
		plateAutoComplete.setAdapter(new ArrayAdapter<String>(this, R.layout.autocompletetextview_item,plates));
		plateAutoComplete.setOnItemClickListener(new PlateItemClickListener(this));
		
		plateAutoComplete.setTransformationMethod(new CaseTransformation());
		
		//车架号
		frameNumberEdit = (EditText)findViewById(R.id.chejia_number);
		
		//开关
		
		plateSpinner = (MySpinner)findViewById(R.id.chioceCarnumber);
		switchModeButton = (Button)findViewById(R.id.switchOutMode);
		switchModeButton.setOnClickListener(this);
		
		findViewById(R.id.btn_query).setOnClickListener(this);
		
		
		/*
		 * 初始化本地列表 自己车牌列表*/
		/*赋值用户的车牌列表*/
		synchronized( AppState.getInstance().getBrakeList() ){
			// Size and elements are read inside one lock on the shared brake list, so the array
			// length matches the names copied into it.
			plateNames = new String[ AppState.getInstance().getBrakeList().size() ];

			for( int i = 0 ; i < AppState.getInstance().getBrakeList().size() ; i++ )
				plateNames[i] = ((BrakeInfo) AppState.getInstance().getBrakeList().get(i)).getName();
		}

		/*赋值用户的车牌列表*/
		String[] names;

		synchronized( AppState.getInstance().getBrakeList() )
		{
			names = new String[ AppState.getInstance().getBrakeList().size() ];

			for( int i = 0 ; i < names.length ; i++ )
				names[i] = ((BrakeInfo) AppState.getInstance().getBrakeList().get(i)).getName();
		}

		// The spinner's current item becomes plateNumber when plateMode is false.
		plateSpinner.setData(names);
		plateSpinner.setListener(new SpinnerSelectListener(this));
		
		engineNumberEdit = (EditText)findViewById(R.id.engine_number);
		
		engineNumberEdit.setTransformationMethod(new CaseTransformation());
		frameNumberEdit.setTransformationMethod(new CaseTransformation());

		frameNumberEdit.addTextChangedListener(new CarNumberTextWatcher(frameNumberEdit));
		plateAutoComplete.addTextChangedListener(new CarNumberTextWatcher(plateAutoComplete));

		licensePopView = findViewById(R.id.popXSZ);
		licensePopView.setOnTouchListener(new LicensePopTouchListener(this));

		initClickListeners();
	}

	private void initClickListeners() {

		//行驶证 按钮
		View btnCheXuZheng = findViewById(R.id.ico_chejia);
		Button btnCloseXSZ = (Button) findViewById(R.id.btn_closeXSZ);

		btnCheXuZheng.setOnClickListener(new LicenseIconClickListener(this));
		btnCloseXSZ.setOnClickListener(new LicenseCloseClickListener(this));
	}

	void queryVehicle(){

		//显示本地缓存没有？

		String cacheJson = FileCache.readCache(FileCache.buildKey(plateNumber, frameNumber, engineNumber));

		// The cache key combines the plate, frame and engine numbers. Only a non-empty cached
		// string is parsed.
		if( !cacheJson.equals("") ){

			//缓存json
			try{

				JSONObject jjj2 = new JSONObject(cacheJson);

				int cachedDate = Integer.parseInt(jjj2.getString("date"));
				// Both dates are parsed as integers and subtracted. For example, a cached 20 and a
				// current 25 give a gap of 5, which is under 7, so the cached data is used. A gap
				// of 7 or more falls through to a network query.
				int AbsGap = Integer.parseInt(FileCache.currentDate()) - cachedDate;

				if( AbsGap < 7 ){//缓存未超过7天

					cacheJson = jjj2.getString("data");

					if( !cacheJson.equals("") ){

						// Must be set before parsing, or parseQueryResult would write the cached
						// data back to the file cache.
						fromCache = true;

						parseQueryResult(cacheJson);

						System.out.println("本地");

						return ;
					}
				}
			}catch(final Exception ex){
				// A parse error in the cached entry does not stop the query; execution falls
				// through to the network request.
				ex.printStackTrace();
			}
		}

		// A network result will be saved to the file cache if it has records.
		fromCache = false;

		// Only the plate and frame numbers are sent, each URI-encoded; the engine number is not
		// part of this request.
		final String url = "http://chaxun.cx580.com:9008/Queryindex.aspx?userid=YOUR_USER_ID&userpwd=YOUR_USER_PASSWORD" +
				"&carnumber="+Uri.encode(plateNumber,"UTF-8")+"&carcode="+Uri.encode(frameNumber,"UTF-8");

		new HttpGetTask(this, url, new ViolationQueryListener(this)).request();

	}

	void submitQuery(){

		/*
		 *缓存里 */
		if( !frameError && !plateError ){

			boolean addible = true;

			for( PlateEntry entry : plateHistory ){
				if( entry.plateNumber.equals(plateNumber) )
					addible = false;

				if( !addible )
					break;
			}

			// The plate joins the history and the autocomplete is rebuilt only for a new plate
			// number. CacheCleaner and the backend are updated either way.
			if( addible ){
				plateHistory.add(new PlateEntry(plateNumber,frameNumber,engineNumber));
				String[] plates = new String[plateHistory.size()];

				for( int i = 0 ; i < plateHistory.size() ; i++ )
					plates[i] = plateHistory.get(i).plateNumber;

				//添加成功，更新列表
				plateAutoComplete.setAdapter(new ArrayAdapter<>(this, R.layout.autocompletetextview_item,plates));

			}

			//再放入缓存map
			CacheCleaner.put(plateNumber, new PlateCacheEntry(plateNumber,frameNumber,engineNumber));

			//上传至服务器
			new HttpRequestTask(this, "http://203.0.113.10:8189/ServiceBackstage/netbuff/save/licenses.do",
					new ParamBuilder().put("extrDatas",new ParamBuilder()
							.put("license_plate_number", plateNumber).put("his_no", frameNumber).put("engine_numbers", engineNumber))
							.put("user_name", AppState.getInstance().userName).put("documentCode", AppState.getInstance().documentCode).toString().getBytes(),
					new LicensesSaveListener(this))
					.setCallback(new LicensesSaveCallback(this))
					.start();

			// The save path ends here without calling showResult.
			return;
		}

		showResult();
	}

	/**
	 * QueryCache 已经保存查询到的违章记录
	 */
	void showResult(){

		findViewById(R.id.queryresult_View).setVisibility(View.VISIBLE);

		synchronized( QueryCache.getInstance().getRecords() ){
			queryResults = QueryCache.getInstance().getRecords();
		}

		boolean handledError = false;

		if( QueryCache.getInstance().getRecords().size() == 0 ){

			findViewById(R.id.result_list).setVisibility(View.GONE);
			findViewById(R.id.result_null).setVisibility(View.VISIBLE);

			// With no records, frameError wins. If it is set, the frame-failure text is shown and
			// plateError is not checked; otherwise plateError chooses between the plate-failure
			// text and the plain no-data title.
			handledError = false;

			if( frameError ){//车架号有问题

				((TextView)findViewById(R.id.result_title)).setText(R.string.query_err);

				((TextView)findViewById(R.id.result_null)).setText(R.string.prompt_framefail);

				handledError = true;

			}else{

				((TextView)findViewById(R.id.result_title)).setText(R.string.no_querylllerge_data);
				((TextView)findViewById(R.id.result_null)).setText("");

			}

			if( !handledError ){

				if( plateError ){//车牌有问题

					((TextView)findViewById(R.id.result_title)).setText(R.string.query_err);

					((TextView)findViewById(R.id.result_null)).setText(R.string.prompt_carnumberfail);

				}else{

					((TextView)findViewById(R.id.result_title)).setText(R.string.no_querylllerge_data);
					((TextView)findViewById(R.id.result_null)).setText("");

				}
			}
		}else{//有结果

			findViewById(R.id.result_list).setVisibility(View.VISIBLE);
			findViewById(R.id.result_null).setVisibility(View.GONE);

			((TextView)findViewById(R.id.result_title)).setText(QueryCache.getInstance().getPlateNumber()+"(共"+QueryCache.getInstance().getRecords().size()+"条记录)");

			ListView lv = (ListView)findViewById(R.id.result_list);
			// queryResults was taken from QueryCache just above, so the list shows the records
			// parseQueryResult stored.
			lv.setAdapter(new ViolationAdapter(this,queryResults));
			lv.setOnItemClickListener(new ViolationListItemClickListener(this));
		}
	}

	/**
	 * 解析服务器返回的数据.
	 *
	 * @return 始终为 true
	 ***/
	boolean parseQueryResult(String json){

		// Every exit returns true, so callers learn of a failure only through the toasts.
		if( json.equals("") ){
			ToastUtil.show(R.string.t231);
			return true;
		}

		boolean HasData = false;
		int ErrorCode = 0;

		try{
			// HasData chooses between the record branch and the error-code branch. Malformed JSON
			// stops here with a toast and leaves the error flags as they were.
			HasData = new JSONObject(json).getBoolean("HasData");
		}catch(final Exception ex){

			ToastUtil.show(R.string.t231);

			return true;
		}

		// Both flags are cleared before a new response is read, so a stale error cannot carry
		// over.
		frameError = false;
		plateError = false;

		JSONArray jarr = null;

		if( HasData){

			try {
				String records = new JSONObject(json).getString("Records");
				jarr = new JSONArray(records);

			} catch ( Exception ex ) {

				ex.printStackTrace();
				ToastUtil.show(R.string.data_resolve_err);
				return true;

			}

			// Old records are cleared only after Records parsed as an array, so a bad array leaves
			// the previous list in place.
			QueryCache.getInstance().getRecords().clear();

			for( int i = 0 ; i < jarr.length() ; i++ ){

				ViolationRecord r = new ViolationRecord();

				try{
					JSONObject j = jarr.getJSONObject(i);

					r.time = j.getString("Time");//违章时间
					r.location = j.getString("LocationName")+" "+j.getString("Location");//地点
					r.reason = j.getString("Reason");//描述
					// A status of "0" becomes unhandled and any other value becomes handled.
					// Activity_LoadLllegalInfo colors the row by this exact text.
					r.status = j.getString("status").equals("0")?"未处理":"已经处理";//处理状态
					r.fine = j.getString("count")+"元";//罚款

					r.department = j.getString("department");//处理部门

					// For example, Degree "3" becomes "扣3分".
					r.degree = "扣"+j.getString("Degree")+"分";//扣分

					r.code = j.getString("Code");//记录编号

				}catch(final Exception ex){

					ex.printStackTrace();

					//部分字段缺失时，关键字段齐全仍然保留
					if( r.time != null && r.location != null && r.reason != null && r.status != null )
						QueryCache.getInstance().getRecords().add(r);

					continue;
				}

				QueryCache.getInstance().getRecords().add(r);
			}

			/*非空并且不是缓存获取的，才需要缓存数据*/
			if( QueryCache.getInstance().getRecords().size() > 0 && !fromCache ){
				FileCache.save(FileCache.buildKey(plateNumber, frameNumber, engineNumber), json);
			}

			showResult();

			return true;
		}else{//没有记录，错误码:-61车牌错误,-62车架号错误

			try {
				ErrorCode = new JSONObject(json).getInt("ErrorCode");

				frameError = false;
				plateError = false;

				/*错误码*/
				switch (ErrorCode) {
					case -61:
						plateError= true;
						break;
					case -62:
						frameError = true;
						break;
				}

			} catch ( Exception e ) {e.printStackTrace();}

			/*都有问题时，显示车架号问题*/
			showResult();
		}

		return true;
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId())
		{
		case R.id.btn_query:
			
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(findViewById(R.id.btn_query).getWindowToken(), 0);
			
			//关闭结果页面
			findViewById(R.id.queryresult_View).setVisibility(View.GONE);
			
			//提取车牌号
			if( plateMode ){
				// Typed plates are upper-cased; spinner values are used as given.
				plateNumber = plateAutoComplete.getText().toString().toUpperCase();
			}else{
				plateNumber = plateSpinner.getCurrentSelectorItem();
			}
			
			//发动机号
			engineNumber = engineNumberEdit.getText().toString();
			
			// The plate needs at least 5 characters and the frame number at least 6. For example,
			// a 4-character plate shows a toast and stops here.
			if( plateNumber.length() < 5 ){
				ToastUtil.show(R.string.please_out_carnumber);
				break;
			}
			
			//提取车架号
			frameNumber = frameNumberEdit.getText().toString();
			
			if( frameNumber.length() < 6 ){
				ToastUtil.show(R.string.please_out_framenumber);
				break;
			}
			
			// The cache is cleared and tagged with the new plate before the network check, so an
			// offline attempt still leaves an empty result under this plate.
			QueryCache.getInstance().getRecords().clear();
			QueryCache.getInstance().setQuery(null, null, plateNumber);
			
			if( !NetworkUtil.isAvailable() ){
				ToastUtil.show(R.string.not_interent);
				break;
			}
			
			queryVehicle();
			
			break;
		case R.id.switchOutMode:
			
			plateMode = !plateMode;
			
			if( plateMode )
			{
				
				switchModeButton.setText(R.string.play_bing_carnumber);
				
				// Switching back to typed mode clears the plate and frame fields; switching to
				// spinner mode keeps them.
				plateAutoComplete.setText("");
				frameNumberEdit.setText("");
				
				plateSpinner.setVisibility(View.GONE);
				plateAutoComplete.setVisibility(View.VISIBLE);

			}
			else
			{
				switchModeButton.setText(R.string.head_out);
				plateAutoComplete.setVisibility(View.GONE);
				plateSpinner.setVisibility(View.VISIBLE);
			}
			
			break;
		}
		
	}
}
