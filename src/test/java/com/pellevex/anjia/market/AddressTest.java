/*
 * Drives the shop's delivery-address screens against the test server. Each test signs in a fresh
 * resident. It opens the address list either in manage mode or in choose mode, then moves from
 * screen to screen with Shop's next and back helpers. `add` fills the new-address form and walks
 * the three-level region picker. The other tests build on it to check form validation, editing,
 * swipe-deleting and returning a chosen address as an activity result.
 */
package com.pellevex.anjia.market;

import static com.pellevex.anjia.market.Shop.back;
import static com.pellevex.anjia.market.Shop.next;
import static com.pellevex.anjia.market.Shop.shows;
import static com.pellevex.anjia.market.Shop.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.market.activity.AddNewAddress;
import com.pellevex.anjia.market.activity.AddressChoose;
import com.pellevex.anjia.market.activity.MyShopAddressMainActivity;
import com.pellevex.anjia.market.activity.UpdateAddressActivity;
import com.pellevex.anjia.market.dto.ShopAddressBean;
import com.pellevex.anjia.market.util.UserData;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.widget.swipelistview.SwipeMenuListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Delivery addresses: add (with the region picker), edit, delete, and choosing one for a checkout. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    /**
     * The phone number of this test's user, also the userName looked up in the Store.
     */
    String me;
    /**
     * Appended to a fixed prefix and incremented in each setUp; a counter of 20 gives 13900009020,
     * then 13900009021.
     */
    static int phones = 20;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        me = "139000090" + (phones++);
        Shop.resident(me);
        // Reset after the resident is set up, so a value left in this static field does not carry
        // into the test.
        UserData.d = null;
    }

    static MyShopAddressMainActivity addresses(boolean choose) {
        // needAddress=true opens the list in choose mode, where a row click finishes the screen
        // with a result, as chooseAnAddressForTheCheckout checks.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyShopAddressMainActivity.class).putExtra("needAddress", choose);
        return Robolectric.buildActivity(MyShopAddressMainActivity.class, i).setup().get();
    }

    static void pick(Activity a, int listId, String name) {
        ListView list = a.findViewById(listId);
        // Each picker level fills only after the level above was picked, so the list must be
        // non-empty and the name visible before scanning.
        Host.waitFor(name, () -> list.getAdapter().getCount() > 0 && Shop.shows(a, name));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared to the name by equals, so the adapter items must be the region
            // names themselves.
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        // Reached when the name is shown on screen but no adapter item equals it exactly.
        throw new AssertionError("no " + name);
    }

    /** Adds an address through the list's "添加", the form and the region picker. */
    static void add(MyShopAddressMainActivity list, String consignee, boolean isDefault) {
        // In the list screen, leftLayout opens the new-address form.
        list.findViewById(R.id.leftLayout).performClick();
        AddNewAddress form = next(list, AddNewAddress.class);
        form.<EditText>findViewById(R.id.address_username).setText(consignee);
        form.<EditText>findViewById(R.id.address_userphone).setText("13812345678");
        form.<EditText>findViewById(R.id.address_zipcode).setText("518000");
        form.<EditText>findViewById(R.id.address_detail).setText("科技园路1号");
        form.<CheckBox>findViewById(R.id.img_is_default).setChecked(isDefault);
        form.findViewById(R.id.address_city).performClick();
        AddressChoose regions = next(form, AddressChoose.class);
        // Province, city, then district; each pick loads the next list.
        pick(regions, R.id.my_set_adresschoose_listview_1, "广东省");
        pick(regions, R.id.my_set_adresschoose_listview_2, "深圳市");
        pick(regions, R.id.my_set_adresschoose_listview_3, "南山区");
        back(regions, form);
        // The picked regions come back to the form joined by single spaces.
        assertTrue(shows(form, "广东省 深圳市 南山区"));
        // In the form, the same leftLayout id saves, and the form finishes once the save succeeds.
        form.findViewById(R.id.leftLayout).performClick();
        Host.waitFor("saved", form::isFinishing);
        back(form, list);
    }

    @Test
    public void addAnAddressThroughTheRegionPicker() {
        MyShopAddressMainActivity list = addresses(false);
        add(list, "张三", false);
        // The default marker is expected even though the checkbox was left unchecked.
        waitShows(list, "【默认】广东省 深圳市 南山区 科技园路1号");
        assertTrue(shows(list, "张三"));
    }

    @Test
    public void theFormNeedsEveryField() {
        MyShopAddressMainActivity list = addresses(false);
        list.findViewById(R.id.leftLayout).performClick();
        AddNewAddress form = next(list, AddNewAddress.class);
        form.findViewById(R.id.leftLayout).performClick();
        // The checks run in order: name, then phone format, then region. Each click stops at the
        // first failure.
        assertTrue(ShadowToast.showedToast("请输入收货人姓名"));
        form.<EditText>findViewById(R.id.address_username).setText("李四");
        form.<EditText>findViewById(R.id.address_userphone).setText("12345");
        form.findViewById(R.id.leftLayout).performClick();
        assertTrue(ShadowToast.showedToast("请输入正确的手机号码"));
        form.<EditText>findViewById(R.id.address_userphone).setText("13812345678");
        form.<EditText>findViewById(R.id.address_zipcode).setText("518000");
        form.findViewById(R.id.leftLayout).performClick();
        assertTrue(ShadowToast.showedToast("请选择地址"));
        // After the failed checks, the form is still open.
        assertFalse(form.isFinishing());
    }

    @Test
    public void editThenDeleteAnAddress() {
        MyShopAddressMainActivity list = addresses(false);
        add(list, "王五", false);
        waitShows(list, "王五");
        SwipeMenuListView rows = list.findViewById(R.id.listview);
        // A row click opens the edit screen for that address.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        UpdateAddressActivity edit = next(list, UpdateAddressActivity.class);
        EditText name = edit.findViewById(R.id.edt_username);
        // The edit form loads the address asynchronously; editing before the loaded name appears
        // would be overwritten.
        Host.waitFor("loaded", () -> "王五".equals(name.getText().toString()));
        name.setText("王小五");
        edit.findViewById(R.id.leftLayout).performClick();
        Host.waitFor("updated", edit::isFinishing);
        back(edit, list);
        assertTrue(shows(list, "王小五"));
        // The store record changes too, not only the list.
        assertEquals("王小五", Store.first("addresses", a -> me.equals(a.getString("userName"))).getString("consignee"));

        // Swiping open the row's menu exposes its delete button.
        rows.smoothOpenMenu(0);
        Shop.click(list.getWindow().getDecorView(), "删除");
        Shop.clickInDialog("确定");
        Host.waitFor("deleted", () -> ShadowToast.showedToast("删除成功"));
        assertTrue(Store.find("addresses", a -> me.equals(a.getString("userName"))).isEmpty());
        // With the only address deleted, the list shows its empty-state text.
        assertTrue(shows(list, "亲，您还没设置收货地址哦."));
    }

    @Test
    public void chooseAnAddressForTheCheckout() {
        MyShopAddressMainActivity manage = addresses(false);
        add(manage, "赵六", false);
        MyShopAddressMainActivity choose = addresses(true);
        waitShows(choose, "赵六");
        ListView rows = choose.findViewById(R.id.listview);
        // In choose mode the row click returns the address instead of opening the editor.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertTrue(choose.isFinishing());
        // The chosen address comes back as a serializable ShopAddressBean under the extra
        // "ShopAddress", with its area in the same space-joined form.
        ShopAddressBean chosen = (ShopAddressBean) org.robolectric.Shadows.shadowOf(choose).getResultIntent().getSerializableExtra("ShopAddress");
        assertEquals("赵六", chosen.getConsignee());
        assertEquals("广东省 深圳市 南山区", chosen.getAreaName());
    }
}
