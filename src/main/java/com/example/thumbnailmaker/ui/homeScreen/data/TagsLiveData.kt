/*
 * Exposes a database query as LiveData of tag strings, attached only while observed. The same
 * listener instance is added in onActive and removed in onInactive. Each change replaces the
 * published list with the snapshot's usable children.
 */
package com.example.thumbnailmaker.ui.homeScreen.data

import androidx.lifecycle.LiveData
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener

class TagsLiveData(private val query : Query) : LiveData<List<String>>() {

    private val listener = MyValueEventListener()

    override fun onActive() {
        query.addValueEventListener(listener)
    }



    override fun onInactive() {
        query.removeEventListener(listener)
    }


    private inner class MyValueEventListener : ValueEventListener {

        override fun onDataChange(snapshot: DataSnapshot) {

            val list = mutableListOf<String>()
            for (data in snapshot.children) {
                try {
                    val dataClassItem: String? = data.getValue(String::class.java)
                    // Null and empty strings are dropped, so a snapshot holding only blanks
                    // publishes an empty list; a child whose conversion throws is logged and
                    // skipped.
                    if (!dataClassItem.isNullOrEmpty()) {
                        list.add(dataClassItem)
                    }
                } catch (e: Exception) {
                    val errorPrintLn = e.localizedMessage
                    println(errorPrintLn)
                }
            }
            // The whole list is replaced rather than merged, so observers always see the current
            // snapshot.
            value = list
        }


        override fun onCancelled(error: DatabaseError) {

        }
    }

}
