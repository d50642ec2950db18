/*
 * Hosts the sticker grid for one category and passes each picked sticker path to the host
 * activity. newInstance stores the category in the arguments, onCreate reads it back, and onAttach
 * keeps the activity as the SendStickerToEditingAct callback. The grid is built only when
 * initViews is called. That must happen after onCreateView, because initViews uses the binding.
 */
package com.example.thumbnailmaker.ui.editing.presentation

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.example.thumbnailmaker.databinding.FragmentStickersBinding
import com.example.thumbnailmaker.ui.editing.model.StickersModel

class StickersFragment : Fragment() {
    private lateinit var binding: FragmentStickersBinding
    /**
     * This stays null when the host activity does not implement the interface, because the failed
     * cast in onAttach is ignored.
     */
    var mSendStickerToEditingAct: SendStickerToEditingAct? = null
    var stickerCategoryModel: StickersModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The "model" key must match the one newInstance writes.
        arguments?.let {
            stickerCategoryModel = it.getSerializable("model") as StickersModel
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentStickersBinding.inflate(inflater, container, false)
        return binding.root
    }

    fun initViews() {

        // An unset binding or a null model is printed here and leaves the grid empty. The callback
        // is only dereferenced later, when a sticker is picked.
        try {
            binding.stickersRecycler.apply {
                layoutManager = GridLayoutManager(context, 3)
                adapter = StickersAdapter({
                    mSendStickerToEditingAct!!.sendStickerNow(it)
                }, stickerCategoryModel!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(
            model: StickersModel
        ) =
            StickersFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("model",model)
                }
            }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activity: Activity = context as Activity
        try {
            mSendStickerToEditingAct = activity as SendStickerToEditingAct
        } catch (e: Exception) {

        }
    }

    interface SendStickerToEditingAct {
        fun sendStickerNow(data: String)
    }
}
