/*
 * Turns a Firebase Realtime Database query into LiveData of category models, listening only while
 * observers are active. onActive adds the listener and onInactive removes that same instance, so
 * at most one registration exists at a time. Every change rebuilds and publishes the full list.
 */
package com.example.thumbnailmaker.ui.homeScreen.data

import androidx.lifecycle.LiveData
import com.example.thumbnailmaker.ui.homeScreen.model.PopularCategoryModel
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener

class PopularCategoriesLiveData(private val query : Query) : LiveData<List<PopularCategoryModel>>() {

    /**
     * A single instance is kept so that removeEventListener detaches exactly the listener that was
     * added.
     */
    private val listener = MyValueEventListener()

    override fun onActive() {
        query.addValueEventListener(listener)
    }



    override fun onInactive() {
        query.removeEventListener(listener)
    }


    private inner class MyValueEventListener : ValueEventListener {

        override fun onDataChange(snapshot: DataSnapshot) {

            val list = mutableListOf<PopularCategoryModel>()
            // Children that throw while mapping are logged and skipped, and null results are
            // dropped; for example, three children with one failing publish two items, and a
            // snapshot with no children publishes an empty list.
            for (data in snapshot.children) {
                try {
                    val dataClassItem: PopularCategoryModel? = data.getValue(PopularCategoryModel::class.java)
                    if (dataClassItem != null) {
                        list.add(dataClassItem)
                    }
                } catch (e: Exception) {
                    val errorPrintLn = e.localizedMessage
                    println(errorPrintLn)
                }
            }
            value = list
        }


        override fun onCancelled(error: DatabaseError) {

        }
    }

}
