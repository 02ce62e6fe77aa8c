package com.garnevio.dexuan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.garnevio.dexuan.R;
import com.garnevio.dexuan.comm.AddressPickTask;
import com.garnevio.dexuan.ui.activity.AddressManageActivity;
import com.garnevio.dexuan.ui.activity.EditAddressActivity;
import com.garnevio.dexuan.ui.activity.IDCardManageActivity;
import com.garnevio.dexuan.ui.activity.SettingCardActivity;
import com.garnevio.stubserver.ShopServer;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Manage addresses, add or edit one, manage purchasers, add a purchaser. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AddressJobsTest extends AppTest {
    /** The phone book: one contact with a formatted mobile number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            c.addRow(new Object[]{"赵六", "+86 139-0000-1234"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        d.signIn();
    }

    private void openAddresses() {
        d.launch(AddressManageActivity.class);
        d.idleUntil(() -> d.shows("李四"), 5000);
    }

    /** The view with this id in the list row that shows this text. */
    private View inRowOf(String text, int id) {
        View row = d.find(text);
        while (row.findViewById(id) == null) row = (View) row.getParent();
        return row.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    /** Search by name, clear the search, copy an address by long press, delete one. */
    @Test
    public void manageAddresses() {
        openAddresses();
        assertTrue(d.shows("王小禾"));
        d.type(R.id.etSearch, "李四");
        ((EditText) d.find(R.id.etSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        d.idleUntil(() -> !d.shows("王小禾"), 5000);
        d.tap(R.id.et_clear);
        d.idleUntil(() -> d.shows("王小禾"), 5000);

        d.longPress("王小禾");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.contains("收货人: 王小禾") && copied.contains("所在地区: 上海市上海市徐汇区")
                && copied.contains("详细地址: 漕溪北路88号"));

        d.tap("删除");
        d.tap("确定");
        d.idleUntil(() -> !d.shows("王小禾"), 5000);
        assertTrue("the remaining address becomes the default", d.shows("默认"));
    }

    /** A new address with the region picked on the wheels and the phone taken from a contact. */
    @Test
    public void addAddressWithRegionPickerAndContact() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        openAddresses();
        d.tap("添加新地址");
        d.waitFor(EditAddressActivity.class);
        assertTrue(d.shows("新建地址"));
        d.type(R.id.et_account, "赵六");
        d.tap("通讯录");
        assertEquals(Intent.ACTION_PICK, d.external.get(d.external.size() - 1).getAction());
        d.answerExternal(Activity.RESULT_OK, new Intent().setData(
                Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1")));
        assertEquals("13900001234", text(R.id.et_phone));

        d.tap(R.id.llAddress);
        d.idleUntil(() -> d.wheels().size() == 3, 5000);
        List<NumberPicker> wheels = d.wheels();
        d.spin(wheels.get(0), "浙江省");
        d.spin(wheels.get(1), "杭州市");
        d.spin(wheels.get(2), "西湖区");
        d.tap("确定");
        assertEquals("浙江省 杭州市 西湖区", text(R.id.tv_address));
        d.type(R.id.et_address, "文三路100号");
        d.tap("保存");
        assertTrue(d.shows("是否保存地址？"));
        d.tap("保存");
        d.waitFor(AddressManageActivity.class);
        d.idleUntil(() -> d.shows("赵六"), 5000);
        assertTrue(d.screen(), d.shows("浙江省   杭州市   西湖区文三路100号"));
    }

    /** Editing loads the address into the form, saves the change, and the toolbar 删除 removes it. */
    @Test
    public void editAddressThenDeleteIt() {
        openAddresses();
        d.tap(inRowOf("李四", R.id.tvEditAddress));
        d.waitFor(EditAddressActivity.class);
        d.idleUntil(() -> "李四".equals(text(R.id.et_account)), 5000);
        assertTrue(d.shows("编辑地址"));
        assertEquals("13900000001", text(R.id.et_phone));
        assertTrue("no county yet", d.shows("请选择区县"));
        d.type(R.id.et_address, "科技园路2号");
        d.tap("保存");
        d.tap("保存");
        d.waitFor(AddressManageActivity.class);
        d.idleUntil(() -> d.shows("广东省   深圳市   科技园路2号"), 5000);

        d.tap(inRowOf("李四", R.id.tvEditAddress));
        d.waitFor(EditAddressActivity.class);
        d.tap("删除");
        assertTrue(d.shows("确定要删除地址?"));
        d.tap("确认");
        d.waitFor(AddressManageActivity.class);
        d.idleUntil(() -> !d.shows("李四"), 5000);
        assertTrue(d.shows("王小禾"));
    }

    /** Smart split fills the form; an address it cannot read and a bad phone number are refused. */
    @Test
    public void smartSplitAndChecks() {
        d.launch(EditAddressActivity.class, new Intent(EditAddressActivity.Companion.getADD_ADDRESS_ACTION()));
        d.type(R.id.etv_address_str, "收货人:张三 13912345678 浙江省杭州市西湖区文三路100号");
        d.tap("识别");
        d.idleUntil(() -> "张三".equals(text(R.id.et_account)), 5000);
        assertEquals("请检查地址拆分是否准确", d.toast());
        assertEquals("13912345678", text(R.id.et_phone));
        assertEquals("浙江省  杭州市  西湖区", text(R.id.tv_address));
        assertEquals("文三路100号", text(R.id.et_address));

        d.tap("清空");
        assertEquals("", text(R.id.etv_address_str));
        d.type(R.id.etv_address_str, "火星基地一号");
        d.tap("识别");
        d.idleUntil(() -> "未能识别地址,请手动填写".equals(d.toast()), 5000);
        assertFalse(d.shows("正在加载..."));
        ShopServer.setDown(true); // a split that does not come back at all
        d.tap("识别");
        d.idle(1000);
        assertFalse(d.shows("正在加载..."));
        ShopServer.setDown(false);

        d.type(R.id.et_phone, "1391234");
        d.tap("保存");
        d.tap("保存");
        assertEquals("请输入正确的手机号码", d.toast());
        assertTrue(d.current() instanceof EditAddressActivity);
    }

    /** When the region list cannot be had, the picker says so instead of waiting on. */
    @Test
    public void regionPickerSaysWhenTheRegionsCannotLoad() {
        AddressPickTask.proviceList = new ArrayList<>(); // as before this app process first loaded them
        d.launch(EditAddressActivity.class, new Intent(EditAddressActivity.Companion.getADD_ADDRESS_ACTION()));
        ShopServer.setDown(true);
        d.tap(R.id.llAddress);
        d.idleUntil(() -> "数据初始化失败".equals(d.toast()), 5000);
        assertFalse(d.shows("正在初始化数据..."));
    }

    /** Deleting purchasers, the last one leaves the empty page with its add button. */
    @Test
    public void managePurchasers() {
        d.launch(IDCardManageActivity.class);
        d.idleUntil(() -> d.shows("310104198812124560"), 5000);
        assertTrue(d.shows("订购人管理"));
        d.tap("删除");
        assertTrue(d.shows("是否删除该订购人"));
        d.tap("确定");
        d.idleUntil(() -> d.shows("暂无订购人"), 5000);
        assertFalse(d.shows("310104198812124560"));
        assertTrue(d.find(R.id.tvDone).isEnabled());
    }

    /** A new purchaser is saved (name sent URL-encoded) and shows in the list. */
    @Test
    public void addPurchaser() {
        d.launch(IDCardManageActivity.class);
        d.idleUntil(() -> d.shows("王小禾"), 5000);
        d.tap("添加订购人");
        d.waitFor(SettingCardActivity.class);
        d.type(R.id.etPsw, "李四");
        d.type(R.id.etNewPsw, "11010519491231002x");
        d.tap("提交");
        d.waitFor(IDCardManageActivity.class);
        assertEquals("添加成功", d.toast());
        d.idleUntil(() -> d.shows("李四"), 5000);
        assertTrue(d.shows("11010519491231002X"));
    }

    /** A missing name is asked for; a wrong check digit and a known ID card are refused by the server; a card photo does not leave the screen loading. */
    @Test
    public void purchaserChecks() throws Exception {
        d.launch(SettingCardActivity.class);
        d.type(R.id.etNewPsw, "11010519491231002X");
        d.tap("提交");
        assertEquals("请输入真实姓名", d.toast());
        d.type(R.id.etPsw, "李四");
        d.type(R.id.etNewPsw, "110105194912310021");
        d.tap("提交");
        d.idleUntil(() -> "身份证号码不正确".equals(d.toast()), 5000);
        d.type(R.id.etNewPsw, "310104198812124560");
        d.tap("提交");
        d.idleUntil(() -> "该订购人已存在".equals(d.toast()), 5000);
        assertTrue(d.current() instanceof SettingCardActivity);

        // a photo of the card: the screen does not stay behind the loading sign
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        d.tap(R.id.ivCamera);
        d.waitFor(MatisseActivity.class);
        d.answerExternal(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(UnlinkedScreensJobsTest.picture("card.png"))));
        d.waitFor(SettingCardActivity.class);
        d.idle(1000);
        assertFalse(d.shows("正在加载..."));
    }
}
