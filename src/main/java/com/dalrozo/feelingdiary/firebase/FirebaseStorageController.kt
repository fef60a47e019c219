/*
 * Static helpers around the default Firebase Storage bucket, each addressing an object by a path
 * under the root reference. Uploads read the whole local file into memory and send the bytes;
 * downloads write an object into a given local file; checkFile asks for an object's download URL.
 * Every callback is optional and is attached to the task only when given, so a call without
 * callbacks reports no result.
 */
package com.dalrozo.feelingdiary.firebase

import android.content.Context
import android.net.Uri
import com.google.firebase.storage.FileDownloadTask
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.UploadTask
import java.io.BufferedInputStream
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream

class FirebaseStorageController {

    companion object {

        fun uploadFile(
            file: File,
            outFileName: String,
            onSuccess: ((UploadTask.TaskSnapshot?) -> Unit)? = null,
            onFailure: ((Exception?) -> Unit)? = null
        ) {
            val storageRef = getStorageRef(outFileName)
            // The file is read synchronously on the calling thread before the upload starts, and
            // readFully throws if the file yields fewer bytes than its length.
            val byteArray = ByteArray(file.length().toInt())
            val fileInputStream = BufferedInputStream(FileInputStream(file))
            val dataInputStream = DataInputStream(fileInputStream)
            // use closes the DataInputStream, which in turn closes the buffered and file streams
            // beneath it.
            dataInputStream.use { it.readFully(byteArray) }
            val pushTask = storageRef.putBytes(byteArray)
            onSuccess?.let {
                pushTask.addOnSuccessListener {
                    onSuccess(it)
                }
            }
            onFailure?.let {
                pushTask.addOnFailureListener {
                    onFailure(it)
                }
            }
        }

        private fun getStorageRef(fileName: String) =
            FirebaseStorage.getInstance().reference.child(fileName)

        fun downloadFile(fileName: String, outputFile: File,
                         onSuccess: ((FileDownloadTask.TaskSnapshot?) -> Unit)? = null,
                         onFailure: ((Exception?) -> Unit)? = null) {
            val getTask = getStorageRef(fileName).getFile(outputFile)
            onSuccess?.let {
                getTask.addOnSuccessListener { onSuccess(it) }
            }
            onFailure?.let {
                getTask.addOnFailureListener { onFailure(it) }
            }
        }

        fun checkFile(context: Context, fileName: String, onSuccess: ((Uri?) -> Unit)? = null,
                      onFailure: ((Exception?) -> Unit)? = null) {
            // Success with a URL shows that the object exists; a missing object, like any other
            // error, ends in onFailure.
            val task = getStorageRef(fileName).downloadUrl
            onSuccess?.let { task.addOnSuccessListener { onSuccess(it) } }
            onFailure?.let { task.addOnFailureListener { onFailure(it) } }
        }
    }
}
