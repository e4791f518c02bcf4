package com.zenneza.emojistitch.ui.main

import android.content.Context
import androidx.lifecycle.ViewModel
import com.zenneza.emojistitch.R
import com.zenneza.emojistitch.data.EmojiDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainViewModel : ViewModel() {

    private var draftPackageId = 0L

    /** Makes the draft package unless the database already holds one. */
    suspend fun createDraftPackageIfNotExist(context: Context) = withContext(Dispatchers.IO) {
        draftPackageId = EmojiDatabase(context).use {
            it.draftPackageId() ?: it.addPackage(context.getString(R.string.draft_package), true)
        }
    }

    /** Adds the emoji icons shipped in assets/emoji to the draft package. */
    suspend fun addDataIconModel(context: Context) = withContext(Dispatchers.IO) {
        val paths = context.assets.list(ICON_FOLDER).orEmpty().map { "$ICON_FOLDER/$it" }
        EmojiDatabase(context).use { it.addIcons(draftPackageId, paths) }
    }

    private companion object {
        const val ICON_FOLDER = "emoji"
    }
}
