package com.example.thumbnailmaker.ui.homeScreen

import androidx.fragment.app.Fragment

class HomeFragment : Fragment() {

    /**
     * Implemented by the host activity; "menu" toggles its drawer.
     */
    interface SendCallbackToHome {
        fun sendDataFromHome(type: String, visibility: Int?)
    }
}
