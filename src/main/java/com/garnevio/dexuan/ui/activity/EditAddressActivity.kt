/*
 * Form screen that creates or edits a consignee address and sends it through EditAddressPresenter,
 * which reports back through the AddressEditContract.View callbacks at the top of the class.
 * initView reads the intent action. In edit mode it asks for the address detail, and
 * addressDetailSuccess fills the form. The region picker, the smart-split callback and the detail
 * callback all write the same shared fields: mProvinceStr/mCityStr/mAreaStr seed the picker, and
 * proviceId/cityId/areaId go into the save request. Saving runs a confirm dialog, then checkData,
 * then the presenter. Deleting confirms first, then on success posts AddressEvent and closes the
 * screen. A phone number can be taken from contacts once READ_CONTACTS is granted.
 */
package com.garnevio.dexuan.ui.activity

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.garnevio.commlib.common.RegexUtils
import com.garnevio.commlib.user.UserInfoManager
import com.garnevio.commlib.util.DialogUtil
import com.garnevio.commlib.util.KeyBoardUtil
import com.garnevio.commlib.util.StringUtil
import com.garnevio.commlib.util.setClickListener
import com.garnevio.commlib.util.setViewInVisible
import com.garnevio.commlib.util.setViewVisible
import com.garnevio.commlib.util.toast
import com.garnevio.commlib.interf.OnDialogClickListener
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseToolBarActivity
import com.garnevio.dexuan.comm.AddressPickTask
import com.garnevio.dexuan.comm.HintDialog
import com.garnevio.dexuan.contract.AddressEditContract
import com.garnevio.dexuan.entity.event.AddressEvent
import com.garnevio.dexuan.entity.req.AddAddressReq
import com.garnevio.dexuan.entity.req.EditAddressReq
import com.garnevio.dexuan.entity.req.SplitAddressReq
import com.garnevio.dexuan.entity.resp.AddressDetailResq
import com.garnevio.dexuan.entity.resp.AddressListResq
import com.garnevio.dexuan.presenter.EditAddressPresenter

import cn.qqtheme.framework.entity.City
import cn.qqtheme.framework.entity.County
import cn.qqtheme.framework.entity.Province

import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.RequestCallback

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_edit_address.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EditAddressActivity : BaseToolBarActivity(), AddressEditContract.View {

    var mPresenter: EditAddressPresenter? = null
    var subscribe: Disposable? = null
    /**
     * These three region names are the picker's starting selection. They are replaced whenever the
     * detail, split or picker callbacks run.
     */
    var mProvinceStr = "北京"
    var mCityStr = "北京"
    var mAreaStr = "东城"
    /**
     * Fills the form from a server split of free text. It clears the zip field and leaves switchBt
     * unchanged. The toast asks the user to verify the split because the result is machine-parsed.
     */
    override fun splitAddressSuccess(data: AddressListResq) {
        et_account.setText(data.consignee)
        et_account.setSelection(data.consignee.length)
        et_phone.setText(data.mobile)
        tv_address.text = "${data.province_name}  ${data.city_name}  ${data.area_name}"
        et_address.setText(data.addr)
        etAddressCode.setText("")
        this.proviceId = data.province
        this.cityId = data.city
        this.areaId = data.area
        // Passes true exactly when the split returned a non-empty area id.
        tv_no_area.setViewInVisible(!data.area.isNullOrEmpty())
        mProvinceStr = data.province_name
        mCityStr = data.city_name
        mAreaStr = data.area_name
        toast("请检查地址拆分是否准确")
    }

    override fun delAddressSuccess() {
        EventBus.getDefault().post(AddressEvent())
        finish()
    }

    override fun addressDetailSuccess(data: AddressDetailResq) {
        et_account.setText(data.consignee)
        et_account.setSelection(data.consignee.length)
        et_phone.setText(data.mobile)
        tv_address.text = "${data.province_name}  ${data.city_name}  ${data.area_name}"
        // Passes true only when both the area name and the area id are non-empty, which is
        // stricter than the split path, where only the id is checked.
        tv_no_area.setViewInVisible(!data.area_name.isNullOrEmpty() && !data.area.isNullOrEmpty())
        et_address.setText(data.addr)
        etAddressCode.setText("")
        this.proviceId = data.province
        this.cityId = data.city
        this.areaId = data.area
        // A def_addr of "1" turns the default switch on; addAddress and editAddress write "1" or
        // "2" back from it.
        switchBt.isChecked = data.def_addr == "1"
        mProvinceStr = data.province_name
        mCityStr = data.city_name
        mAreaStr = data.area_name
    }


    /**
     * The presenter must exist and the layout must be set before initView, because initView calls
     * mPresenter!! and uses synthetic view references. The EventBus registration here is paired
     * with unregister in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = EditAddressPresenter(this,this)
        setContentView(R.layout.activity_edit_address)
        EventBus.getDefault().register(this)
        initView()
        initListener()

    }

    /**
     * Builds a text-only toolbar action anchored at the end and as tall as the toolbar. Its click
     * goes through the same confirm dialog as tvDel. initView adds it only in edit mode.
     */
    private fun addTextMenu(toolbar: Toolbar) {
        // 加入右上角自定义菜单
        val menu = layoutInflater.inflate(R.layout.menu_only_text, null)
        val text = menu.findViewById<TextView>(R.id.action_do)
        text.setTextColor(ContextCompat.getColor(this, R.color.text_black))
        text.text = "删除"
        val menuParams = Toolbar.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        menuParams.gravity = Gravity.END
        toolbar.addView(menu, menuParams)
        menu.setClickListener {
            delAddress()
        }
    }

    private fun initListener() {
        llAddress.setClickListener {
            // A new picker task is built per click, so each one carries a fresh callback bound to
            // the current fields.
            val task = AddressPickTask(this)
            task.setHideProvince(false)
            task.setHideCounty(false)
            task.setCallback(object : AddressPickTask.Callback {
                override fun onAddressInitFailed() {
                    toast("数据初始化失败")
                }

                // county is null when no district is chosen. Then mAreaStr and areaId both become
                // empty, and tv_no_area gets false instead of true.
                override fun onAddressPicked(province: Province, city: City, county: County?) {
                    mProvinceStr = province.areaName
                    mCityStr = city.areaName
                    if (county == null) {
                        tv_address.text = "${province.areaName} ${city.areaName}"
                        mAreaStr = ""
                        tv_no_area.setViewInVisible(false)
                    } else {
                        tv_address.text =
                            "${province.areaName} ${city.areaName} ${county.areaName}"
                        mAreaStr = county.areaName

                        tv_no_area.setViewInVisible(true)
                    }
                    proviceId = province.areaId
                    cityId = city.areaId
                    if (county == null) {
                        areaId = ""
                    } else {
                        areaId = county.areaId
                    }
                }
            })

            // Seeds the picker with the last chosen names. If the province or city name is empty,
            // for example after a detail response with blank names, it falls back to the fixed
            // default triple.
            if (!TextUtils.isEmpty(mProvinceStr) && !TextUtils.isEmpty(mCityStr)) {
                task.execute(mProvinceStr, mCityStr, mAreaStr)
            } else {
                task.execute("北京", "北京", "东城")
            }
        }

        // Without the permission it requests READ_CONTACTS. If the user denies it, nothing happens
        // and no message is shown.
        tvAddPhone.setClickListener {
            //检查是否已经获取权限
            if (PermissionX.isGranted(this, Manifest.permission.READ_CONTACTS)) {
                choosePhone()
            } else {
                //没有获取需要的权限，开启动态权限申请
                PermissionX.init(this)
                    .permissions(Manifest.permission.READ_CONTACTS)
                    .request(RequestCallback { allGranted, _, _ ->
                        if (allGranted) {
                            choosePhone()
                        }
                    })
            }
        }
        tvDel.setClickListener {
            delAddress()
        }
        // The action row follows the trimmed text. "  " hides it, and any visible character shows
        // it.
        etv_address_str.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s?.trim())) {
                    llayout_address_action.visibility = View.GONE
                } else {
                    llayout_address_action.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        tv_clear_text.setClickListener {
            etv_address_str.text.clear()
        }
        // Sends the untrimmed text as typed. The parsed result arrives in splitAddressSuccess.
        tv_smart_split.setClickListener {
            val content = etv_address_str.text.toString()
            val request = SplitAddressReq()
            request.address_str = content
            mPresenter?.splitAddress(request)
        }
        // Saving is confirmed first. Only the exact EDIT_ADDRESS_ACTION value edits; a null
        // action, the add action or any other value creates.
        tvAdd.setClickListener {
            HintDialog.showHintDialog(this, "是否保存地址？", "", "保存", "取消", object : OnDialogClickListener{
                override fun onSureClick() {
                    if (action == EDIT_ADDRESS_ACTION) {
                        editAddress()
                    } else {
                        addAddress()
                    }
                }

                override fun onCancleClick() {

                }
            })

        }
    }

    /**
     * Delete runs only after the positive button. The id comes from the ADDRESS_ID extra, or "" if
     * it is absent, and success arrives in delAddressSuccess.
     */
    private fun delAddress() {
        showAlertDialog("删除地址", "确定要删除地址?", object : DialogUtil.DialogButtonClickListener {
            override fun onPositiveButtonClick(dialog: DialogInterface) {
                val deleAddressReq = AddAddressReq()
                deleAddressReq.id = intent.getStringExtra(ADDRESS_ID) ?: ""
                deleAddressReq.token = UserInfoManager.getInstance().token
                mPresenter?.deleAddress(deleAddressReq)
            }

            override fun onNegativeButtonClick(dialog: DialogInterface) {
            }

        })
    }

    /**
     * Hides the keyboard before leaving for the contact picker. Request code 100 is matched in
     * onActivityResult.
     */
    fun choosePhone() {
        KeyBoardUtil.closeKeybord(this)
        val intent = Intent(
            Intent.ACTION_PICK,
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI
        )
        startActivityForResult(intent, 100)
    }

    /**
     * Region ids stay empty until the picker, detail or split callback sets them. checkData
     * validates the tv_address text rather than these ids.
     */
    var proviceId = ""
    var cityId = ""
    var areaId = ""


    /**
     * Creation uses the same presenter editAddress call as editing, differing only in the fixed id
     * "0". The zip may be empty because checkData does not test it.
     */
    fun addAddress() {
        if (!checkData()) {
            return
        }
        val req = EditAddressReq()
        req.id = "0"
        req.token = UserInfoManager.getInstance().token
        req.addr = et_address.text.toString().trim()
        req.city = cityId
        req.consignee = et_account.text.toString().trim()
        req.area = areaId
        req.province = proviceId
        req.mobile = et_phone.text.toString().trim()
        req.def_addr = if (switchBt.isChecked) "1" else "2"
        req.zip = etAddressCode.text.toString().trim()
        mPresenter!!.editAddress(req)
    }

    fun editAddress() {
        if (!checkData()) {
            return
        }
        val req = EditAddressReq()
        req.id = intent.getStringExtra(ADDRESS_ID) ?: ""
        req.token = UserInfoManager.getInstance().token
        req.addr = et_address.text.toString().trim()
        req.city = cityId
        req.consignee = et_account.text.toString().trim()
        req.area = areaId
        req.province = proviceId
        req.mobile = et_phone.text.toString().trim()
        req.def_addr = if (switchBt.isChecked) "1" else "2"
        req.zip = etAddressCode.text.toString().trim()
        mPresenter!!.editAddress(req)
    }

    /**
     * Checks run in order: name, phone, region text, street address. Each stops at the first
     * failure with a single toast. The phone must pass RegexUtils.isMobileSimple after trimming.
     */
    private fun checkData(): Boolean {
        if (isEmpty(et_account.text.toString().trim())) {
            showToast("请输入姓名")
            return false
        }
        if (!RegexUtils.isMobileSimple(et_phone.text.toString().trim())) {
            showToast("请输入正确的手机号码")
            return false
        }

        if (isEmpty(tv_address.text.toString().trim())) {
            showToast("请选择地址")
            return false
        }
        if (isEmpty(et_address.text.toString().trim())) {
            showToast("请输入具体地址")
            return false
        }
        return true
    }

    /**
     * Copied from intent.action in initView, and null when the intent has no action.
     */
    var action: String? = ""

    /**
     * Edit mode loads the existing record by the ADDRESS_ID extra. The form is filled
     * asynchronously in addressDetailSuccess. The else branch only sets the title.
     */
    private fun initView() {
        action = intent.action
        if (action == EDIT_ADDRESS_ACTION) {
            setToolBarTitle("编辑地址")
            val addAddressReq = AddAddressReq()
            addAddressReq.token = UserInfoManager.getInstance().token
            addAddressReq.id = intent.getStringExtra(ADDRESS_ID) ?: ""
            mPresenter!!.addressDetail(addAddressReq)
            tvDel.setViewVisible(false)
            addTextMenu(mToolbar)
        } else
            setToolBarTitle("新建地址")

    }


    /**
     * Any AddressEvent posted on the bus closes this screen on the main thread, including the one
     * delAddressSuccess posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addressEvent(event: AddressEvent) {
        this.finish()
    }

    /**
     * Unregistering here matches the register in onCreate, so the bus stops delivering to this
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        subscribe?.let{
            if(!it.isDisposed){
                it.dispose()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without data is ignored entirely, whatever its request code.
        if (data == null) {
            return
        }
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                val uri = data.getData()
                // Slot 0 of the returned array holds the display name and slot 1 holds the number.
                // The number is run through StringUtil.formatPhoneNum before it fills et_phone.
                val contacts = getPhoneContacts(uri)
                contacts?.let {
                    val name = it[0]
                    var number = it[1]
                    number = StringUtil.formatPhoneNum(number)
                    et_phone.setText(number)
                }
            }
        } else if (requestCode == REQUEST_CODE_SETTING) {
            choosePhone()
        }
    }

    /**
     * 得到手机通讯录联系人信息
     */
    private fun getPhoneContacts(uri: Uri?): Array<String?>? {
        if(uri==null){
            return null
        }
        // Returns null when the uri is null, the cursor is null or the cursor has no rows.
        // Otherwise it returns the first row's name and number.
        val contact = arrayOfNulls<String>(2)
        //得到ContentResolver对象
        val cr = contentResolver
        //取得电话本中开始一项的光标
        val cursor = cr.query(
            uri, null,
            null, null, null
        )
        // use closes the cursor even when the first row returns early from inside the block.
        cursor?.use {
            if( it.moveToFirst()) {
                it.let {
                    //取得联系人名字
                    val nameFieldColumnIndex =
                        it.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)
                    contact[0] = it.getString(nameFieldColumnIndex)
                    //取得电话号码
                    val phoneFieldColumnIndex =
                        it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                    contact[1] = it.getString(phoneFieldColumnIndex)

                    return contact
                }
            }
        }


        return null
    }

    val REQUEST_CODE_SETTING = 1000

    /**
     * EDIT_ADDRESS_ACTION is compared with the intent action. ADDRESS_ID is the extra key read for
     * the detail, delete and edit requests.
     */
    companion object {
        val EDIT_ADDRESS_ACTION = "edit_address_action"
        val ADD_ADDRESS_ACTION = "add_address_action"
        var ADDRESS_ID = "address_id"
    }
}
