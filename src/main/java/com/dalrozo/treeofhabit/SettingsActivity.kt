/*
 * Settings screen that wires its rows to the tutorial, cloud backup export and import, login or
 * logout, and a translation page. Export, import and logout each guard their row with a progress
 * bar through checkProgress. checkProgress hands back a Runnable that hides the bar again, and the
 * success, cancel and failure callbacks of those flows post it to the UI thread. Backup work runs
 * on a plain Thread. Export zips the database files plus a generated config file and uploads it
 * under the login id, while import downloads the zip, unpacks it and puts each entry back in
 * place. Cloud steps go through checkFirebaseLogin, which opens the login screen instead when
 * nobody is signed in.
 */
package com.dalrozo.treeofhabit

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.dalrozo.feelingdiary.firebase.FirebaseStorageController
import com.dalrozo.treeofhabit.controllers.ThemeController
import com.dalrozo.treeofhabit.databases.DB
import com.dalrozo.treeofhabit.databinding.ActivitySettingsBinding
import com.dalrozo.treeofhabit.http.HRetrofit
import com.dalrozo.treeofhabit.utils.FileUtils
import java.io.File
import org.json.JSONObject

class SettingsActivity : BaseLoginActivity() {

    lateinit var binding: ActivitySettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.ivBack.setOnClickListener { onBackPressed() }
        binding.llTutorial.setOnClickListener {
            val intent = Intent(this, TutorialActivity::class.java)
            startActivity(intent)
        }
        // Export asks before replacing an existing cloud file. Upload success, upload failure and
        // the dialog's cancel button all release the progress bar.
        binding.llExport.setOnClickListener { v ->
            checkProgress(binding.pbExport) { runnable ->
                val exportAction: () -> Unit = {
                    exportBackupData({
                        runOnUiThread(runnable)
                    }, {
                        runOnUiThread(runnable)
                    })
                }
                checkFirebaseFile { exists ->
                    if(exists) {
                        AlertDialog.Builder(this)
                            .setMessage(R.string.dialog_export_db_overwrite)
                            .setNegativeButton(android.R.string.cancel){
                                    _, _ ->
                                runOnUiThread(runnable)
                            }
                            .setPositiveButton(android.R.string.ok){
                                    _, _ ->
                                exportAction()
                            }.show()
                    }else {
                        exportAction()
                    }
                }
            }
        }
        // The import dialog is offered only when a cloud file exists; otherwise it toasts and
        // releases the bar at once.
        binding.llImport.setOnClickListener { v ->
            checkProgress(binding.pbImport){ runnable ->
                checkFirebaseFile { exists ->
                    if(exists) {
                        AlertDialog.Builder(this)
                            .setMessage(R.string.dialog_import_db)
                            .setNegativeButton(android.R.string.cancel) { _, _ ->
                                runOnUiThread(runnable)
                            }
                            .setPositiveButton(android.R.string.ok) { _, _ ->
                                importBackupData({
                                    runOnUiThread(runnable)

                                    // After a successful import, this screen is closed and
                                    // MainActivity is started with NEW_TASK and CLEAR_TOP, so
                                    // activities above an existing MainActivity are cleared.
                                    val mainIntent = Intent(this, MainActivity::class.java)
                                    mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    this.onBackPressed()
                                    startActivity(mainIntent)
                                }, {
                                    runOnUiThread(runnable)
                                })
                            }.show()
                    }else {
                        postToast(this, R.string.failure_no_data_file, Toast.LENGTH_SHORT)
                        runOnUiThread(runnable)
                    }
                }
            }
        }
        binding.llLogin.setOnClickListener {
            // With a signed-in user the row logs out after confirmation; without one it starts the
            // login flow and refreshes the label on success.
            if(firebaseLoginAuth.user != null) {
                checkProgress(binding.pbLogin) { runnable ->
                    AlertDialog.Builder(this)
                        .setMessage(R.string.dialog_logout)
                        .setNegativeButton(android.R.string.cancel) { _, _ ->
                            runOnUiThread(runnable)
                        }
                        .setPositiveButton(android.R.string.ok) { _, _ ->
                            logout()
                            runOnUiThread(runnable)
                            updateView()
                        }
                        .show()
                }
            }else {
                // The failure callback is empty, so a failed login leaves the label unchanged.
                checkFirebaseLogin({
                    updateView()
                }, {
                })
            }
        }
        binding.llTranslation.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("http://translate.example/app.php?id=" + this.packageName)
            startActivity(intent)
        }
        setStatusBarBackgroundColor(Color.parseColor("#DCDCDC"))
        loadTheme()
    }

    /**
     * Reports true only when a user is signed in and checkFile takes its first callback; a missing
     * file and a failed login both report false. With no user, checkFirebaseLogin opens the login
     * screen and this callback never runs, so the caller's progress bar stays visible until
     * onStart hides it.
     */
    fun checkFirebaseFile(callback: (Boolean)->Unit) {
        checkFirebaseLogin({ loginId ->
            FirebaseStorageController.checkFile(this, loginId, {
                callback(true)
            }, {
                callback(false)
            })
        }, {
            callback(false)
        })
    }

    /**
     * Signs out, clears the stored login token, then calls HRetrofit.initialize with this context.
     */
    private fun logout() {
        firebaseLoginAuth.logout()
        LoginActivity.removeLoginToken(this)
        HRetrofit.initialize(this)
    }

    /**
     * Works as a per-row busy lock, with the bar's visibility as the flag. If the bar is GONE, it
     * is shown and the callback receives a Runnable that hides it; callers must run that Runnable
     * on every exit path or the row stays blocked. A tap while the bar is VISIBLE only shows a
     * toast.
     */
    private fun checkProgress(progressView: ProgressBar, callback: (Runnable)->Unit) {
        if(progressView.visibility == View.GONE) {
            progressView.visibility = View.VISIBLE
            callback(Runnable {
                progressView.visibility = View.GONE
            })
        }else {
            postToast(this, R.string.failure_again_later, Toast.LENGTH_SHORT)
        }
    }

    /**
     * Runs on a new Thread. The zip holds the database path of each name in DB.fileNameList plus
     * the config file from buildBackupConfig. The zip is written to zipFile, uploaded under the
     * login id and deleted only after a successful upload. fail runs on upload failure and when
     * the login step fails.
     */
    private fun exportBackupData(callback: ()->Unit, fail: (()->Unit)?) {
        Thread(Runnable {
            val zipFile = zipFile
            val uploadFileList = ArrayList<File>()
            DB.fileNameList.forEach { fileName ->
                uploadFileList.add(getDatabasePath(fileName))
            }
            uploadFileList.add(buildBackupConfig())

            FileUtils.compressZip(zipFile, uploadFileList)
            checkFirebaseLogin({ loginId ->
                FirebaseStorageController.uploadFile(zipFile, loginId, {
                    postToast(this, R.string.export_db_complete_message, Toast.LENGTH_SHORT)
                    callback()
                    zipFile.delete()
                }, {
                    postToast(this, R.string.failure_again_later, Toast.LENGTH_SHORT)
                    fail?.invoke()
                })
            }, {
                fail?.invoke()
            })
        }).start()
    }

    /**
     * Writes a JSON object holding only the current theme key under ThemeController.KEY_THEME to
     * habit.config in private storage. MODE_PRIVATE without append replaces any earlier copy.
     * Returns that file for zipping; processImportBackupFile reads the same key back.
     */
    private fun buildBackupConfig(): File {
        val configData = JSONObject()
        configData.put(ThemeController.KEY_THEME, themeData.key)
        val content = configData.toString()

        this.openFileOutput("habit.config", Context.MODE_PRIVATE).use {
            it.write(content.toByteArray()) }
        return File(this.filesDir, "habit.config")
    }

    /**
     * Routes each file by its lowercased name. For example, Habit.DB becomes habit.db and is
     * copied to getDatabasePath("habit.db"). Any name containing habit.config has its theme
     * applied unless the text is empty, and other names are ignored. The file is deleted
     * afterwards in every branch.
     */
    private fun processImportBackupFile(context: Context, file: File) {
        val fileName = file.name.lowercase()
        if(fileName.lastIndexOf(".db") > -1) {
            val destFile = this.getDatabasePath(fileName)
            FileUtils.copyFile(file, destFile)
        }else if(fileName.lastIndexOf("habit.config") > -1){
            val configContent = FileUtils.readFileToText(file)
            if(configContent != "") {
                val configData = JSONObject(configContent)
                val theme = configData.getString(ThemeController.KEY_THEME)
                ThemeController.setCurrentThemeData(context, theme)
            }
        }
        file.delete()
    }

    /**
     * Runs on a new Thread. It checks login, confirms the cloud file exists, downloads it into
     * zipFile, unpacks the zip into habit_backup under filesDir and passes each entry to
     * processImportBackupFile. callback runs only after every entry is handled and the zip is
     * deleted. A failed download toasts failure_again_later and a missing file toasts
     * failure_no_data_file; both then call fail.
     */
    fun importBackupData(callback: () -> Unit, fail: (() -> Unit)?) {
        Thread {
            checkFirebaseLogin({ loginId ->
                val targetFile = zipFile
                FirebaseStorageController.checkFile(this, loginId, {
                    FirebaseStorageController.downloadFile(loginId, targetFile, {
                        val fileName = "habitForest.zip"
                        val dataFile = File(filesDir, fileName)
                        val uncompressDir = File(filesDir, "habit_backup")
                        FileUtils.uncompressZip(dataFile, uncompressDir)

                        uncompressDir.list().forEach {
                            val uncompressFile = File(uncompressDir, it)
                            if(uncompressFile.exists()) {
                                processImportBackupFile(this, uncompressFile)
                            }
                        }
                        dataFile.delete()
                        uncompressDir.delete()
                        callback()
                    }, {
                        postToast(this, R.string.failure_again_later, Toast.LENGTH_SHORT)
                        fail?.invoke()
                    })
                }, {
                    postToast(this, R.string.failure_no_data_file, Toast.LENGTH_SHORT)
                    fail?.invoke()
                })
            }, {
                fail?.invoke()
            })
        }.start()
    }

    /**
     * Export and import share this path inside filesDir, and it is rebuilt on each access.
     */
    private val zipFile: File
        // ZIP 문서 파일 위치를 가져옴
        get() = File(filesDir, "habitForest.zip")

    // 파이어 스토어 관련
    // 로그인 정보 확인
    private fun checkFirebaseLogin(callback: (String) -> Unit, fail: (() -> Unit)? = null) {
        // With no signed-in user this only opens LoginActivity and calls neither callback.
        // Otherwise callback and fail are passed on to firebaseLogin.
        if(firebaseLoginAuth.user == null) startActivity(Intent(this, LoginActivity::class.java))
        else {
            firebaseLogin(callback, fail)
        }
    }

    /**
     * Refreshes the login label each time the screen returns, for example after LoginActivity
     * finishes.
     */
    override fun onResume() {
        super.onResume()
        updateView()
    }

    /**
     * Resets all three busy flags used by checkProgress. A flow whose Runnable never ran, such as
     * one that opened the login screen, then stops blocking its row once the activity starts
     * again.
     */
    override fun onStart() {
        super.onStart()

        binding.pbExport.visibility = View.GONE
        binding.pbImport.visibility = View.GONE
        binding.pbLogin.visibility = View.GONE
    }

    /**
     * Posts to the UI thread so background callbacks can call it. Shows the user's email, or the
     * login string when there is no user or no email.
     */
    override fun updateView() {
        this.runOnUiThread {
            val user = firebaseLoginAuth.user
            if(user?.email != null) {
                binding.tvLogin.text = user.email
            }else {
                binding.tvLogin.text = getString(R.string.login)
            }
        }
    }
}
