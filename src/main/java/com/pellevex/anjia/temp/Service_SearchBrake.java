/*
 * Bluetooth LE search service, built on Service_BLE_search_Super, that looks for the brake lock of
 * the plate passed in its start intent. onStartCommand turns the extra into mUserCarDto, and
 * onFind hands each accepted device to postDevice as a BRAKE device. onCreate listens for adapter
 * state changes and STOP_SEARCH, and starts a one-second timer that ends the service. The static
 * fields track a 25-second window that setIsHandler opens and the runnable closes.
 */
package com.pellevex.anjia.temp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.dto.usercar.UserCarDto;
import com.pellevex.anjia.home.BrakeStatus;
import com.pellevex.anjia.home.dto.LicensePlateDto;
import com.pellevex.anjia.temp.BluetoothConn.Service_BLE_search_Super;
import com.pellevex.anjia.temp.ConnService.OpenBrakeCommand.Brake_CommandCode;
import com.pellevex.anjia.temp.ConnService.Service_BLE_OperationBrake;

import java.util.Timer;
import java.util.TimerTask;

public class Service_SearchBrake extends Service_BLE_search_Super {
    private final String expectedNamePrefix = "TAS444444";
	boolean isRegis=false;
	/**是否已打开蓝牙--为了判断是正常打开了蓝牙*/
	boolean isMyContorlBlue=false;
	public static final String BROAD_TIME="com.pellevex.anjia.temp.Service_SearchBrake.BROAD_TIME";

	/*---------handler ---*/
	/**是否处于 AXDACTIVITY发送handler状态*/
	public static boolean isHandler=false;
	static Handler handler=null;
	static Runnable runnable = new  Runnable(){

		@Override
		public void run() {
			isHandler=false;
			isSetDelayedTime=false;
		}
	};
	/**是否处于可以设置状态*/
	public static boolean isSetDelayedTime=false;
	
	
	/**
	 * 控制开关伸闭的
	 */
	Timer testTimer;
	/**
	 * 每秒计时,到时停止搜索
	 */
	Timer timer;
	public final int MAXTIME=45;
	public int time=MAXTIME;
	Intent mIntent=new Intent();
	/** 已运行的秒数 */
	int pastTimes=0;
    public static final String STOP_SEARCH="com.pellevex.anjia.temp.Service_SearchBrake.STOP_SEARCH";
	BroadcastReceiver broad=new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			switch (intent.getAction()) {
			case BluetoothAdapter.ACTION_STATE_CHANGED:
				int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
						-1);
				if(blueState==-1)break;
				switch (blueState) {
				// 关闭
				case BluetoothAdapter.STATE_OFF:
					// With the flag set, Bluetooth is switched back on and the search continues.
					// Without it, turning Bluetooth off stops the service and broadcasts a request
					// to close the prompt window.
					if(isMyContorlBlue){
						isMyContorlBlue=false;
						if(blueAdapter==null){
							blueAdapter=BluetoothAdapter.getDefaultAdapter();
						}
						blueAdapter.enable();
					}else{
                        stopSelf();

    					//关闭提示window
    					AxdApplication.getInstance().sendBroadcast(new
    				    		    					Intent("com.pellevex.anjia.temp.ConnService.Service_BLE_OperationBrake.BROAD_COLSEACTIVTY"));
					}
					
					break;	//开启
				case BluetoothAdapter.STATE_ON:
					if(testTimer!=null)
						testTimer.cancel();
					
					break;

				default:
					break;
				}
			
				break;
        case STOP_SEARCH:
            stopSelf();
            break;
				default:
				break;
			}

		}
	};
	
	

	public Service_SearchBrake(){
		super();}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent!=null){
	       Object car = intent.getSerializableExtra("CAROBJECT_1");
	       // Either extra type is accepted; any other or missing extra leaves m null and
	       // mUserCarDto unchanged.
	       LicensePlateDto m = car instanceof LicensePlateDto ? (LicensePlateDto) car : null;
	       if (car instanceof BrakeStatus) {// BrakeFragment 传来的是 BrakeStatus
	           m = new LicensePlateDto();
	           m.setLicensePlateNumber(((BrakeStatus) car).getLicense_plate_number());
	           m.setLicensePlateId(((BrakeStatus) car).getLicense_plate_id());
	           // BrakeStatus carries verification as an int, so 1 maps to true and any other value
	           // maps to false.
	           m.setVerification(((BrakeStatus) car).getIsVerification() == 1);
	       }
	        if(m!=null){
	            mUserCarDto = new UserCarDto();
	            mUserCarDto.setLicensePlateNumber(m.getLicensePlateNumber());
	            mUserCarDto.setLicense_plate_number(m.getLicensePlateNumber());
	            mUserCarDto.setLicense_plate_id(m.getLicensePlateId());
	            mUserCarDto.setIsVerification(m.isVerification()?1:0);
	        }
       
        }else{
            stopSelf();
        }
		return super.onStartCommand(intent, flags, startId);
	}

	
	@Override
	public void onFind(BluetoothDevice device, int rssi, byte[] scanRecord)  {
        try {
            // Without a plate no device is matched. A null mUserCarDto throws
            // NullPointerException, and the catch below turns that into stopSelf.
            if (null == mUserCarDto.getLicense_plate_number())
                return;

            if (!testName(device, scanRecord))return;
            
            String name = Brake_CommandCode.getIntByte_BLE(scanRecord);
            // The plate is compared without its first character, so "X123456" is compared as
            // "123456"; getSemblance gives 0 when the lengths differ.
            int semblance = Brake_Data_Handler.getSemblance(name, mUserCarDto.getLicense_plate_number().substring(1, mUserCarDto.getLicense_plate_number().length()));


            if (semblance >= 4) {

                cancleFind();

                postDevice(device, Mark_Bit.BRAKE, mUserCarDto.getLicense_plate_number());
                return;
            }


            // A device that passed testName but scored below 4 is still posted, with
            // ISX4444444_HANDLER set and the scan left running.
            Service_BLE_OperationBrake.ISX4444444_HANDLER = true;
            postDevice(device, Mark_Bit.BRAKE, mUserCarDto.getLicense_plate_number());


        }catch (NullPointerException e){
            stopSelf();
            e.printStackTrace();
        }
	}

	/**
	 * Accepts a device if its complete advertised name contains expectedNamePrefix. It also
	 * accepts one where the scan-record plate, or device-name characters 3 to 8, match at least 4
	 * positions of plate characters 1 to 6. Example: name "ABC123456" gives "123456", and plate
	 * "X123457" gives "123457", so 5 positions match and it passes.
	 */
	private boolean testName(BluetoothDevice device, byte[] scanRecord) throws NullPointerException{
        boolean isPassz = false;
        String name = Brake_CommandCode.getComplteName(scanRecord);
        //从广播数据取得车牌
        String trueCarName = Brake_CommandCode.getIntByte_BLE(scanRecord);
        if(mUserCarDto.getLicense_plate_number()!=null &&name.contains(expectedNamePrefix)){
            Service_BLE_OperationBrake.ISX4444444_HANDLER=true;

            //做开锁命令
            isPassz=true;
        }


        //设备名中的车牌部分
        String showCarName = "";
        if(device.getName()!=null&&device.getName().length()>=9)
            showCarName = device.getName().substring(3, 9);

        //旧车牌 新车牌比较
        String currentCarNumber = Brake_Data_Handler.getBluetoothDeviceName(mUserCarDto
                .getLicense_plate_number());
        //获取车牌相似度
        int trueSemblance = Brake_Data_Handler.getSemblance(trueCarName, currentCarNumber);
        int showSemblance = Brake_Data_Handler.getSemblance(showCarName, currentCarNumber);

        if (trueSemblance >= 4 || showSemblance >= 4){
            isPassz= true;
		}

		return isPassz;
	}


	@Override
	public void onCreate() {
	    super.onCreate();
		//----------------广播接收：
		isHandler=true;
		IntentFilter  filter = new IntentFilter();
		//蓝牙
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(STOP_SEARCH);
		registerReceiver(broad,filter);
		isRegis=true;
		// Before starting its own timer, this raises the inherited max to Integer.MAX_VALUE and
		// cancels the superclass timer.
		max=Integer.MAX_VALUE;

		//清空父类广播设置内容
		cancelSuperTimer();
		mIntent.setAction(BROAD_TIME);
		timer = new Timer();
		// Runs at once and then every 1000 ms. On the 45th run pastTimes reaches 45, is reset and
		// the close broadcast goes out. In the same run time drops from 1 to 0, so the timer is
		// cancelled and the service stops.
		timer.schedule(new TimerTask()
        {
			
			@Override
			public void run() {
				pastTimes++;
				System.out.println("pastTimes="+pastTimes);
				if(pastTimes>=MAXTIME){
					pastTimes = 0;
					cancleSuperBroad();
					AxdApplication.getInstance().sendBroadcast(new
				    		    					Intent("com.pellevex.anjia.temp.ConnService.Service_BLE_OperationBrake.BROAD_COLSEACTIVTY"));
				}
				time--;

				if(time<=0){
					//停止计时器
					timer.cancel();
					isCanClose=true;
					stopSelf();
				}
			}
		}, 0,1000);
		
	}





	public static final int times=1000;
	
	/**
	 * Puts n under the "extra" key and broadcasts through the application context; onDestroy uses
	 * this to send BROAD_TIME with 0.
	 */
	public static void send(Intent intent,int n){
		
		intent.putExtra("extra", n);
		AxdApplication.getInstance().sendBroadcast(intent);
	}
	

	/**设置超时解锁动作--25秒
	 *  @param latch
	  */
	public static void setIsHandler(boolean latch) {
		// latch true always opens a fresh 25-second window. It removes any pending runnable, posts
		// it again on a main-looper Handler, and sets both flags true until the runnable runs.
		// latch false clears isHandler, but only while no window is open.
		if(!isSetDelayedTime||latch){
			if(latch){
				isSetDelayedTime=true;
				isHandler=true;
				if(handler!=null)
				{
					try {
						handler.removeCallbacks(runnable);
					} catch (Exception e) {
						e.printStackTrace();
					}
					handler=null;
				}
				handler=new Handler(AxdApplication.getInstance().getMainLooper());  
				handler.postDelayed(runnable, 25000);
			}else{
				isHandler=false;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(isRegis)
			unregisterReceiver(broad);
		if(testTimer!=null)
			testTimer.cancel();
		// While a window is pending, isSetDelayedTime is still true, so this call leaves isHandler
		// as it is.
		setIsHandler(false);
		if(time==0)
		{
	}
		// BROAD_TIME with extra 0 is sent on every destroy, whether the timer ran out or the
		// service was stopped early.
		send(mIntent,0);
		if(timer!=null){
		timer.cancel();
		}
	}



}
