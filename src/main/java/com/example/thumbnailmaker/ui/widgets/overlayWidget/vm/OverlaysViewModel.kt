/*
 * Keeps an OverlaysLiveData over the "Overlays" node, ordered by each child's index field, alive
 * across configuration changes.
 */
package com.example.thumbnailmaker.ui.widgets.overlayWidget.vm

import androidx.lifecycle.ViewModel
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query

class OverlaysViewModel() : ViewModel() {

    private val ref: Query = FirebaseDatabase.getInstance().getReference("Overlays")
        .orderByChild("index")

    val overlays = OverlaysLiveData(ref)


}
