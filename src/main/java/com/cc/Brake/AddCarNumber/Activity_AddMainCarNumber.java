/*
 * Lets the user enter a main car plate, rejects it if the local data table already has it, and
 * otherwise sends it to the server. The title-bar button calls save. save normalizes the input
 * into plateNumber before the lookup and the request. saveNewCar stores the plate both as a
 * database row and in AppState's car list, then refreshes the operation service and closes the
 * screen. A non-null "extra" string in the launching intent enables a skip button and a jump to
 * the next page after saving.
 */
package com.cc.Brake.AddCarNumber;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.Brake.AppState;
import com.cc.Brake.BrakeInfo;
import com.cc.Brake.CaseTransformation;
import com.cc.Brake.CarDbHelper;
import com.cc.Brake.CarNumberTextWatcher;
import com.cc.Brake.OpertionService.OperationServiceHelper;
import com.cc.anjia.PublicClass.NavigationUtil;
import com.cc.anjia.PublicClass.ToastUtil;
import com.cc.anjia.util.CryptoUtil;
import com.cc.base.BaseActivity;
import com.cc.http.HttpRequestTask;

public class Activity_AddMainCarNumber extends BaseActivity {
	@Override
	public int getLayoutResId() {
		return R.layout.activity_addcarnumber;
	}

	@Override
	public int getTitleResId() {
		return R.string.t140;
	}

	EditText plateInput;
	String plateNumber;

	@Override
	public void onSetViewParameter(View v) {
		TextView title = (TextView) this.getTitleBar().findViewById(R.id.title1);
		this.findViewById(R.id.leftLayout).setOnClickListener(this);
		title.setText(R.string.t150);
		this.plateInput = (EditText) this.findViewById(R.id.edit);
		this.plateInput.setTransformationMethod(new CaseTransformation());
		this.plateInput.addTextChangedListener(new CarNumberTextWatcher(this.plateInput));
		// This flag also makes saveNewCar open the next page before finishing.
		if (this.getIntent().getStringExtra("extra") != null) {
			skipAllowed = true;
			findViewById(R.id.skip).setVisibility(View.VISIBLE);
			findViewById(R.id.skip).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.skip:
			openNextPage();
			break;

		case R.id.leftLayout:
			this.save(null);
			break;
		}
	}
	
	void openNextPage(){
		NavigationUtil.navigate(this,true);
	}

	/**
	 * Read once when the activity object is constructed, so a later change to AppState's user name
	 * is not seen by this instance.
	 */
	String userName = AppState.getInstance().userName;

	public void save(View v) {
		// This check must run first because it also sets plateNumber, which the query, the request
		// and saveNewCar all read.
		if (!this.isPlateNumberValid()) {
			ToastUtil.show(R.string.t165);
			return;
		}
		// 数据库查找车牌是否存在
		CarDbHelper dbHelper = new CarDbHelper(this);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db
				.query("data", null, "h=?", new String[] { plateNumber }, null,
						null, null);
		boolean exist = cursor.getCount() > 0 ? true : false;
		if (exist) {
			ToastUtil.show(R.string.t169);
			CryptoUtil.close(cursor, dbHelper, db);
		} else {
			// Closed before the request starts, so no cursor or database stays open while waiting
			// for the server.
			CryptoUtil.close(cursor, dbHelper, db);
			// 数据库中不存在 就到服务器请求
			new HttpRequestTask(this,
					"http://203.0.113.10:8189/Backstage/addLicensePlate/addLicensePlate.do",
					new PlateRequestBuilder(this.userName, plateNumber, "c").build(),
					new ResponseCallback(this)).start();
		}
	}

	boolean skipAllowed = false;

	void saveNewCar(String extra) {
		CarDbHelper dbHelper = new CarDbHelper(this);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("a", this.userName);
		values.put("h", plateNumber);
		// Every car added here gets identifier 1 and status "0", both in the row and in the
		// BrakeInfo.
		int carIdentifier = 1;
		values.put("p", carIdentifier);
		values.put("i", extra);
		values.put("k", "");
		values.put("l", "0");
		db.insert("data", null, values);
		CryptoUtil.close(null, dbHelper, db);
		// 内存保存
		AppState.getInstance()
				.getCarList()
				.add(new BrakeInfo(plateNumber, userName, carIdentifier, extra,
						"0", true, false, false));
		OperationServiceHelper.refresh();
		if (this.skipAllowed){
			openNextPage();
		}
		this.finish();
		ToastUtil.show(R.string.add_success);
	}

	boolean isPlateNumberValid() {
		// For example, the input "ab 123" becomes "AB123", which has length 5 and passes, while
		// "ab12" becomes "AB12" and fails.
		plateNumber = this.plateInput.getText().toString().toUpperCase()
				.replace(" ", "");
		return plateNumber != null && plateNumber.length() >= 5 ? true : false;
	}
}
