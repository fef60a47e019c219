// Stand-in for Firebase Storage's StorageTask, UploadTask and FileDownloadTask: the work is done when the
// task is made, and each listener runs at once with the snapshot or the exception.
package com.google.firebase.storage

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

abstract class StorageTask<T : Any>(work: () -> T) {
    private var snapshot: T? = null
    private var error: Exception? = null

    init {
        try { snapshot = work() } catch (e: Exception) { error = e }
    }

    fun addOnSuccessListener(listener: OnSuccessListener<T>) = apply { snapshot?.let { listener.onSuccess(it) } }

    fun addOnFailureListener(listener: OnFailureListener) = apply { error?.let { listener.onFailure(it) } }
}

class UploadTask internal constructor(work: () -> TaskSnapshot) : StorageTask<UploadTask.TaskSnapshot>(work) {
    class TaskSnapshot
}

class FileDownloadTask internal constructor(work: () -> TaskSnapshot) : StorageTask<FileDownloadTask.TaskSnapshot>(work) {
    class TaskSnapshot
}
