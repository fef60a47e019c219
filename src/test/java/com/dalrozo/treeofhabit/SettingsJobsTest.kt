/*
 * Robolectric tests of the settings screen: its menu links, sign-in and sign-out, and the backup
 * export and import, which go through a zip file named after the signed-in email. Before each test
 * the user is signed out and a fresh temporary directory is set as the storage.dir system
 * property, so every backup is written to and read from there. After each test both steps are
 * undone. The data tests build data with userData, sign in and export, then open the zip and read
 * the theme from its habit.config entry.
 */
package com.dalrozo.treeofhabit

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dalrozo.stubs.board.BoardServer
import com.dalrozo.treeofhabit.controllers.ThemeController
import com.dalrozo.treeofhabit.databases.DB
import com.dalrozo.treeofhabit.http.HRetrofit
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.nio.file.Files
import java.util.zip.ZipFile

class SettingsJobsTest : AppTest() {
    private val email = "ann@example.com"
    private lateinit var storageDir: File
    private val backup get() = File(storageDir, email)

    @Before
    fun signedOutWithEmptyStorage() {
        FirebaseAuth.getInstance().signOut()
        storageDir = Files.createTempDirectory("storage").toFile()
        // A new directory per test means no earlier backup is found, which the first-export and
        // no-backup cases need.
        System.setProperty("storage.dir", storageDir.path)
    }

    @After
    fun signOut() {
        FirebaseAuth.getInstance().signOut()
        storageDir.deleteRecursively()
    }

    private fun startMain(intent: Intent? = null) = start(MainActivity::class.java, intent)

    private fun signIn() {
        // Signs in with a Google credential built from the email's token, after which the settings
        // screen shows that email in place of the login label.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(idToken(email), null))
    }

    private fun answer(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        idle()
    }

    private fun dialogMessage() = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()

    /** Main (map 1, tree_1), a habit with its tree, and the snow theme. */
    private fun userData() {
        startMain()
        addHabit()
        ThemeController.setCurrentThemeData(context, "snow")
    }

    private fun export(settings: SettingsActivity) {
        click(settings.binding.llExport)
        // waitFor polls until the progress bar is GONE, which marks the end of the export, so zip
        // checks only run after it.
        waitFor { settings.binding.pbExport.visibility == View.GONE }
    }

    /**
     * Opens the backup zip and reads the theme key from the JSON in its habit.config entry; with
     * no backup or no such entry this throws.
     */
    private fun backupTheme() = ZipFile(backup).use { zip ->
        JSONObject(zip.getInputStream(zip.getEntry("habit.config")).reader().readText()).getString("theme")
    }

    @Test
    fun j26_settingsMenu() {
        val settings = start(SettingsActivity::class.java)
        assertEquals(context.getString(R.string.login), settings.binding.tvLogin.text.toString())
        click(settings.binding.llTutorial)
        assertEquals(listOf(TutorialActivity::class.java.name), startedActivities(settings))
        click(settings.binding.llTranslation)
        val link = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertTrue(link.data.toString().endsWith("id=" + context.packageName))

        signIn()
        assertEquals(email, start(SettingsActivity::class.java).binding.tvLogin.text.toString())
    }

    @Test
    fun j27_loginLogout() {
        val server = BoardServer()
        // Port 0 lets the server take any free port, and the finally block stops it even when a
        // check fails.
        server.start(0)
        useBoardServer(server)
        try {
            // Built through a controller instead of start, so this same screen can be paused and
            // resumed after login to refresh its label.
            val controller = Robolectric.buildActivity(SettingsActivity::class.java).setup()
            val settings = controller.get()
            click(settings.binding.llLogin)
            val login = start(LoginActivity::class.java, shadowOf(settings).nextStartedActivity)
            assertEquals(LoginActivity::class.java.name, login.componentName.className)

            // the Google sign-in screen answers with the account, as play-services-auth hands it over
            click(login.binding!!.ivLoginGoogle)
            val account = googleAccount(email)
            // Returns the sign-in intent's result to LoginActivity as RESULT_OK, with the account
            // under the googleSignInAccount extra.
            shadowOf(login).receiveResult(shadowOf(login).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                Intent().putExtra("googleSignInAccount", account))
            waitFor { login.isFinishing }
            // Pause and resume make the settings screen read the login state again, and the label
            // is checked only after that.
            controller.pause().resume()
            idle()
            assertEquals(email, settings.binding.tvLogin.text.toString())
            assertTrue(LoginActivity.getLoginToken(context).isNotEmpty())

            // logout asks first, then signs out and drops the server token
            click(settings.binding.llLogin)
            assertEquals(context.getString(R.string.dialog_logout), dialogMessage())
            answer(DialogInterface.BUTTON_POSITIVE)
            assertNull(FirebaseAuth.getInstance().currentUser)
            assertEquals("", LoginActivity.getLoginToken(context))
            // Logout clears the token in two places: the stored login token becomes an empty
            // string, and login_token is removed from the HRetrofit headers.
            assertFalse(HRetrofit.getInstance().headers.containsKey("login_token"))
            assertEquals(context.getString(R.string.login), settings.binding.tvLogin.text.toString())
            assertEquals(View.GONE, settings.binding.pbLogin.visibility)
        } finally {
            server.stop()
        }
    }

    @Test
    fun j28_backupExport() {
        userData()
        signIn()
        val settings = start(SettingsActivity::class.java)
        export(settings)

        // no backup yet: exported at once, under the user's email
        assertEquals(context.getString(R.string.export_db_complete_message), lastToast())
        val names = ZipFile(backup).use { zip -> zip.entries().toList().map { it.name } }
        // every database file there is (helpers not yet opened have none), and the config
        assertEquals(DB.fileNameList.filter { context.getDatabasePath(it).exists() } + "habit.config", names)
        assertTrue(names.containsAll(listOf("habit.db", "tree_grow_map.db", "collection_tree.db", "map.db")))
        assertEquals("snow", backupTheme())
    }

    @Test
    fun j28_overwriteOnlyAfterConfirm() {
        startMain()
        signIn()
        export(start(SettingsActivity::class.java))
        // The first export is taken with the default theme, and the later checks compare against
        // this snapshot.
        assertEquals("default", backupTheme())

        ThemeController.setCurrentThemeData(context, "snow")
        val settings = start(SettingsActivity::class.java)
        click(settings.binding.llExport)
        // A backup now exists, so export asks before it overwrites.
        assertEquals(context.getString(R.string.dialog_export_db_overwrite), dialogMessage())
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(View.GONE, settings.binding.pbExport.visibility)
        // After cancelling, the old zip is unchanged: its theme is still default although the app
        // now uses snow.
        assertEquals("default", backupTheme())

        click(settings.binding.llExport)
        answer(DialogInterface.BUTTON_POSITIVE)
        waitFor { settings.binding.pbExport.visibility == View.GONE }
        assertEquals("snow", backupTheme())
    }

    @Test
    fun j29_backupImport() {
        userData()
        signIn()
        export(start(SettingsActivity::class.java))

        // a fresh install, signed in again as the same user
        closeScreens()
        FirebaseAuth.getInstance().signOut()
        // Sign-out, the singleton reset and a cleared pref_first together act as a new install for
        // the same account, so the next start creates default data with no habits.
        resetSingletons()
        context.getSharedPreferences("pref_first", 0).edit().clear().commit()
        startMain()
        assertEquals(0, DB.getHabit(context).select().size)
        assertEquals("default", ThemeController.getCurrentThemeData(context).key)
        signIn()

        val settings = start(SettingsActivity::class.java)
        click(settings.binding.llImport)
        assertEquals(context.getString(R.string.dialog_import_db), dialogMessage())
        // Confirming restores the zip; the screen then finishes and starts Main with
        // FLAG_ACTIVITY_CLEAR_TOP.
        answer(DialogInterface.BUTTON_POSITIVE)
        waitFor { settings.isFinishing }
        val main = shadowOf(settings).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertTrue(main.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)

        assertEquals(listOf("Read"), DB.getHabit(context).select().map { it.title })
        // Two grown trees come back, tree_1 and the habit's tree, both from userData before the
        // export.
        assertEquals(2, DB.getGrowTreeMap(context).select().size)
        assertEquals("snow", ThemeController.getCurrentThemeData(context).key)
        assertEquals(1, startMain(main).binding.llContent.childCount)
    }

    @Test
    fun j29_noBackup() {
        signIn()
        val settings = start(SettingsActivity::class.java)
        click(settings.binding.llImport)
        // With no zip under the email, import shows the no-data toast, hides its progress bar and
        // starts nothing.
        assertEquals(context.getString(R.string.failure_no_data_file), lastToast())
        assertEquals(View.GONE, settings.binding.pbImport.visibility)
        assertNull(shadowOf(settings).nextStartedActivity)
    }
}
