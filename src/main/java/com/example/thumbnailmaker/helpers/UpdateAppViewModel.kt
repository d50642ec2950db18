/*
 * Holds one listener on the update node from construction until onCleared and pushes each decoded
 * UpdateAppModel into LiveData, which observers get through getUpdateAppData.
 */
package com.example.thumbnailmaker.helpers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

/**
 * Emits config/android/update on attach and on every change, for as long as the view model
 * lives. A missing node emits nothing.
 */
class UpdateAppViewModel : ViewModel() {

    private val updateAppData = MutableLiveData<UpdateAppModel>()

    private val reference = FirebaseDatabase.getInstance().getReference("config")
        .child("android").child("update")

    private val listener = object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            // getValue matches child keys to UpdateAppModel properties by name and needs a
            // no-argument constructor, which the all-default parameters supply. A keyed child that
            // is missing keeps its default.
            snapshot.getValue(UpdateAppModel::class.java)?.let {
                // Setting value must happen on the main thread, and Firebase delivers this
                // callback there.
                updateAppData.value = it
            }
        }

        override fun onCancelled(error: DatabaseError) {
        }
    }

    init {
        reference.addValueEventListener(listener)
    }

    fun getUpdateAppData(): LiveData<UpdateAppModel> {
        return updateAppData
    }

    override fun onCleared() {
        // Without this removal the listener would keep the view model reachable and keep writing
        // to it after it is cleared.
        reference.removeEventListener(listener)
    }
}
