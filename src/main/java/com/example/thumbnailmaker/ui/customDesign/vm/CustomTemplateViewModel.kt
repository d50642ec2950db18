/*
 * Reads the "CustomDesign/count" value from Firebase Realtime Database once, when the view model
 * is created, and publishes it through `templateCount`. Later changes on the server are not picked
 * up.
 */
package com.example.thumbnailmaker.ui.customDesign.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

class CustomTemplateViewModel : ViewModel() {
    private val ref: DatabaseReference =
        FirebaseDatabase.getInstance().getReference("CustomDesign").child("count")

    private val _templateCount = MutableLiveData<Long>()
    val templateCount: MutableLiveData<Long> get() = _templateCount

    init {
        ref.addListenerForSingleValueEvent(object : ValueEventListener{
            override fun onDataChange(snapshot: DataSnapshot) {
                // A missing node gives a null value and a non-Long gives a failed cast; both
                // become 0.
                _templateCount.value = snapshot.value as? Long ?: 0
            }

            // If the read is cancelled, `templateCount` never gets a value, so observers are never
            // called.
            override fun onCancelled(error: DatabaseError) {
            }

        })
    }
}
