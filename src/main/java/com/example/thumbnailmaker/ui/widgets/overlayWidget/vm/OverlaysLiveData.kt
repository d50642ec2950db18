/*
 * Turns a Firebase query's value into LiveData holding an OverlaysModel. The listener is attached
 * when the LiveData gains its first active observer and removed when the last one goes. This keeps
 * the query live only while something watches it.
 */
package com.example.thumbnailmaker.ui.widgets.overlayWidget.vm

import androidx.lifecycle.LiveData
import com.example.thumbnailmaker.ui.widgets.overlayWidget.model.OverlaysModel
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener

class OverlaysLiveData(
    private val query: Query
) : LiveData<OverlaysModel>() {

    private val listener = MyValueEventListener()

    override fun onActive() {
        query.addValueEventListener(listener)
    }

    override fun onInactive() {
        query.removeEventListener(listener)
    }

    private inner class MyValueEventListener : ValueEventListener {

        override fun onDataChange(snapshot: DataSnapshot) {
            val model = try {
                snapshot.getValue(OverlaysModel::class.java)
            } catch (e: Exception) {
                println(e.localizedMessage)
                null
            }
            // A snapshot that fails to map sets the value to null, so observers must accept null.
            value = model
        }

        override fun onCancelled(error: DatabaseError) {

        }
    }
}
