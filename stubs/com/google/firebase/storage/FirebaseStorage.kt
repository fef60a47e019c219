// Stand-in for Firebase Storage (FirebaseStorage, StorageReference): objects are files under one local
// folder, named by the system property "storage.dir" (read when an instance is made; default
// <java.io.tmpdir>/firebase-storage).
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.io.FileNotFoundException

class FirebaseStorage private constructor(root: File) {
    val reference = StorageReference(root)

    companion object {
        @JvmStatic
        fun getInstance() = FirebaseStorage(
            System.getProperty("storage.dir")?.let(::File) ?: File(System.getProperty("java.io.tmpdir"), "firebase-storage")
        )
    }
}

class StorageReference internal constructor(private val file: File) {
    fun child(path: String) = StorageReference(File(file, path))

    fun putBytes(bytes: ByteArray) = UploadTask {
        file.parentFile?.mkdirs()
        file.writeBytes(bytes)
        UploadTask.TaskSnapshot()
    }

    fun getFile(destination: File) = FileDownloadTask {
        file.copyTo(destination, overwrite = true)
        FileDownloadTask.TaskSnapshot()
    }

    val downloadUrl: Task<Uri>
        get() = if (file.isFile) Tasks.forResult(Uri.fromFile(file))
        else Tasks.forException(FileNotFoundException("Object does not exist at location: $file"))
}
