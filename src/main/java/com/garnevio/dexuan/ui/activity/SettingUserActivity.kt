/*
 * Shows and edits the signed-in user's profile: avatar, nickname, links to the user agreement and
 * privacy pages, and logout. The profile is fetched through HomeMePresenter on every onResume. Its
 * reply fills the views and the shared req object, which later nickname saves send back with the
 * stored avatar URL and token. An avatar change goes through the camera permission check, the
 * Matisse picker, CompressTask and UploadFilePresenter, and a successful upload queries the
 * profile again. A nickname edited in SetNickNameActivityX returns through onActivityResult and is
 * saved with setHomeMeData, which queries again and posts UserInfoEvent.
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
import com.garnevio.dexuan.contract.HomeMeContract
import com.garnevio.dexuan.contract.UploadFileContract
import com.garnevio.dexuan.entity.event.LoginEvent
import com.garnevio.dexuan.entity.event.SeeGoodsEvent
import com.garnevio.dexuan.entity.event.UserInfoEvent
import com.garnevio.dexuan.entity.req.UpLoadReq
import com.garnevio.dexuan.entity.req.UpdataInfoReq
import com.garnevio.dexuan.entity.resp.HomeMeData
import com.garnevio.dexuan.manager.JpushManager
import com.garnevio.dexuan.manager.KefuManager
import com.garnevio.dexuan.presenter.HomeMePresenter
import com.garnevio.dexuan.presenter.UploadFilePresenter
import com.permissionx.guolindev.PermissionX
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import kotlinx.android.synthetic.main.activity_setting_user.*
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * 个人信息
 */
class SettingUserActivity : BaseToolBarActivity(), UploadFileContract.View, HomeMeContract.View {
    private lateinit var mPresenter: UploadFilePresenter
    private lateinit var homeMePresenter: HomeMePresenter


    /**
     * Request code for SetNickNameActivityX; it differs from REQUEST_CODE_CHOOSE (1000) so
     * onActivityResult can tell the two results apart.
     */
    private val REQUEST_CODE_NICK = 1001
    /**
     * Reused update request; onGetHomeMeDataSuccess keeps its nick_name, log_url and token in step
     * with the server, so a nickname save also resends the current avatar URL.
     */
    private var req = UpdataInfoReq()
    private val REQUEST_CODE_CHOOSE = 1000
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_user)
        initView()
        mPresenter = UploadFilePresenter(this, this)
        homeMePresenter = HomeMePresenter(this, this)

        initListener()
    }

    /**
     * Querying here rather than in onCreate refreshes the profile each time the screen returns to
     * the foreground, including after the picker or nickname screen closes, since onActivityResult
     * runs before onResume.
     */
    override fun onResume() {
        super.onResume()
        queryData()
    }

    private fun queryData() {
        val baseReq = BaseRequest()
        baseReq.token = UserInfoManager.getInstance().token
        baseReq.shopId = UserInfoManager.getInstance().shopId
        homeMePresenter.getHomeMeData(baseReq)
    }

    private fun initListener() {
        llHead.setClickListener {
            // Camera permission is checked because the picker opens with capture enabled; if it is
            // already granted the picker opens at once, otherwise only after the request grants
            // it, and a refusal just shows a toast.
            if (PermissionX.isGranted(mContext, Manifest.permission.CAMERA)) {
                choosePhoto()
            } else {
                PermissionX.init(this)
                        .permissions(Manifest.permission.CAMERA)
                        .request { allGranted, grantedList, deniedList ->
                            if (allGranted) {
                                choosePhoto()
                            } else {
                                showToast("请允许拍照权限")
                            }
                        }
            }
        }
        llNick.setClickListener {
            val intent = Intent(this, SetNickNameActivityX::class.java)
            // Passes the nickname now shown so the edit screen can start from it; the edited value
            // is read back under the same "nick" key.
            intent.putExtra("nick", tvNick.text.toString())
            startActivityForResult(intent, REQUEST_CODE_NICK)
        }
        llUserRule.setClickListener {
            H5Activity.actionStart(this, "用户协议", H5PlatUrls.URL_USER)
        }
        llPrivacy.setClickListener {
            H5Activity.actionStart(this, "隐私政策", H5PlatUrls.URL_PRIVACY)
        }
        tvLogout.setClickListener {
            showWarnDialogWhenLogout()
        }
    }

    /**
     * 点击退出后弹出提示框
     */
    private fun showWarnDialogWhenLogout() {
        HintDialog.showHintDialog(
                this,
                "确认退出当前帐号？",
                "",
                "确定",
                "取消",
                object : OnDialogClickListener {
                    // Clears UserInfoManager data, calls logout on KefuManager and delNewAlias on
                    // JpushManager, then posts SeeGoodsEvent with logout "1" and LoginEvent with
                    // status "0" before MainActivity is restarted, so subscribers see the logout
                    // first.
                    override fun onSureClick() {
                        //清除用户信息并返回到第一页
                        UserInfoManager.getInstance().clearData()
                        KefuManager.getInstance().logout()
                        JpushManager.getInstance().delNewAlias()
                        val event = SeeGoodsEvent()
                        event.logout = "1"
                        EventBus.getDefault().post(event)
                        val loginEvent = LoginEvent()
                        loginEvent.status = "0"
                        EventBus.getDefault().post(loginEvent)

                        toMain()
                    }

                    // Cancel leaves the session untouched.
                    override fun onCancleClick() {

                    }
                }
        )
    }

    private fun toMain() {
        MainActivity.actionStart(
                mContext, MainActivity.RESTART_SELF_AND_SLECT_INDEX
        )
    }

    /**
     * Opens Matisse for images only, uncounted single selection view and a camera capture option
     * whose photos go through the FileProvider authority packageName + ".fileprovider"; the chosen
     * path comes back in onActivityResult under REQUEST_CODE_CHOOSE.
     */
    fun choosePhoto() {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(false)
                .capture(true)
                .theme(R.style.Matisse_Dracula)
                .thumbnailScale(0.85f)
                .showSingleMediaType(true)
                .captureStrategy(
                        CaptureStrategy(
                                true,
                                packageName + ".fileprovider"
                        )
                )
                .imageEngine(GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE)
    }

    private fun initView() {
        setToolBarTitle("个人信息")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            val pathList = Matisse.obtainPathResult(data)
            // Only the first selected path is used; a null entry becomes an empty path.
            val strPath = pathList[0] ?: ""
            val targetFile = File(strPath)
            // showLoading runs in onPre, and the matching hideLoading is in onUpLoadFileSuccess
            // once the upload answers.
            CompressTask(object : CompressTask.ComPressListener {
                override fun onPre() {
                    showLoading()
                }

                override fun onResult(result: File?) {
                    val upLoadHeadReq = UpLoadReq()
                    upLoadHeadReq.token = UserInfoManager.getInstance().token
                    upLoadHeadReq.type = "1"
                    // A null result file sends an empty path.
                    upLoadHeadReq.file = result?.path ?: ""
                    mPresenter.upLoadFile(upLoadHeadReq)
                }
            }).execute(targetFile)
        }
        // Unlike the image branch this does not check resultCode; a missing or empty "nick" extra,
        // for example after Back, leaves the view and req unchanged.
        if (requestCode == REQUEST_CODE_NICK) {
            val nick = data?.getStringExtra("nick") ?: ""
            if (nick.isNotEmpty()) {
                tvNick.text = nick
                // Updates req in place, so the saved request carries the new nickname with the
                // avatar URL and token last loaded.
                req.nick_name = nick
                homeMePresenter.setHomeMeData(req)
            }
        }
    }

    /**
     * Querying again loads the new avatar URL into headImg.
     */
    override fun onUpLoadFileSuccess(resp: String) {
        hideLoading()
        queryData()
    }

    override fun onGetHomeMeDataSuccess(data: HomeMeData) {
        req.nick_name = data.nickname
        req.log_url = data.log_url
        req.token = UserInfoManager.getInstance().token
        GlideUtils.displayCircleImg(this, data.log_url, headImg)
        tvNick.text = data.nickname
    }

    /**
     * Refreshes this screen and posts UserInfoEvent so other subscribers can reload user info.
     */
    override fun setHomeMeDataSuccess() {
        queryData()
        EventBus.getDefault().post(UserInfoEvent())
    }

}
