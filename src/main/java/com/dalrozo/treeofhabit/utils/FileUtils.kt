/*
 * Small file helpers for reading asset or file text, checking the app's internal files, packing
 * files into a zip, unpacking one into a folder and copying a file. The methods are stateless and
 * share only the buffer size used by the zip routines. Streams are closed by use or finally
 * blocks, and any IOException reaches the caller.
 */
package com.dalrozo.treeofhabit.utils

import android.content.Context

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.channels.FileChannel
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

class FileUtils {

    companion object {
        private var BUFFER_SIZE = 1024

        /**
         * 에셋 파일 Text 읽어오기
         */
        fun readAssetText(context: Context, path: String): String {
            val stream = context.assets.open(path)
            // Closing the reader also closes the asset stream, and the text is decoded as UTF-8,
            // the Kotlin default.
            return stream.bufferedReader().use { it.readText() }
        }

        fun readFileToText(file: File): String {
            return file.bufferedReader().use { it.readText() }
        }

        fun existsInternalFile(context: Context, fileName: String): Boolean {
            // Looks in the app's private files directory, not in assets or external storage.
            val file = context.getFileStreamPath(fileName)
            return file != null && file.exists()
        }

        /**
         * 압축파일 해제
         */
        fun uncompressZip(target: File, directory: File) {
            ZipInputStream(BufferedInputStream(FileInputStream(target))).use { zipIs ->
                directory.mkdirs()     //디렉토리 생성
                val buffer = ByteArray(BUFFER_SIZE)
                // nextEntry returns null after the last entry, while each read below stops at -1
                // only at the end of the current entry.
                var zipEntry = zipIs.nextEntry
                while (zipEntry != null) {
                    val file = File(directory, zipEntry.name)
                    // The canonical path resolves ".." segments and links before the prefix
                    // comparison below, which ends with a separator so a sibling folder whose
                    // name starts with the target's name doesn't pass.
                    val canonicalPath = file.canonicalPath
                    //디렉토리가 아니고 대상 디렉토리 안의 경로일 때만 스트림을 파일로 씀
                    if (!zipEntry.isDirectory && canonicalPath.startsWith(directory.canonicalPath + File.separator)) {
                        // Folder entries are skipped above, so the parent folders of nested
                        // entries such as a/b/c.txt are made here.
                        file.parentFile?.mkdirs()
                        FileOutputStream(file).use { fileOs ->
                            var len = zipIs.read(buffer)
                            while (len != -1) {
                                fileOs.write(buffer, 0, len)
                                len = zipIs.read(buffer)
                            }
                        }
                    }
                    zipEntry = zipIs.nextEntry
                }
            }
        }

        /**
         * 파일 압축
         */
        fun compressZip(output: File, fileList: ArrayList<File>) {
            ZipOutputStream(BufferedOutputStream(FileOutputStream(output))).use { zipOs ->
                val buffer = ByteArray(BUFFER_SIZE)
                for (file in fileList) {
                    val path = file.absolutePath
                    // Missing files are skipped without error, so the archive can hold fewer
                    // entries than the list.
                    if (File(path).exists()) {
                        BufferedInputStream(FileInputStream(path), BUFFER_SIZE).use { fis ->
                            val entry = ZipEntry(path.substring(path.lastIndexOf("/") + 1))
                            // putNextEntry closes the previous entry, and closing the stream
                            // finishes the archive.
                            zipOs.putNextEntry(entry)
                            var len = fis.read(buffer, 0, BUFFER_SIZE)
                            while (len != -1) {
                                zipOs.write(buffer, 0, len)
                                len = fis.read(buffer, 0, BUFFER_SIZE)
                            }
                        }
                    }
                }
            }
        }

        fun copyFile(file: File, goalFile: File) {
            var inChannel: FileChannel? = null
            var outChannel: FileChannel? = null
            try {
                outChannel = FileOutputStream(goalFile).channel
                inChannel = FileInputStream(file).channel
                // Copies the whole source from position 0, after the FileOutputStream above has
                // already created or truncated goalFile.
                inChannel.transferTo(0, inChannel.size(), outChannel)
                inChannel.close()
            } finally {
                inChannel?.close()
                outChannel?.close()
            }
        }
    }
}
