/*
 * Tests the profile edit screens under Robolectric: nickname and real name, address, sex,
 * industry, birthday, region, community, QQ binding and avatar. Most tests start
 * MyProfileActivity, click a row, take the intent it started with next, start that edit screen and
 * act in it. answer then hands the edit screen's result back to the profile. Each save is checked
 * up to three times: the profile's text, the server record from Users.find, and the profile kept
 * in shared preferences under "user_" + phone. Some tests set static fields
 * (Constant.Gateway.AdImgUrl, Constant.communityDto, the UMShareAPI test answer,
 * Bimp.tempSelectBitmap) before a screen reads them.
 */
package com.pellevex.anjia.my;

import static com.pellevex.anjia.my.Centre.click;
import static com.pellevex.anjia.my.Centre.next;
import static com.pellevex.anjia.my.Centre.start;
import static com.pellevex.anjia.my.Centre.text;
import static com.pellevex.anjia.my.Centre.type;
import static com.pellevex.anjia.my.Centre.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.photoalbum.AlbumActivity;
import com.pellevex.anjia.dto.CommunitiesDto;
import com.pellevex.anjia.dto.LoginDto;
import com.pellevex.anjia.home.activities.register.selectcell.SelectCell2Activity;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.my.activities.IndustryActivity;
import com.pellevex.anjia.my.activities.MyAddressActivity;
import com.pellevex.anjia.my.activities.MyProfileActivity;
import com.pellevex.anjia.my.activities.SetNameActivity;
import com.pellevex.anjia.my.activities.SexActivity;
import com.pellevex.anjia.server.Users;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.selectphoto.Bimp;
import com.pellevex.anjia.util.selectphoto.ImageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Profile: nickname and name, sex, industry, avatar. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    String phone;

    @Before
    public void setUp() throws Exception {
        phone = Centre.newPhone();
        Centre.signIn(phone);
        // Bimp.tempSelectBitmap is static and lives across tests in one process; clearing it stops
        // an earlier test's picked image from reaching the avatar upload.
        Bimp.tempSelectBitmap.clear();
    }

    /** The edit screen's answer handed back to the profile, as the system does. */
    static void answer(MyProfileActivity profile, Intent started, android.app.Activity edit) {
        // Asserts the edit screen finished, then replays its result code and data into the profile
        // against the intent that started it; results are handed back by hand here, not delivered
        // between activities.
        assertTrue(edit.isFinishing());
        shadowOf(profile).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    @Test
    public void nicknameAndNameAreRequiredAndSaved() {
        MyProfileActivity profile = start(MyProfileActivity.class);
        click(profile, R.id.rl_my_nickname);
        Intent started = next(profile, SetNameActivity.class);
        SetNameActivity name = start(started);
        // A nickname of spaces only must be refused with a toast while the screen stays open; a
        // real nickname is then typed into the same field.
        type(name, R.id.et_name, "  ");
        click(name, R.id.set_name_complete);
        waitToast("请输入正确的昵称");
        type(name, R.id.et_name, "小安");
        click(name, R.id.set_name_complete);
        Host.waitFor("saved", name::isFinishing);
        answer(profile, started, name);
        assertEquals("小安", text(profile, R.id.my_tv_nickname));
        // The nickname must reach both the server record and the locally kept profile, not just
        // the label.
        assertEquals("小安", Users.find(phone).getString("nickname"));
        assertEquals("小安", SharedPreferencesUtil.read("user_" + phone, "userInfo", UserDto.class, null).getNickname());

        // The real-name row opens the same SetNameActivity, and the final check proves it writes
        // realName and leaves the nickname as it was.
        click(profile, R.id.rl_my_name);
        started = next(profile, SetNameActivity.class);
        SetNameActivity real = start(started);
        type(real, R.id.et_name, "张安家");
        click(real, R.id.set_name_complete);
        Host.waitFor("saved", real::isFinishing);
        answer(profile, started, real);
        assertEquals("张安家", text(profile, R.id.my_tv_name));
        assertEquals("张安家", Users.find(phone).getString("realName"));
        assertEquals("小安", Users.find(phone).getString("nickname"));
    }

    @Test
    public void addressIsRequiredAndSaved() {
        MyProfileActivity profile = start(MyProfileActivity.class);
        click(profile, R.id.rl_my_address);
        Intent started = next(profile, MyAddressActivity.class);
        MyAddressActivity address = start(started);
        // An address of spaces only is refused like the blank nickname.
        type(address, R.id.et_address, "   ");
        click(address, R.id.my_address_complete);
        waitToast("请输入正确地址");
        type(address, R.id.et_address, "深圳市福田区安家花园3栋");
        click(address, R.id.my_address_complete);
        Host.waitFor("saved", address::isFinishing);
        answer(profile, started, address);
        assertEquals("深圳市福田区安家花园3栋", text(profile, R.id.tv_address));
        assertEquals("深圳市福田区安家花园3栋", Users.find(phone).getString("address"));
        assertEquals("深圳市福田区安家花园3栋", SharedPreferencesUtil.read("user_" + phone, "userInfo", UserDto.class, null).getAddress());
    }

    @Test
    public void sexAndIndustry() {
        MyProfileActivity profile = start(MyProfileActivity.class);
        click(profile, R.id.rl_my_sex);
        Intent started = next(profile, SexActivity.class);
        SexActivity sex = start(started);
        // Tapping the girl image saves at once, with no confirm button, so the test waits for the
        // server's gender field to appear before handing the result back.
        click(sex, R.id.sex_image_girl);
        Host.waitFor("sex saved", () -> Users.find(phone).getInteger("gender") != null);
        answer(profile, started, sex);
        assertEquals("女", text(profile, R.id.my_tv_sex));
        // The shown 女 (female) is stored as gender 1.
        assertEquals(1, (int) Users.find(phone).getInteger("gender"));

        click(profile, R.id.rl_my_industry);
        started = next(profile, IndustryActivity.class);
        IndustryActivity industry = start(started);
        ListView list = industry.findViewById(R.id.industry_lv);
        // Waits for more than two industries so that position 2 exists before it is clicked;
        // position 2 is expected to be 教育 (education).
        Host.waitFor("industries", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        list.performItemClick(null, 2, 2);
        answer(profile, started, industry);
        assertEquals("教育", text(profile, R.id.industry_txt));
        Host.waitFor("industry saved", () -> "教育".equals(Users.find(phone).getString("industry")));
        // Saving the industry must leave the gender saved earlier unchanged.
        assertEquals(1, (int) Users.find(phone).getInteger("gender"));
    }

    @Test
    public void birthdayFromTheDatePicker() {
        MyProfileActivity profile = start(MyProfileActivity.class);
        // yyyy-MM-dd is also the format of the birthday label and of the stored birth field.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());   // the picker starts on today
        click(profile, R.id.rl_my_birthday);
        // clickText finds the picker's 确定 (confirm) button among the decor view's children and
        // clicks it, leaving the picker on its starting date.
        Centre.clickText(profile.getWindow().getDecorView(), "确定");
        assertEquals(today, text(profile, R.id.tv_birthday));
        Host.waitFor("birthday saved", () -> today.equals(Users.find(phone).getString("birth")));
        assertEquals(today, SharedPreferencesUtil.read("user_" + phone, "userInfo", UserDto.class, null).getBirth());
    }

    @Test
    public void regionFromTheRegionFile() {
        Constant.Gateway.AdImgUrl = "http://assets.example/ad/";   // what the start takes from the app's config
        MyProfileActivity profile = start(MyProfileActivity.class);
        click(profile, R.id.rl_my_region);
        // The region picker can appear some time after the click, so the test waits until its
        // submit button exists and is shown.
        Host.waitFor("region picker", () -> profile.getWindow().getDecorView().findViewById(R.id.btnSubmit) != null
                && profile.getWindow().getDecorView().findViewById(R.id.btnSubmit).isShown());
        profile.getWindow().getDecorView().findViewById(R.id.btnSubmit).performClick();
        // Submitting the default choice gives 广东省 深圳市 福田区, saved as areaCode 440304 with an
        // areaInfo that names the district.
        assertEquals("广东省 深圳市 福田区", text(profile, R.id.region_txt));
        Host.waitFor("region saved", () -> "440304".equals(Users.find(phone).getString("areaCode")));
        assertTrue(Users.find(phone).getString("areaInfo").contains("福田区"));
    }

    @Test
    public void chooseMyCommunity() {
        CommunitiesDto picked = new CommunitiesDto();   // what the community search hands back
        picked.setCommunityName("安家花园");
        // The community number comes from the server's own communities table, so the bound number
        // matches a real community.
        picked.setCommunityNumber(com.pellevex.anjia.server.Store.first("communities",
                c -> "安家花园".equals(c.getString("communityName"))).getString("communityNumber"));
        Constant.communityDto = picked;
        SelectCell2Activity choose = start(SelectCell2Activity.class);
        // no community in the profile yet: the first one is bound without asking
        waitToast("设置成功!");
        assertEquals("安家花园", SharedPreferencesUtil.read("user_" + phone, "userInfo", UserDto.class, null).getCommunity_name());
        // The number is checked on the server record under community_number.
        assertEquals(picked.getCommunityNumber(), Users.find(phone).getString("community_number"));
        SelectCell2Activity again = start(SelectCell2Activity.class);
        // A second start, now that a community is bound, shows its listing with 广东省深圳市 instead of
        // binding again.
        Centre.waitShown(again, null, "广东省深圳市");
    }

    @Test
    public void bindQqToTheAccount() {
        java.util.Map<String, String> qq = new java.util.HashMap<>();   // what the QQ app answers
        qq.put("uid", "QQ" + phone);
        qq.put("name", "小安的QQ");
        qq.put("iconurl", "http://assets.example/qq.png");
        // setTestAnswer is static; the finally block sets it back to null so other tests don't get
        // this QQ answer.
        com.umeng.socialize.UMShareAPI.setTestAnswer(qq);
        try {
            MyProfileActivity profile = start(MyProfileActivity.class);
            click(profile, R.id.rl_my_img_security);
            com.pellevex.anjia.my.activities.SecurityAccountActivity security = start(next(profile, com.pellevex.anjia.my.activities.SecurityAccountActivity.class));
            // Waiting for 未绑定 (not bound) makes sure the binding status has loaded before the QQ
            // row is clicked.
            Host.waitFor("bindings", () -> "未绑定".equals(text(security, R.id.tv_qq)));
            click(security, R.id.ll_qq_login);
            // After binding, the QQ row shows the name from the test answer.
            Host.waitFor("bound", () -> "小安的QQ".equals(text(security, R.id.tv_qq)));
        } finally {
            com.umeng.socialize.UMShareAPI.setTestAnswer(null);
        }
    }

    @Test
    public void avatarFromTheAlbumIsUploaded() {
        // The controller is kept, and start is not used, because the test needs pause and resume
        // later.
        ActivityController<MyProfileActivity> c = Robolectric.buildActivity(MyProfileActivity.class, Centre.intent(MyProfileActivity.class)).setup();
        MyProfileActivity profile = c.get();
        click(profile, R.id.rl_my_head_portrait);
        // Clicking the avatar row shows a popup window; its photo item opens the album.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        // The album intent is only taken off the queue; its pick is put straight into
        // Bimp.tempSelectBitmap below.
        next(profile, AlbumActivity.class);
        ImageItem picked = new ImageItem();   // what the album hands back
        picked.setBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        picked.setImagePath(RuntimeEnvironment.getApplication().getCacheDir() + "/photo1.jpg");
        Bimp.tempSelectBitmap.add(picked);
        // Pausing and resuming the profile is what is expected to pick up the image in
        // Bimp.tempSelectBitmap and upload it.
        c.pause().resume();
        Host.waitFor("avatar", () -> Users.find(phone).getString("avatar") != null);
        // The avatar from the server must also be written to the loginInfo kept for this phone.
        Host.waitFor("login info", () -> Users.find(phone).getString("avatar").equals(
                SharedPreferencesUtil.read("user_" + phone, "loginInfo", LoginDto.class, null).getExtrDatas().getAvatar()));
        // After the upload the shared selection list must be empty again.
        assertTrue(Bimp.tempSelectBitmap.isEmpty());
    }
}
