/*
 * Wraps a Firebase Realtime Database query as LiveData holding a list of StickersModel. The query
 * listener is attached only while the LiveData has active observers and is removed when the last
 * one goes. Each change rebuilds the whole list from the snapshot's children and publishes it.
 */
package com.example.thumbnailmaker.ui.editing.data

import androidx.lifecycle.LiveData
import com.example.thumbnailmaker.ui.editing.model.StickersModel
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener

class StickersLiveData(private val query: Query) : LiveData<List<StickersModel>>() {
    private val listener = MyValueEventListener()
    override fun onActive() {
        query.addValueEventListener(listener)
    }
    override fun onInactive() {
        query.removeEventListener(listener)
    }

    private inner class MyValueEventListener : ValueEventListener {

        override fun onDataChange(snapshot: DataSnapshot) {
            val list = ArrayList<StickersModel>()
            for (stickerSnapshot in snapshot.children){
                // A child that fails to convert is printed and skipped, and a null result is also
                // skipped, so one bad entry does not drop the others.
                try {
                    val model = stickerSnapshot.getValue(StickersModel::class.java)
                    model?.let { list.add(it) }
                }catch (e: Exception){
                    println(e.localizedMessage)
                }
            }
            value = list
        }
        override fun onCancelled(error: DatabaseError) {}
    }
}
