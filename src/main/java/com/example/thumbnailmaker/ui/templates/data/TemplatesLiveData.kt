/*
 * Turns a Realtime Database query into a LiveData list of CategoryModel. The listener is attached
 * while the LiveData has active observers and removed when it has none, and each data change
 * republishes the whole list.
 */
package com.example.thumbnailmaker.ui.templates.data

import androidx.lifecycle.LiveData
import com.example.thumbnailmaker.ui.templates.model.CategoryModel
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener

class TemplatesLiveData(private val query: Query) : LiveData<List<CategoryModel>>() {
    private val listener = MyValueEventListener()

    override fun onActive() {
        query.addValueEventListener(listener)
    }

    override fun onInactive() {
        query.removeEventListener(listener)
    }

    private inner class MyValueEventListener : ValueEventListener {

        override fun onDataChange(snapshot: DataSnapshot) {
            val list = ArrayList<CategoryModel>()
            // Each child is one category. A child that fails to map is printed and skipped, and so
            // is one that maps to null, so the list keeps the rest in snapshot order.
            for (categorySnapshot in snapshot.children) {
                try {
                    val model = categorySnapshot.getValue(CategoryModel::class.java)
                    model?.let { list.add(it) }
                } catch (e: Exception) {
                    println(e.localizedMessage)
                }
            }
            // setValue must run on the main thread, which is where Firebase delivers these
            // callbacks.
            value = list
        }

        /**
         * On cancellation the last published list is kept.
         */
        override fun onCancelled(error: DatabaseError) {}
    }
}
