package com.example.thumbnailmaker.stubscheck

// TEMPORARY check by the stubs helper; deleted after the run.
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.amazonaws.AmazonServiceException
import com.example.thumbnailmaker.helpers.AWSClient
import com.example.thumbnailmaker.helpers.UpdateAppModel
import com.example.thumbnailmaker.ui.editing.model.StickersModel
import com.example.thumbnailmaker.ui.templates.model.CategoryModel
import com.example.thumbnailmaker.ui.widgets.overlayWidget.model.OverlaysModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.*
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TmpStubsCheck {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun all() {
        standin.StandIns.start()
        val seen = mutableListOf<String>()
        val l = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                seen.add(snapshot.children.map { it.getValue(CategoryModel::class.java)!! }.joinToString { "${it.name}:${it.index}:${it.count}:${it.trans}" })
            }
            override fun onCancelled(error: DatabaseError) {}
        }
        val q = FirebaseDatabase.getInstance().getReference("Logos").orderByChild("index")
        q.addValueEventListener(l)
        idle()
        println("LOGOS " + seen)
        FirebaseDatabase.getInstance().getReference("Logos/Vlog/index").setValue(0)
        idle()
        println("LOGOS2 " + seen)
        q.removeEventListener(l)
        FirebaseDatabase.getInstance().reference.child("Logos").child("Vlog").child("index").setValue(5)
        idle()
        assertEquals(2, seen.size)
        var snap: DataSnapshot? = null
        FirebaseDatabase.getInstance().getReference("config").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { snap = snapshot }
            override fun onCancelled(error: DatabaseError) {}
        })
        idle()
        val s = snap!!
        println("TAGS " + s.child("android").child("SearchTags").children.map { it.getValue(String::class.java) } + " " + s.child("android/SearchTags").value)
        println("KEYS " + s.child("android/keys").value + " limit class " + s.child("android/keys/reward_ad_daily_limit").value!!::class.java)
        println("UPDATE " + s.child("android/update").getValue(UpdateAppModel::class.java)!!.let { "${it.softUpdate} ${it.status} ${it.version}" })
        var ov: OverlaysModel? = null
        var st: List<StickersModel>? = null
        FirebaseDatabase.getInstance().getReference("Overlays").orderByChild("index").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { ov = snapshot.getValue(OverlaysModel::class.java) }
            override fun onCancelled(error: DatabaseError) {}
        })
        FirebaseDatabase.getInstance().getReference("WatercolorStickers").orderByChild("index").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { st = snapshot.children.map { it.getValue(StickersModel::class.java)!! } }
            override fun onCancelled(error: DatabaseError) {}
        })
        idle()
        println("OVERLAY $ov STICKERS $st")

        var uid: String? = null
        FirebaseAuth.getInstance().signInAnonymously().addOnCompleteListener { t -> uid = t.result.user!!.uid }
        var tok: String? = null
        FirebaseMessaging.getInstance().token.addOnCompleteListener { t -> tok = t.result }
        idle()
        println("AUTH $uid ${FirebaseAuth.getInstance().currentUser?.uid} TOKEN $tok")

        val ctx = ApplicationProvider.getApplicationContext<android.content.Context>()
        AWSClient.shared.initClient(ctx)
        val obj = AWSClient.shared.s3Client!!.getObject(AWSClient.defaultBucket, "Logos/Gaming/1.zip")
        val bytes = obj.objectContent.use { it.readBytes() }
        assertArrayEquals(File("stubs/sample/storage/Logos/Gaming/1.zip").readBytes(), bytes)
        println("S3 OK ${bytes.size} ${obj.objectMetadata.contentLength}")
        try {
            AWSClient.shared.s3Client!!.getObject(AWSClient.defaultBucket, "Logos/Gaming/3.zip")
            fail()
        } catch (e: AmazonServiceException) {
            println("S3 404 ${e.statusCode} ${e.errorCode}")
        }
    }
}
