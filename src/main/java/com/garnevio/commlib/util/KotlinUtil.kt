package com.garnevio.commlib.util

import android.content.Context
import android.view.View
import android.widget.Toast
import java.io.File

/**
 * Token value of a request made before login: BaseRequest then sends no token.
 */
const val NO_TOKEN = "NO_TOKEN"

const val TAG = "dexuan"

/**
 * Short toast on the application Context (AppUtil); nothing for an empty text.
 */
fun toast(msg: String?) {
    if (msg.isNullOrEmpty()) return
    Toast.makeText(AppUtil, msg, Toast.LENGTH_SHORT).show()
}

@JvmName("toastText")
fun String.toast() = toast(this)

/**
 * true: VISIBLE, false: GONE.
 */
fun View?.setViewVisible(visible: Boolean) {
    this?.visibility = if (visible) View.VISIBLE else View.GONE
}

@JvmName("setViewVisibleOf")
fun setViewVisible(view: View?, visible: Boolean) = view.setViewVisible(visible)

/**
 * true: INVISIBLE, false: VISIBLE.
 */
fun View.setViewInVisible(invisible: Boolean) {
    visibility = if (invisible) View.INVISIBLE else View.VISIBLE
}

fun View.setClickListener(callBack: () -> Unit) {
    setOnClickListener { callBack() }
}

@JvmName("setClickListenerOf")
fun setClickListener(view: View, callBack: () -> Unit) = view.setClickListener(callBack)

/**
 * Digits only (and at least one).
 */
fun IsNum(s: String): Boolean = s.matches(Regex("[0-9]+"))

/**
 * The http(s) URLs in a text, e.g. the image addresses of an HTML fragment.
 */
fun matchUrl(content: String): List<String> =
    Regex("https?://[^\\s\"'<>]+").findAll(content).map { it.value }.toList()

/**
 * Deletes the files and empties the list.
 */
fun Context?.clearFiles(paths: MutableList<String>) {
    paths.forEach { File(it).delete() }
    paths.clear()
}
