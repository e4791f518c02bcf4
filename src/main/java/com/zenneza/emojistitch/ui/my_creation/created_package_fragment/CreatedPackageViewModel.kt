/*
 * Fills the package list. loadPackagesFromDatabase attaches a fresh string adapter to the
 * fragment's list, and each refresh reads names and icon counts on the IO dispatcher, then
 * replaces the adapter's rows on the main thread.
 */
package com.zenneza.emojistitch.ui.my_creation.created_package_fragment

import android.widget.ArrayAdapter
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenneza.emojistitch.R
import com.zenneza.emojistitch.data.EmojiDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CreatedPackageViewModel : ViewModel() {

    /**
     * Set only by loadPackagesFromDatabase; a refresh that runs before it throws.
     */
    private lateinit var adapter: ArrayAdapter<String>

    fun loadPackagesFromDatabase(fragment: CreatedPackageFragment) {
        val context = fragment.requireContext()
        adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, ArrayList())
        fragment.binding.listPackages.adapter = adapter
        refreshAdapterWithNewList()
    }

    /** Reads the packages again into the list's adapter. */
    fun refreshAdapterWithNewList() {
        viewModelScope.launch {
            val packages = withContext(Dispatchers.IO) {
                EmojiDatabase(adapter.context).use { it.packagesWithIconCount() }
            }
            adapter.clear()
            // Each row is the package_row string, formatted with the name first and then the icon
            // count.
            adapter.addAll(packages.map { (name, icons) -> adapter.context.getString(R.string.package_row, name, icons) })
        }
    }
}
