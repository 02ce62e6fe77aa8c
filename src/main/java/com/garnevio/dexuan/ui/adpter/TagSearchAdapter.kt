package com.garnevio.dexuan.ui.adpter

import android.content.Context

import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.db.LabelBean

/**
 * Search keywords for a FlowTagLayout: plain strings, or history rows (LabelBean) shown by label.
 */
class TagSearchAdapter<T>(context: Context) : TagAdapter<T>(context) {

    override val itemLayoutId: Int = R.layout.search_keyword_tag_item

    override fun getText(item: T): String = (item as? LabelBean)?.label ?: item.toString()
}
