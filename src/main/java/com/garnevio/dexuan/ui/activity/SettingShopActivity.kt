/*
 * Shows the shop's logo, name and welcome text, and lets the user edit each one, open the
 * agreement pages or log out. On create it asks the presenter for the shop info, and the success
 * callback fills the views and seeds the shared req with the current name, description and token.
 * A name or welcome edit comes back from a sub-activity, goes into req and is sent with
 * setShopInfo. The logo path runs through the camera permission, the Matisse picker, compression
 * and upload. Each successful save or upload queries the info again, so the screen shows what the
 * server returned.
 */
package com.garnevio.dexuan.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.common.CompressTask
import com.garnevio.commlib.common.GlideEngine
import com.garnevio.commlib.common.H5PlatUrls
import com.garnevio.commlib.interf.OnDialogClickListener
import com.garnevio.commlib.user.UserInfoManager
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.commlib.util.setClickListener
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseToolBarActivity
import com.garnevio.dexuan.comm.HintDialog
import com.garnevio.dexuan.contract.ShopInfoContract
import com.garnevio.dexuan.entity.event.LoginEvent
import com.garnevio.dexuan.entity.event.SeeGoodsEvent
import com.garnevio.dexuan.entity.req.UpLoadReq
import com.garnevio.dexuan.entity.req.UpdataShopReq
import com.garnevio.dexuan.entity.resp.ShopInfoResp
import com.garnevio.dexuan.manager.JpushManager
import com.garnevio.dexuan.manager.KefuManager
import com.garnevio.dexuan.presenter.ShopInfoPresenter
import com.permissionx.guolindev.PermissionX
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import kotlinx.android.synthetic.main.activity_setting_shop.*
import org.greenrobot.eventbus.EventBus
import java.io.File

class SettingShopActivity : BaseToolBarActivity(), ShopInfoContract.View {

    private lateinit var mPresenter: ShopInfoPresenter
    /**
     * Holds both editable fields, so one setShopInfo call sends the edited field together with the
     * other field as it was last loaded.
     */
    private var req: UpdataShopReq = UpdataShopReq()
    private val REQUEST_CODE_NAME=1001
    private val REQUEST_CODE_WEL=1002

    private val REQUEST_CODE_CHOOSE = 1000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_shop)

        initView()
        // The presenter must exist before queryData runs, because queryData calls it straight
        // away.
        mPresenter = ShopInfoPresenter(this, this)
        initListener()
        queryData()
    }

    /**
     * Uses the token and shopId stored in UserInfoManager, and the answer arrives in
     * onGetShopInfoSuccess.
     */
    private fun queryData() {
        var baseRequest = BaseRequest()
        baseRequest.token = UserInfoManager.getInstance().token
        baseRequest.shopId = UserInfoManager.getInstance().shopId
        mPresenter.getShopInfo(baseRequest)
    }

    private fun initListener() {
         llShop.setClickListener {
             // The camera permission is checked first because the picker is opened with capture
             // enabled. If the user denies it, only a toast is shown and the picker does not open.
             if (PermissionX.isGranted(mContext, Manifest.permission.CAMERA)) {
                 choosePhoto()
             } else {
                 PermissionX.init(this)
                     .permissions(Manifest.permission.CAMERA)
                     .request { allGranted, _, _ ->
                         if (allGranted) {
                             choosePhoto()
                         } else {
                             showToast("请允许拍照权限")
                         }
                     }
             }
         }

        llShopName.setClickListener{
          var intent = Intent(this@SettingShopActivity, SetNickNameActivityX::class.java)
          intent.putExtra("nick",tvShopName.text.toString())
          // The same screen is opened with status "1" for the name and "2" for the welcome text.
          // Each result comes back under the "nick" extra.
          intent.putExtra("status","1")
          startActivityForResult(intent, REQUEST_CODE_NAME)
        }

        llShopWel.setClickListener{
           var intent = Intent(this@SettingShopActivity, SetNickNameActivityX::class.java)
           intent.putExtra("nick",tvShowWel.text.toString())
           intent.putExtra("status","2")
           startActivityForResult(intent, REQUEST_CODE_WEL)
        }

        llUserRule.setClickListener {
            H5Activity.actionStart(this,"用户协议",H5PlatUrls.URL_USER)
        }

        llPrivacy.setClickListener {
            H5Activity.actionStart(this,"隐私政策",H5PlatUrls.URL_PRIVACY)
        }

        tvLogout.setClickListener {
            showWarnDialogWhenLogout()
        }

    }

    private fun showWarnDialogWhenLogout() {
        HintDialog.showHintDialog(
            this,
            "确认退出当前帐号？",
            "",
            "确定",
            "取消"
            ,object : OnDialogClickListener {
                // Clears the local user data, logs out of the support and push services, and posts
                // both logout events before restarting the main screen.
                override fun onSureClick() {
                    UserInfoManager.getInstance().clearData()
                    KefuManager.getInstance().logout()
                    JpushManager.getInstance().delNewAlias()
                    var event=SeeGoodsEvent()
                    event.logout="1"
                    EventBus.getDefault().post(event)
                    var loginEvent = LoginEvent()
                    loginEvent.status="0"
                    EventBus.getDefault().post(loginEvent)
                    toMain()
                }
                override fun onCancleClick() {

                }
            })
    }

    private fun toMain() {
        MainActivity.actionStart(mContext, MainActivity.RESTART_SELF_AND_SLECT_INDEX)
    }

    /**
     * The capture strategy builds its authority from the package name plus ".fileprovider", so
     * camera capture needs a FileProvider under that authority.
     */
    fun choosePhoto() {
        Matisse.from(this)
            .choose(MimeType.ofImage())
            .countable(false)
            .capture(true)
            .theme(R.style.Matisse_Dracula)
            .thumbnailScale(0.85f)
            .showSingleMediaType(true)
            .captureStrategy(CaptureStrategy(true, packageName + ".fileprovider"))
            .imageEngine(GlideEngine())
            .forResult(REQUEST_CODE_CHOOSE)
    }

    private fun initView() {
        setToolBarTitle("店铺信息")
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful pick goes on, and only the first selected path is used.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            val path = Matisse.obtainPathResult(data)[0] ?: ""
            // Compress the picked image before uploading it
            CompressTask(object : CompressTask.ComPressListener {
                // The loading shown here is hidden only in onUpLoadFileSuccess.
                override fun onPre() {
                    showLoading()
                }

                override fun onResult(file: File?) {
                    var upLoadHeadReq = UpLoadReq()
                    upLoadHeadReq.token = UserInfoManager.getInstance().token
                    upLoadHeadReq.type = "1"
                    upLoadHeadReq.file=file?.path?:""
                    mPresenter.upLoadFile(upLoadHeadReq)
                }
            }).execute(File(path))
        }
        // resultCode is not checked here. If the user backs out, data is null, name becomes "",
        // its length is 0, and nothing is sent.
        if(requestCode==REQUEST_CODE_NAME){
           var name=data?.getStringExtra("nick")?:""
            if(name.length>0){
                tvShopName.text=name
                req.name=name
                mPresenter.setShopInfo(req)
            }
      }

        // Works like the name branch but fills describe. The name already in req, as last loaded,
        // is sent along with it.
        if(requestCode==REQUEST_CODE_WEL){
            var welcome=data?.getStringExtra("nick")?:""
            if(welcome.length>0){
                tvShowWel.text=welcome
                req.describe=welcome
                mPresenter.setShopInfo(req)
            }
        }

    }

    /**
     * Seeds req here, so a later edit of one field does not send the other one empty. The llSign
     * listener is set again on every load, so it always opens the latest agreement_url.
     */
    override fun onGetShopInfoSuccess(data: ShopInfoResp) {
        req.name=data.name
        req.describe=data.describe
        req.token=UserInfoManager.getInstance().token
        GlideUtils.displayCircleImg(this,data.logo,shopImg)
        tvShopName.text=data.name
        tvShowWel.text=data.describe
        llSign.setClickListener {
            H5Activity.actionStart(this@SettingShopActivity.mContext,"",data.agreement_url)
        }
    }

    /**
     * Queries again so the views show the saved values.
     */
    override fun setShopInfoSussess() {
        queryData()
    }

    /**
     * Ends the loading that began when compression started, then reloads to show the new logo.
     */
    override fun onUpLoadFileSuccess(resp: String) {
        hideLoading()
        queryData()
    }
}
