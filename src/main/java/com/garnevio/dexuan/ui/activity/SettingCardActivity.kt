/*
 * Collects a real name and an ID number, checks that neither is empty, and submits them through
 * SetCardPresenter. When the presenter reports success through onSettingPswSuccess, the screen
 * signals IDCardManageActivity to refresh and closes. The camera button first makes sure the
 * CAMERA permission is granted through PermissionX, then opens the Matisse picker with capture
 * enabled. The picked image comes back in onActivityResult under REQUEST_CODE_CHOOSE. There the
 * first path is compressed with CompressTask while a loading indicator is shown.
 */
package com.garnevio.dexuan.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.garnevio.commlib.common.CompressTask
import com.garnevio.commlib.common.GlideEngine
import com.garnevio.commlib.common.XLog
import com.garnevio.commlib.user.UserInfoManager
import com.garnevio.commlib.util.setClickListener
import com.garnevio.commlib.util.UrlEncodeUtils
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseToolBarActivity
import com.garnevio.dexuan.contract.SetCardContract
import com.garnevio.dexuan.entity.req.SettingVerifyReq
import com.garnevio.dexuan.entity.req.UpLoadHeadReq
import com.garnevio.dexuan.entity.resp.IDCardListResq
import com.garnevio.dexuan.presenter.SetCardPresenter
import com.permissionx.guolindev.PermissionX
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import kotlinx.android.synthetic.main.activity_setting_card.*
import java.io.File

class SettingCardActivity : BaseToolBarActivity(), SetCardContract.View{

    var idCardListResq: IDCardListResq? = null



    /**
     * The presenter calls this after verifyCustomer succeeds, and the refresh event goes out
     * before the screen finishes.
     */
    override fun onSettingPswSuccess() {
        IDCardManageActivity.sendIDCardRefreshEvent()
        showToast("添加成功")
        finish()
    }


    var  mPresenter:SetCardPresenter? =null
    var action = ""
    /**
     * Sent with the Matisse request and matched again in onActivityResult to recognise the
     * picker's result.
     */
    private val REQUEST_CODE_CHOOSE = 1000

    val TAG = "SettingPswActivity"



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_card)
        // Created before the listeners are attached, so the mPresenter!! in verify cannot be null
        // when the submit button fires.
        mPresenter= SetCardPresenter(this,this)
        initView()
        initListener()
    }

    private fun initListener() {
        tvSubmit.setClickListener {
            if(checkVerify()){
                verify()
            }
        }
        ivCamera.setClickListener {
            // If the permission is already granted, the picker opens directly; otherwise it opens
            // only when the request grants every permission asked for.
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
    }

    private fun choosePhoto() {
        Matisse.from(this@SettingCardActivity)
            .choose(MimeType.ofImage())//图片类型
            .countable(false)//true:选中后显示数字;false:选中后显示对号
            .capture(true)
            .theme(R.style.Matisse_Dracula)
            .thumbnailScale(0.85f) //缩放
            .showSingleMediaType(true)
            .captureStrategy(CaptureStrategy(true, packageName + ".fileprovider"))
            .imageEngine(GlideEngine())//图片加载方式
            .forResult(REQUEST_CODE_CHOOSE)
    }

    private fun verify() {
        val settingVerifyReq = SettingVerifyReq()
        // Only the name is URL-encoded; the ID number is sent trimmed but otherwise as typed.
        settingVerifyReq.name = UrlEncodeUtils.string2UrlEncode(etPsw.text.toString().trim())
        settingVerifyReq.idcard = etNewPsw.text.toString().trim()
        settingVerifyReq.setToken(UserInfoManager.getInstance().getToken())
        mPresenter!!.verifyCustomer(settingVerifyReq)
    }

    /**
     * Tests only for empty input, name first, so at most one toast appears per tap. A non-empty
     * but malformed ID number still passes.
     */
    private fun checkVerify(): Boolean {

        val realName = etPsw.text.toString().trim()
        if(isEmpty(realName)){
            showToast("请输入真实姓名")
            return false
        }

        val idCard = etNewPsw.text.toString().trim()
        if(isEmpty(idCard)){
            showToast("请输入正确的身份证号码")
            return false
        }

        return true

    }

    private fun initView() {
        setToolBarTitle("添加订购人信息")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both checks are needed: a cancelled picker returns RESULT_CANCELED and is ignored.
        if ((requestCode == REQUEST_CODE_CHOOSE) && (resultCode == Activity.RESULT_OK)) {
            //图片路径
            val path = Matisse.obtainPathResult(data)[0] ?: ""
            XLog.e(TAG, System.currentTimeMillis())
            val file = File(path)
            // Loading is shown here and again in onPre, and it is hidden only in onResult.
            showLoading()
            CompressTask(object : CompressTask.ComPressListener {
                override fun onPre() {
                    showLoading()
                }

                override fun onResult(file: File?) {
                    val upLoadHeadReq = UpLoadHeadReq()
                    upLoadHeadReq.setToken(UserInfoManager.getInstance().getToken())
                    // The !! throws if the compression hands back a null file.
                    upLoadHeadReq.path = file!!.path
                    hideLoading()
                }
            }).execute(file)
        }
    }

    companion object{
        /**
         * Starts the screen without extras and without waiting for a result, so callers learn of
         * success only through the refresh event.
         */
        fun actionStart(context: Context){
            val intent= Intent(context, SettingCardActivity::class.java)
            context.startActivity(intent)
        }
    }
}
