/*
 * Reloads the draft list on every resume, so drafts written by the editor appear on returning
 * here. Opening a draft decodes its JSON into Constants.templateModel, which the editor reads when
 * it is created, and passes the file's base name as draftName.
 */
package com.example.thumbnailmaker.ui.draft.presentation

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.thumbnailmaker.R
import com.example.thumbnailmaker.helpers.Constants
import com.example.thumbnailmaker.helpers.Properties
import com.example.thumbnailmaker.ui.editing.EditingActivity
import com.example.thumbnailmaker.ui.templates.model.TemplateViewModel
import kotlinx.serialization.json.Json
import java.io.File

/**
 * Lists the drafts under storagePath/Drafts, newest first; a tap reopens one in the editor, which
 * then saves over the same draft.
 */
class DraftsFragment : Fragment() {
    /**
     * Set in onCreateView; onResume relies on the view already existing.
     */
    private lateinit var recycler: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_drafts, container, false)
        recycler = view.findViewById(R.id.draftsRecycler)
        recycler.layoutManager = GridLayoutManager(context, 2)
        return view
    }

    override fun onResume() {
        super.onResume()
        // listFiles gives null when the folder is missing or unreadable, which yields an empty
        // list; only .json files count, so the PNG previews don't appear as separate entries.
        val drafts = File(Properties.storagePath, "Drafts").listFiles()?.filter { it.extension == "json" }
            ?.sortedByDescending { it.lastModified() } ?: listOf()
        recycler.adapter = DraftsAdapter(drafts) { openDraft(it) }
    }

    private fun openDraft(file: File) {
        // A malformed file makes decodeFromString throw here; the model has to be set before the
        // activity starts, because the editor reads it in onCreate.
        Constants.templateModel = Json.decodeFromString(TemplateViewModel.serializer(), file.readText())
        startActivity(
            Intent(context, EditingActivity::class.java).putExtra("draftName", file.nameWithoutExtension)
        )
    }

    companion object {
        @JvmStatic
        fun newInstance() = DraftsFragment()
    }
}
