/*
 * Builds share posters for either a product or a gift list and shows them in a full-screen,
 * bottom-anchored dialog, where the user can share the checked posters through WechatManager or
 * copy them into the gallery. After the view is created, initData reads the GoodsShareDetail
 * argument and picks gift or goods mode. initView then inflates an offscreen poster layout for
 * each goods image, or a single gift layout, and loads its main picture with Glide. Only once that
 * bitmap arrives does savePics measure the view, render it to a file and add the file to paths and
 * the horizontal list, where taps toggle isChecked for sharePics to read. On dismiss, the
 * generated paths are passed to clearFiles and pending Rx share work is cleared.
 */
package com.garnevio.dexuan.window

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.media.MediaScannerConnection
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.bertsir.zbar.utils.QRUtils

import com.garnevio.commlib.common.SmallLoadingView
import com.garnevio.commlib.dao.Pics
import com.garnevio.commlib.interf.OnSusseccListener
import com.garnevio.commlib.preview.PicSavaUtil
import com.garnevio.commlib.roundimageview.RoundedImageView
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.commlib.util.ScreenUtil
import com.garnevio.commlib.util.clearFiles
import com.garnevio.commlib.util.setClickListener
import com.garnevio.commlib.util.setViewVisible
import com.garnevio.commlib.util.toast
import com.garnevio.commlib.util.viewtobitmap.OnBitmapSaveListener
import com.garnevio.commlib.util.viewtobitmap.ViewToBitmap
import com.garnevio.commlib.view.SquareImageView
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseActivity
import com.garnevio.dexuan.entity.req.SharePicsBean
import com.garnevio.dexuan.entity.resp.GoodsShareDetail
import com.garnevio.dexuan.manager.WechatManager
import com.garnevio.dexuan.ui.adpter.GoodsShareAdapter

import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.dialog_share_goods.*

import java.io.File

class GoodsShareDialog : DialogFragment() {

    companion object {

        val GOODS_INFO = "GOODS_INFO"

        /**
         * The detail is stored as a Parcelable under GOODS_INFO, and initData reads it back with
         * arguments!!, so a dialog built without this factory throws there.
         */
        fun newInstance(resq: GoodsShareDetail): DialogFragment {
            val dialogFragment = GoodsShareDialog()
            val bundle = Bundle()
            bundle.putParcelable(GOODS_INFO, resq)
            dialogFragment.arguments = bundle
            return dialogFragment
        }
    }

    /**
     * Set in initData when the detail carries a shareBean; it selects the gift layout, the
     * file-name scheme in savePics and the number of posters awaited before loading is hidden.
     */
    var isGiftList = false

    private var mAdapter: GoodsShareAdapter? = null

    /**
     * Holds the subscriptions from multi-image friend shares so onDismiss can clear them if they
     * are still running.
     */
    private val disposable = CompositeDisposable()

    /**
     * Types 0, 1 and 2 come from the friend, moments and download buttons in initListener; any
     * other value does nothing once the selection check passes.
     */
    private fun sharePics(type: Int) {
        val selected = mAdapter?.data?.filter { it.isChecked }
        if (selected.isNullOrEmpty()) {
            toast("请先选中画报")
        } else {
            when (type) {
                0 -> /*微信好友*/ {
                    // A single picture goes through sharePic and the dialog closes at once, while
                    // several paths go to sharePicsToFriend and the dialog stays open with the
                    // subscription tracked in disposable.
                    if (selected.size == 1) {
                        WechatManager.getInstance(mContext).sharePic(selected[0].path, type)
                        dismiss()
                    } else {
                        val selectedPaths = selected.map { it.path }
                        disposable.add(WechatManager.getInstance(mContext)
                            .sharePicsToFriend(selectedPaths, type))
                    }
                }
                1 -> /*微信朋友圈*/ {
                    // Moments sharing accepts exactly one checked poster; with two or more only a
                    // toast is shown and nothing is shared.
                    if (selected.size == 1) {
                        WechatManager.getInstance(mContext).sharePic(selected[0].path, type)
                        dismiss()
                    } else {
                        toast("微信朋友圈暂不支持多图分享")
                    }
                }
                2 -> /*保存相册*/ {
                    selected.forEach {
                        // The target is PicSavaUtil's save directory plus the source file's name,
                        // and the media scan that follows makes the copy appear in the gallery.
                        val targetPathName = PicSavaUtil.getSavaPath(mContext) + File.separator + File(it.path).name
                        PicSavaUtil.copyFile(it.path, targetPathName)
                        MediaScannerConnection.scanFile(context, arrayOf(File(targetPathName).toString()), null, null)
                    }

                    toast("图片已保存相册")
                    dismiss()
                }
            }
        }
    }


    var info: GoodsShareDetail? = null

    var pos = 0

    lateinit var fragments: ArrayList<Fragment>

    /**
     * Gains one entry per saved poster in completion order, not by image index; initView clears it
     * before building posters.
     */
    var paths = ArrayList<SharePicsBean>()

    var mContext: Context? = null
    var mActivity: BaseActivity? = null

    /**
     * Both references are kept for the poster rendering in savePics, and the cast means the dialog
     * can only be attached to a BaseActivity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
        mActivity = activity as BaseActivity
    }

    /**
     * Skips a missing or finishing activity, and skips calls while already added, so repeated taps
     * don't stack dialogs.
     */
    fun show(activity: FragmentActivity?) {
        if (activity != null && !activity.isFinishing) {
            if (!this.isAdded) {
                show(activity.supportFragmentManager, "0.0")
            }
        }
    }

    /**
     * The window gets a transparent background and zero decor padding so the layout fills it, is
     * pinned to the bottom at full screen width and height, and dims what lies behind it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog?.window!!
        window.setWindowAnimations(R.style.popwin_anim_style)
        window.setBackgroundDrawable(ColorDrawable(0))

        val decorView = window.decorView
        decorView.setPadding(0, 0, 0, 0)
        val params = window.attributes
        params.dimAmount = 0.35f //背景变暗程度
        params.gravity = Gravity.BOTTOM
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        params.height = ScreenUtil.getScreenHeight(context)
        params.width = ScreenUtil.getScreenWidth(mContext)
        window.attributes = params
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The dialog can't be closed by back or an outside touch; only the cancel button or a
        // finished share or save dismisses it.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_share_goods, null)
    }

    /**
     * initRv must run before initView because the save callbacks use mAdapter!!, and initData
     * before initView because initView reads info and isGiftList.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRv()
        initData()
        initView()
        initListener()
    }

    private fun initRv() {
        val layoutManager = LinearLayoutManager(
            mContext,
            RecyclerView.HORIZONTAL, false
        )
        posterRv.setHasFixedSize(true)
        posterRv.layoutManager = layoutManager
        mAdapter = GoodsShareAdapter(ArrayList())
        posterRv.adapter = mAdapter
        // Only left offsets are set: 36dp before the first poster and 10dp before each later one.
        posterRv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                //横向列表, 首项左侧间距更大
                val itemPosition = parent.getChildAdapterPosition(view)
                if (itemPosition == 0) {
                    outRect.left = ScreenUtil.dip2px(mContext, 36f)
                    outRect.right = 0
                } else {
                    outRect.left = ScreenUtil.dip2px(mContext, 10f)
                    outRect.right = 0
                }
            }
        })

        // Each tap flips just that item's check state, so any number of posters can be selected
        // together.
        mAdapter?.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as SharePicsBean
            val toggle = item.isChecked.not()
            item.isChecked = toggle
            mAdapter?.data?.set(position, item)
            mAdapter?.notifyItemChanged(position)
        }

    }

    /**
     * Every path recorded in Pics.picPaths goes to clearFiles when the dialog closes, and any
     * multi-image share still running is dropped.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mContext.clearFiles(Pics.picPaths)
        disposable.clear()
    }

    private fun initListener() {
        tvCancle.setClickListener {
            dismiss()
        }

        llFriendCircle.setClickListener {
            sharePics(1)
        }

        llFriend.setClickListener {
            sharePics(0)
        }
        llDownLoad.setClickListener {
            sharePics(2)
        }
    }

    private fun initData() {
        val parcelable = arguments!!.getParcelable<GoodsShareDetail>(GOODS_INFO)
        info = parcelable
        isGiftList = parcelable?.shareBean != null
    }

    /**
     * Goods mode with no images only shows a toast, so the list stays empty and every share button
     * reports that nothing is selected.
     */
    private fun initView() {
        paths.clear()
        if (isGiftList) {
            createGiftView()
        } else {
            if (info?.goods_img.isNullOrEmpty()) {
                toast("商品未配置图片,无法生成海报")
            } else {
                createGoodsView()
            }

        }
    }

    /**
     * Shop name, description, logo, price, goods name and the share_url QR code are identical on
     * every poster; only the product image changes. The index goes to savePics to name the file,
     * and since bitmaps load asynchronously, posters may finish in any order.
     */
    private fun createGoodsView() {
        info!!.goods_img.forEachIndexed { index, img ->
            val rootView: View = View.inflate(mContext, R.layout.view_goods_share, null)
            val tvUser = rootView.findViewById<TextView>(R.id.tvUser)
            val tvDesc = rootView.findViewById<TextView>(R.id.tvDesc)
            val tvPrice = rootView.findViewById<TextView>(R.id.goodsPrice)
            val tvGoodsName = rootView.findViewById<TextView>(R.id.tvGoodsName)
            val rivHeader = rootView.findViewById<RoundedImageView>(R.id.rivHeader)
            val ivGood = rootView.findViewById<SquareImageView>(R.id.ivGoods)
            val ivQr = rootView.findViewById<ImageView>(R.id.ivQr)
            val shop_info = info!!.shop_info
            tvUser.text = shop_info.name
            tvDesc.setViewVisible(shop_info.describe.isNullOrEmpty().not())
            tvDesc.text = shop_info.describe
            GlideUtils.displayCircleImg(mContext, shop_info.logo, rivHeader)
            tvPrice.text = info!!.show_price
            tvGoodsName.text = info!!.goods_name
            val qrBitmap = QRUtils.getInstance().createQRCode(info!!.share_url)
            ivQr.setImageBitmap(qrBitmap)
            GlideUtils.createBitmap(mContext, img, object : OnSusseccListener {
                override fun onSuccess(isSuccess: Boolean) {

                }

                override fun onGetBitmap(bitmap: Bitmap) {
                    ivGood.setImageBitmap(bitmap)
                    savePics(rootView, info!!, index)
                }

            })
        }
    }

    /**
     * Gift mode builds one poster whose picture comes from prosterImg and is saved with index 0.
     */
    private fun createGiftView() {
        val giftInfo = info!!.shareBean
        val rootView: View =
            View.inflate(mContext, R.layout.view_gift_list_share, null)
        val ivPic = rootView.findViewById<ImageView>(R.id.ivPic)
        val ivQr = rootView.findViewById<ImageView>(R.id.ivQr)
        val rivHeader =
            rootView.findViewById<RoundedImageView>(R.id.rivHeader)
        val tvNick: TextView =
            rootView.findViewById<TextView>(R.id.tvUser)
        val tvDesc: TextView =
            rootView.findViewById<TextView>(R.id.tvDesc)
        tvNick.text = giftInfo.shareTitle
        tvDesc.text = giftInfo.shareContent

        GlideUtils.displayCircleImg(mContext, giftInfo.logUrl, rivHeader)
        val qrBitmap = QRUtils.getInstance().createQRCode(giftInfo.shareUrl)
        ivQr.setImageBitmap(qrBitmap)

        GlideUtils.createBitmap(mContext, giftInfo.prosterImg, object : OnSusseccListener {
            override fun onSuccess(isSuccess: Boolean) {

            }

            override fun onGetBitmap(bitmap: Bitmap) {
                ivPic.setImageBitmap(bitmap)
                savePics(rootView, info!!, 0)
            }

        })
    }

    /**
     * The view is never attached to a window, so it is measured at the exact screen width with
     * unspecified height to get its natural height, then laid out at the origin. Without this it
     * would have no size to render. The white background fills any transparent areas in the saved
     * image.
     */
    internal fun savePics(rootView: View, info: GoodsShareDetail, index: Int) {

        val showWidth = ScreenUtil.getScreenWidth(mContext)
        val layoutParams = ViewGroup.LayoutParams(showWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        rootView.layoutParams = layoutParams
        val w =
            View.MeasureSpec.makeMeasureSpec(layoutParams.width, View.MeasureSpec.EXACTLY)
        val h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        rootView.measure(w, h)
        rootView.layout(
            0, 0, rootView.measuredWidth,
            rootView.measuredHeight
        )
        rootView.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.white))
        val viewToBitmap =
            ViewToBitmap(mActivity!!, rootView, "DeXuan")
        if (isGiftList) {
            val goodsImg = info.shareBean.prosterImg
            // The part of the image URL from its last slash up to the first dot gives the poster a
            // name per source image, with a gift_share_ or goods_share_ prefix telling the two
            // modes apart.
            val imgName = goodsImg.substring(goodsImg.lastIndexOf("/"))
            val savaName = imgName.split(".")
            viewToBitmap.setFileName("gift_share_${if (savaName.isNotEmpty()) savaName[0] else info.shareBean.shareUrl}")
        } else {
            val goodsImg = info.goods_img[index]
            val imgName = goodsImg.substring(goodsImg.lastIndexOf("/"))
            val savaName = imgName.split(".")
            viewToBitmap.setFileName("goods_share_${if (savaName.isNotEmpty()) savaName[0] else info.share_url}")
        }
        // Rendering starts with no delay, and the listener reports whether the file was written
        // and where.
        viewToBitmap.setDelayTime(0)
            .saveToBitmap()
            .setOnBitmapSaveListener(object : OnBitmapSaveListener {
                override fun onBitmapSaved(isSaved: Boolean, path: String) {
                    if (isSaved) {
                        paths.add(SharePicsBean(path, false))
                        Pics.picPaths.add(path)
                        // The first poster saved is checked automatically, so a single poster can
                        // be shared without tapping it first.
                        if (paths.size == 1) paths[0].isChecked = true
                        // Adapter updates are posted to the UI thread, and the whole paths list is
                        // handed over again each time a poster arrives.
                        mActivity?.runOnUiThread {
                            mAdapter!!.setNewData(paths)
                            // Loading is hidden once every poster is saved (one for a gift, one per
                            // goods image), in whatever order they finish.
                            if (paths.size == (if (isGiftList) 1 else info.goods_img.size)) {
                                SmallLoadingView.cancelLoading()
                            }
                        }

                    } else {
                        // A failed save hides the loading view at once, since the expected poster
                        // count can no longer be reached.
                        SmallLoadingView.cancelLoading()
                    }
                }
            })


    }

}
