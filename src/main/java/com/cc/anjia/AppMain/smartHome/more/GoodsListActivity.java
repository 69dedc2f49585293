/*
 * Shows a vertical menu of goods categories beside a ViewPager of goods pages. onSetViewParameter
 * finds the scroll view and creates the pager adapter and the inflater before it calls initMenu
 * and initPager, because both of those depend on them. initMenu inflates one row per entry in
 * menuTitles, gives row i the view id i, and highlights row 0. scrollToItem scrolls the menu so
 * that a row's centre sits at the middle of the scroll view. It uses heights that are measured and
 * cached on first use, where 0 means not yet measured. The click and page-change listener objects
 * are each built with this activity.
 */
package com.cc.anjia.AppMain.smartHome.more;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.anjia.PublicClass.ActivityLauncher;
import com.cc.anjia.PublicClass.UserManager;
import com.cc.base.BaseActivity;

public class GoodsListActivity extends BaseActivity {

  int currentIndex = 0;
  // 选中项的字体颜色
  private static final int COLOR_FOCUS = 0xFFFF5D5E;
  // 选中项的背景色
  private static final int COLOR_FOCUS_BACKGROUND = android.R.color.white;
  // 未选中项的字体颜色
  private static final int COLOR_UNFOCUS = 0xFF000000;
  // 未选中项的背景色
  private static final int COLOR_UNFOCUS_BACKGROUND = android.R.color.transparent;

  ViewPager goodsPager;
  private TextView[] menuTextViews;
  private View[] menuItemViews;
  private GoodsPagerAdapter pagerAdapter;
  private ScrollView toolsScrollView;
  private LayoutInflater inflater;
  /**
   * Holds 0 until getContainerHeight reads a non-zero height from the laid-out scroll view.
   */
  private int cachedContainerHeight = 0;
  /**
   * Half of cachedContainerHeight, filled lazily by getCenterOffset, with 0 meaning not yet
   * computed.
   */
  private int cachedCenterOffset = 0;
  /**
   * Both listeners are created during field initialisation and are handed this activity.
   */
  private View.OnClickListener itemClickListener = new ItemClickListener(this);
  private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

  /**
   * The length of this array (40) sets how many menu rows and TextViews initMenu creates.
   */
  String[] menuTitles = {"",
      "", "", "",
      "", "", "",
      "", "", "",
      "", "", "",
      "", "", "",
      "", "", "",
      "", "", "",
      "", "", "",
      "", "", "",
      "", "", "",
      "", "", "",
      "", "", "",
      "", "", ""};

  /**
   * Index-aligned with menuTitles: both have 40 entries, and the codes jump from 9 to 13.
   */
  String[] menuCodes = {"1",
      "2", "3", "4",
      "5", "6", "7",
      "8", "9", "13",
      "14", "15", "16",
      "17", "18", "19",
      "20", "21", "22",
      "23", "24", "25",
      "26", "27", "28",
      "29", "30", "31",
      "32", "33", "34",
      "35", "36", "37",
      "38", "39", "40",
      "41", "42", "43"};

  /**
   * 选中指定位置的项
   *
   * @param idx
   *     位置
   */
  private void selectMenuItem(int idx) {
    // Resets every row except idx to the unfocused look and then styles idx. idx must lie between
    // 0 and menuTextViews.length - 1, or an ArrayIndexOutOfBoundsException follows.
    for (int i = 0; i < menuTextViews.length; i++) {
      if (i != idx) {
        menuTextViews[i].setBackgroundResource(COLOR_UNFOCUS_BACKGROUND);
        menuTextViews[i].setTextColor(COLOR_UNFOCUS);
      }
    }
    menuTextViews[idx].setBackgroundResource(COLOR_FOCUS_BACKGROUND);
    menuTextViews[idx].setTextColor(COLOR_FOCUS);
  }

  /**
   * 获取view的高度
   *
   * @param view
   *     需要获取高度的View
   * @return 高度（像素）
   */
  private int getViewHeight(View view) {
    // Uses layout positions, so it returns 0 for a view that has not been laid out yet.
    return (view.getBottom() - view.getTop());
  }

  /**
   * 初始化菜单
   */
  private void initMenu() {
    LinearLayout toolsLayout = (LinearLayout) findViewById(R.id.tools);
    menuTextViews = new TextView[menuTitles.length];
    menuItemViews = new View[menuTitles.length];
    for (int i = 0; i < menuTitles.length; i++) {
      // With a null parent the root's layout_ attributes are dropped, so addView gives the row
      // default LinearLayout params.
      View item = inflater.inflate(R.layout.activity_goodslist_menu_item_layout, null);
      // The id equals the menu index, so the click listener can recover the index from
      // view.getId().
      item.setId(i);
      item.setOnClickListener(itemClickListener);
      TextView text = (TextView) item.findViewById(R.id.text);
      text.setText(menuTitles[i]);
      toolsLayout.addView(item);
      menuTextViews[i] = text;
      menuItemViews[i] = item;
    }
    // The first category starts out highlighted.
    selectMenuItem(0);
  }

  /**
   * 滚动到指定的item
   *
   * @param index
   *     要滚动到的item
   */
  final void scrollToItem(int index) {
    int middleOffset = getCenterOffset();
    int itemOffset = menuItemViews[index].getTop();
    // Worked example: a 600px container gives a centre of 300, and a row with top 1000 and height
    // 80 gives 1000 - 300 + 40 = 740. That puts the row's centre at the middle of the view, and
    // ScrollView clamps the target to its scroll range.
    int distance = itemOffset - middleOffset + getViewHeight(menuItemViews[index]) / 2;
    toolsScrollView.smoothScrollTo(0, distance);
  }

  /**
   * 初始化Pager
   */
  private void initPager() {
    goodsPager = (ViewPager) findViewById(R.id.goods_pager);
    goodsPager.setAdapter(pagerAdapter);
    goodsPager.setOnPageChangeListener(pageChangeListener);
  }

  /**
   * 获取中心位置的偏移量
   *
   * @return 中心位置的偏移量
   */
  private int getCenterOffset() {
    // Caches only non-zero results, so a call made before layout is recomputed on the next call.
    if (cachedCenterOffset == 0) {
      cachedCenterOffset = getContainerHeight() / 2;
    }
    return cachedCenterOffset;
  }

  /**
   * 获取容器的高度
   *
   * @return 容器的高度
   */
  private int getContainerHeight() {
    if (cachedContainerHeight == 0) {
      // The height comes from the scroll view's layout bounds and stays 0 until it has been laid
      // out.
      cachedContainerHeight = toolsScrollView.getBottom() - toolsScrollView.getTop();
    }
    return cachedContainerHeight;
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_goods_list_main;
  }

  @Override
  public int getTitleBarId() {
    return 0;
  }

  @Override
  public void onClick(View view) {
    // Only the addRessText view is handled, and clicks on any other id do nothing.
    switch (view.getId()) {
      case R.id.addRessText:
        ActivityLauncher.launch(GoodsListActivity.this,
            UserManager.getInstance(GoodsListActivity.this).getUserName(), "", getBaseFragmentManager());
        break;
    }

  }

  @Override
  public void onSetViewParameter(View contentView) {
    titleRightText.setVisibility(View.VISIBLE);
    titleRightText.setText("", null);
    // 查找ScrollView
    toolsScrollView = (ScrollView) findViewById(R.id.tools_scrlllview);
    // The adapter must exist before initPager hands it to the ViewPager, and the inflater before
    // initMenu uses it.
    pagerAdapter = new GoodsPagerAdapter(GoodsListActivity.this, getBaseFragmentManager());
    inflater = LayoutInflater.from(GoodsListActivity.this);
    initMenu();
    // 初始化Pager
    initPager();
  }
}
