package com.garnevio.dexuan.comm

import android.app.Activity

import androidx.appcompat.app.AlertDialog

import com.garnevio.commlib.interf.OnDialogClickListener

/**
 * 通用提示框: title, content, a "sure" button and, unless showCancel is false, a "cancel" button.
 * An empty title or content is left out. The buttons report to listener (may be null) and close
 * the dialog; cancelable decides whether back / outside taps close it without an answer.
 */
class HintDialog {
    companion object {
        fun showHintDialog(
            activity: Activity,
            title: String?,
            content: String?,
            sure: String?,
            cancel: String?,
            listener: OnDialogClickListener?,
            showCancel: Boolean = true,
            cancelable: Boolean = true
        ) {
            val builder = AlertDialog.Builder(activity)
                .setCancelable(cancelable)
                .setPositiveButton(sure) { _, _ -> listener?.onSureClick() }
            if (!title.isNullOrEmpty()) builder.setTitle(title)
            if (!content.isNullOrEmpty()) builder.setMessage(content)
            if (showCancel) builder.setNegativeButton(cancel) { _, _ -> listener?.onCancleClick() }
            builder.show()
        }
    }
}
