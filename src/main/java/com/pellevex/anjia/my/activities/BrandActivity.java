/*
 * Shows car brands in a list grouped by initial letter, with a grid of ten popular brands as a
 * list header, and lets a side letter bar jump to a letter's first brand. init wires the letter
 * bar, builds a floating overlay window, adds two header views, then loads the hard-coded brands
 * through setAdapter. Building ListAdapter fills the activity's shared alphaIndexer and sections
 * fields, which LetterListViewListener reads on every touch. Those fields stay null until that
 * happens, so setAdapter must run before letter touches are handled. The overlay window added in
 * initOverlay is removed in onDestroy.
 */
package com.pellevex.anjia.my.activities;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.my.adapter.HotCityGridAdapter;
import com.pellevex.anjia.my.model.CarModel;
import com.pellevex.anjia.widget.MyLetterListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_select_brand)
public class BrandActivity extends BaseActivity {

    @ViewInject(R.id.public_allcity_list)
    private ListView carList;

    private BaseAdapter adapter;

    @ViewInject(R.id.cityLetterListView)
    private MyLetterListView letterListView;
    /**
     * Maps a letter to the list index of the first brand in its group, e.g. "S" to 1; built only
     * in the ListAdapter constructor.
     */
    private HashMap<String, Integer> alphaIndexer;
    /**
     * Same length as the brand list; holds the letter only at indexes where a group starts and
     * null everywhere else.
     */
    private String[] sections;
    private Handler handler;
    /**
     * Runnable that hides the overlay; kept as one instance so pending runs can be cancelled
     * before a new one is posted.
     */
    private OverlayThread overlayThread;
    private TextView overlay;
    private WindowManager windowManager;
    private ArrayList<CarModel> mCarNames;
    View hotcarall;
    /**
     * Kept in the same order and length as hotcarimgs, ten entries each, and both are passed
     * together to HotCityGridAdapter.
     */
    String[] hotcar = {"奥迪", "宝马", "奔驰", "大众", "标志", "长城", "丰田", "本田", "福特", "马自达"};
    int[] hotcarimgs = {R.drawable.icon_car_audi, R.drawable.icon_mycar_bmw, R.drawable.icon_mycar_benz, R.drawable.icon_mycar_volkswagen, R.drawable.icon_mycar_peugeot, R.drawable.icon_mycar_greatwall, R.drawable.icon_mycar_toyota, R.drawable.icon_mycar_honda, R.drawable.icon_mycar_ford, R.drawable.icon_mycar_mazda};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is registered with AxdApplication here and removed again in onDestroy.
        interceptorUserLogin(BrandActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
        letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        handler = new Handler();
        overlayThread = new OverlayThread();
        initOverlay();

        carList = (ListView) findViewById(R.id.public_allcity_list);

        // This header is added as not selectable; together with hotcarall the list has two
        // headers, so brand index i sits at list position i + 2.
        View hotheadview = layoutInflater.inflate(R.layout.public_carhot_header_padding, carList, false);
        carList.addHeaderView(hotheadview, null, false);

        hotcarall = layoutInflater.inflate(R.layout.public_hotcar_allcity, carList, false);
        GridView gridView = (GridView) hotcarall.findViewById(R.id.public_hotcity_list);

        carList.addHeaderView(hotcarall);

        HotCityGridAdapter adapter = new HotCityGridAdapter(this, Arrays.asList(hotcar), hotcarimgs);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String str = parent.getAdapter().getItem(position).toString();
            }
        });
        // The brand data is fixed in code, so the list is built once here with no loading step.
        mCarNames = getCarNames();
        setAdapter(mCarNames);

    }

    private void setAdapter(ArrayList<CarModel> list) {
        // A null list leaves the ListView without an adapter, and alphaIndexer and sections are
        // then never built.
        if (list != null) {
            adapter = new ListAdapter(this, list);
            carList.setAdapter(adapter);
        }
    }

    /**
     * Builds fourteen brands in order H, five S, two T, W, five X. ListAdapter only groups brands
     * whose letters are next to each other, so any new brand must go beside the others with the
     * same nameSort.
     */
    private ArrayList<CarModel> getCarNames() {
        ArrayList<CarModel> names = new ArrayList<>();

        CarModel carHafei = new CarModel();
        carHafei.setCarName("哈飞");
        carHafei.setNameSort("H");

        CarModel carSanling = new CarModel();
        carSanling.setCarName("三菱");
        carSanling.setNameSort("S");
        CarModel carShuanghuan = new CarModel();
        carShuanghuan.setCarName("双环");
        carShuanghuan.setNameSort("S");
        CarModel carSiling = new CarModel();
        carSiling.setCarName("思铭");
        carSiling.setNameSort("S");
        CarModel carSisiga = new CarModel();
        carSisiga.setCarName("斯柯达");
        carSisiga.setNameSort("S");
        CarModel carSibalu = new CarModel();
        carSibalu.setCarName("斯巴鲁");
        carSibalu.setNameSort("S");

        CarModel carTesila = new CarModel();
        carTesila.setCarName("特斯拉");
        carTesila.setNameSort("T");
        CarModel carTaikate = new CarModel();
        carTaikate.setCarName("泰卡特");
        carTaikate.setNameSort("T");

        CarModel carWushiling = new CarModel();
        carWushiling.setCarName("五十铃");
        carWushiling.setNameSort("W");

        CarModel carXiandai = new CarModel();
        carXiandai.setCarName("现代");
        carXiandai.setNameSort("X");
        CarModel carXuepilan = new CarModel();
        carXuepilan.setCarName("雪佛兰");
        carXuepilan.setNameSort("X");
        CarModel carXuetielong = new CarModel();
        carXuetielong.setCarName("雪铁龙");
        carXuetielong.setNameSort("X");
        CarModel carXinkai = new CarModel();
        carXinkai.setCarName("新凯");
        carXinkai.setNameSort("X");
        CarModel carXiyate = new CarModel();
        carXiyate.setCarName("西雅特");
        carXiyate.setNameSort("X");

        names.add(carHafei);
        names.add(carSanling);
        names.add(carShuanghuan);
        names.add(carSiling);
        names.add(carSisiga);
        names.add(carSibalu);
        names.add(carTesila);
        names.add(carTaikate);
        names.add(carWushiling);
        names.add(carXiandai);
        names.add(carXuepilan);
        names.add(carXuetielong);
        names.add(carXinkai);
        names.add(carXiyate);

        return names;
    }

    private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(final String s) {

            System.out.println("--->onTouchingLetterChanged: " + s + " ---->: " + alphaIndexer.get(s));
            // A letter with no brands, such as "A", is absent from alphaIndexer and the touch is
            // ignored. For "T", position 6 becomes list selection 8 with the two headers.
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                // list positions include the header views
                carList.setSelection(position + carList.getHeaderViewsCount());
                overlay.setText(sections[position]);
                overlay.setVisibility(View.VISIBLE);
                // Cancelling the pending hide first means that each new touch shows the overlay
                // for a full 1500 ms from that touch.
                handler.removeCallbacks(overlayThread);
                handler.postDelayed(overlayThread, 1500);
                System.out.println("--->onTouchingLetterChanged");
            }
        }
    }

    private void initOverlay() {
        // Inflated with no parent because it is shown in its own window, not inside the activity
        // layout.
        overlay = (TextView) LayoutInflater.from(this).inflate(
                R.layout.overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        // Sized to its content, not focusable and not touchable, so touches pass through to the
        // list and letter bar underneath. It starts invisible.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlay, lp);
    }

    /**
     * Despite its name, this is a plain Runnable that the Handler posts on the thread that created
     * it, not a separate thread.
     */
    private class OverlayThread implements Runnable {

        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }
    }



    /**
     * Is an inner, non-static class because its constructor writes the activity's alphaIndexer and
     * sections fields.
     */
    public class ListAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<CarModel> list;

        public ListAdapter(Context context, List<CarModel> list) {

            inflater = LayoutInflater.from(context);
            this.list = list;
            // Both shared fields are replaced each time an adapter is built, so they always
            // describe the list this adapter holds.
            alphaIndexer = new HashMap<>();
            sections = new String[list.size()];

            // A group starts where a letter differs from the previous one. The first row compares
            // against " ", so it always starts a group. If a letter appears in two separate runs,
            // the later put overwrites the map entry, and the letter bar then jumps to the second
            // run.
            for (int i = 0; i < list.size(); i++) {
                // 当前品牌名首字母
                String currentStr = list.get(i).getNameSort();

                // 前一个品牌名首字母
                String previewStr = (i - 1) >= 0 ? list.get(i - 1).getNameSort() : " ";

                if (!previewStr.equals(currentStr)) {
                    String name = list.get(i).getNameSort();
                    alphaIndexer.put(name, i);
                    sections[i] = name;
                }
            }
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A new row stores its two TextViews in a ViewHolder tag, so recycled rows skip
            // findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.public_carhot_item, null);
                holder = new ViewHolder();
                holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
                holder.name = (TextView) convertView.findViewById(R.id.public_carhot_item_textview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(this.list.get(position).getCarName());
            // 当前品牌名首字母
            String currentStr = this.list.get(position).getNameSort();

            // 前一个品牌名首字母
            String previewStr = (position - 1) >= 0 ? this.list.get(position - 1).getNameSort() : " ";

            // The same group-start test as the constructor decides whether the letter heading
            // shows. The else branch matters because a recycled row may still have a visible
            // heading.
            if (!previewStr.equals(currentStr)) {
                holder.alpha.setVisibility(View.VISIBLE);
                holder.alpha.setText(currentStr);
            } else {
                holder.alpha.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView alpha;
            TextView name;
        }
    }

    @Override
    protected void onDestroy() {
        // The overlay lives in its own window, so it has to be removed here explicitly before the
        // activity goes away.
        windowManager.removeView(overlay);
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }
}
