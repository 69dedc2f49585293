/*
 * Fills a ListView of the user's cars, one row per car. Each row shows the plate and badges driven
 * by the isDefault, isByDevoluted, isDevoluted, isMonthly and isVerification flags. Data comes
 * from either a LicenseListDto list or a UserCarToShowDto list; the second takes precedence
 * whenever it is non-null. getCount, getItem and getView all check that source first. getView
 * turns each UserCarToShowDto into a LicenseListDto with toLicenseListDto, so the badge logic
 * serves both sources. Rows reuse inflated views through a ViewHolder kept in the view's tag.
 */
package com.pellevex.anjia.my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.usercar.UserCarToShowDto;
import com.pellevex.anjia.my.dto.LicenseListDto;
import com.pellevex.anjia.util.DisplayUtil;
import com.pellevex.anjia.util.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的爱车列表适配器
 */

public class MyCarsListAdapter extends BaseAdapter{
    //爱车数据
    private List<LicenseListDto> licenseListDtos=new ArrayList<>();
    //上下文
    private Context context;
    //旧版“我的车辆”（MyCarActivity）的数据：本地的自有车辆和授权车辆，设置后代替 licenseListDtos
    private List<UserCarToShowDto> carToShowDtos;

    public MyCarsListAdapter(Context context,List<LicenseListDto> licenseListDtos){
        this.context=context;
        // The passed list replaces the empty default and must not be null, because getCount calls
        // size() on it directly.
        this.licenseListDtos=licenseListDtos;
    }

    /**
     * 旧版“我的车辆”的构造：行取自调用方的列表，每次显示时转换，所以调用方改动列表后刷新即可。
     */
    public MyCarsListAdapter(Context context, List<UserCarToShowDto> carToShowDtos, View.OnClickListener listener, boolean isGetLicence){
        this.context=context;
        // licenseListDtos keeps its empty default here, so passing a null list yields no rows
        // rather than a failure.
        this.carToShowDtos=carToShowDtos;
    }

    @Override
    public int getCount() {
        return carToShowDtos != null ? carToShowDtos.size() : licenseListDtos.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the raw element of whichever list is active. Callers must cast it to
        // UserCarToShowDto or LicenseListDto to match the constructor used.
        return carToShowDtos != null ? carToShowDtos.get(i) : licenseListDtos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    //数据的展示
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh = null;
        // A recycled view already carries its ViewHolder in its tag, so findViewById runs only
        // once per inflated row.
        if (view!=null){
            vh=(ViewHolder) view.getTag();
        }else {
            view=View.inflate(context, R.layout.layout_my_cars_list_item,null);
            vh=new ViewHolder(view);
            view.setTag(vh);
        }
        // UserCarToShowDto entries are converted on every call. Edits the caller makes to its list
        // therefore show after notifyDataSetChanged without rebuilding anything here.
        LicenseListDto licenseListDto=carToShowDtos != null ? toLicenseListDto(carToShowDtos.get(i)) : licenseListDtos.get(i);

        //车牌号
        if (EmptyUtils.isNotEmpty(licenseListDto.getLicense())){
            vh.tvLicense.setText(licenseListDto.getLicense());
        }
        //是否设置默认
        if (licenseListDto.isDefault()){
            vh.tvIsDefault.setVisibility(View.VISIBLE);
        }else {
            vh.tvIsDefault.setVisibility(View.GONE);
        }
        //是否是授权车辆
        if (licenseListDto.isByDevoluted()){
            vh.ivByDevoluted.setVisibility(View.VISIBLE);
        }else {
            vh.ivByDevoluted.setVisibility(View.GONE);
        }
        //是否授权
        if (!licenseListDto.isByDevoluted()&&licenseListDto.isDevoluted()){
            vh.llIsDevoluted.setVisibility(View.VISIBLE);
        }else {
            vh.llIsDevoluted.setVisibility(View.GONE);
        }
        //是否月租过期 ，过期显示灰色
        if (!licenseListDto.isByDevoluted() &&licenseListDto.isMonthly()) {
            vh.llIsMonthly.setVisibility(View.VISIBLE);
            // An expired monthly rent shows the gray hook image; a current one shows the other
            // check image.
            if (licenseListDto.isMonthlyExpired()) {
                vh.ivIsMonthly.setImageResource(R.drawable.img_gray_hook);
            } else {
                vh.ivIsMonthly.setImageResource(R.drawable.img_wash_right);
            }
        } else {
            vh.llIsMonthly.setVisibility(View.GONE);
        }

        //是否认证
        if (!licenseListDto.isByDevoluted()&&licenseListDto.isVerification()){
            vh.llIsVerification.setVisibility(View.VISIBLE);
        }else {
            vh.llIsVerification.setVisibility(View.GONE);
        }
        //有三个显示的哟情况下
        if (!licenseListDto.isByDevoluted() &&
                licenseListDto.isMonthly() && licenseListDto.isVerification() && licenseListDto.isDevoluted()) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Puts 8dp margins on both sides of the monthly badge, set only when the isDevoluted,
            // monthly and verification badges all appear together.
            layoutParams.setMargins(DisplayUtil.dip2px(AxdApplication.getInstance(), 8), 0, DisplayUtil.dip2px(AxdApplication.getInstance(), 8), 0);
            vh.llIsMonthly.setLayoutParams(layoutParams);
        }
        return view;
    }

    /**
     * Copies only the plate, plate id, authorized-car flag and verification. getIsVerification()
     * == 1 counts as verified, and any other value as not verified. Every other field keeps what a
     * new LicenseListDto holds.
     */
    private static LicenseListDto toLicenseListDto(UserCarToShowDto carToShowDto){
        LicenseListDto licenseListDto=new LicenseListDto();
        licenseListDto.setLicense(carToShowDto.getLicense_plate_number());
        licenseListDto.setLicensePlateId(carToShowDto.getLicense_plate_id());
        licenseListDto.setByDevoluted(carToShowDto.isAuthCar());
        licenseListDto.setVerification(carToShowDto.getIsVerification()==1);
        return licenseListDto;
    }

    /**
     * Caches one row's views; one instance is stored in each inflated view's tag.
     */
    class ViewHolder{
        public TextView tvLicense;//车牌号
        public TextView tvIsDefault;//是否是默认
        public LinearLayout llIsDevoluted;//是否授权
        public ImageView ivByDevoluted;//是否是授权的车辆
        public LinearLayout  llIsVerification;//是否认证
        public LinearLayout llIsMonthly;//是否月租车
        public ImageView ivIsMonthly;//月租过期提示

        public ViewHolder(View itemView) {
            tvLicense       =(TextView) itemView.findViewById(R.id.my_cars_license_plate);
            tvIsDefault     =(TextView) itemView.findViewById(R.id.tv_my_cars_is_default);
            llIsDevoluted   =(LinearLayout) itemView.findViewById(R.id.ll_my_cars_is_is_devoluted);
            ivByDevoluted   =(ImageView) itemView.findViewById(R.id.iv_authorized_car);
            llIsVerification=(LinearLayout) itemView.findViewById(R.id.ll_my_cars_is_verification);
            llIsMonthly     =(LinearLayout) itemView.findViewById(R.id.ll_my_cars_is_monthly);
            ivIsMonthly     =(ImageView) itemView.findViewById(R.id.img_my_cars_is_monthly);
        }
    }
}
